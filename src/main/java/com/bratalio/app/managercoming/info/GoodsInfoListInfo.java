package com.bratalio.app.managercoming.info;

/**
 * Follow-up text (list entry) of a comment on the goods detail page.
 */
public class GoodsInfoListInfo {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
