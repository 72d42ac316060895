package com.bratalio.app.managercoming.info;

/**
 * Follow-up text (list entry) of a review in the all-reviews list.
 */
public class AllReviewDataListInfo {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
