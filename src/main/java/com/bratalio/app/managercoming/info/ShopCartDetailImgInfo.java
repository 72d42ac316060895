/*
 * Holds the path of one goods image as a single text field with a getter and setter.
 */
package com.bratalio.app.managercoming.info;

/**
 * 商品图片 (relative path).
 */
public class ShopCartDetailImgInfo {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
