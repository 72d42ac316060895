package com.bratalio.app.managercoming.info;

/**
 * Picture attached to a review in the all-reviews list.
 */
public class AllReViewDataImgInfo {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
