package com.bratalio.app.managercoming.info;

/**
 * Picture of the goods detail page's top pager.
 */
public class GoodsImageInfo {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
