package com.bratalio.app.managercoming.info;

/**
 * Picture attached to a comment on the goods detail page.
 */
public class GoodsCommentImgInfo {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
