/*
 * Holds one recommended tile under the cart with text fields and float prices, using plain getters
 * and setters. Unlike HomeRecommendInfo, its price and oprice are floats.
 */
package com.bratalio.app.managercoming.info;

/**
 * 推荐商品: one tile of the grid under the cart.
 */
public class ShopCartRecommendDataInfo {
    private String code;
    private String title;
    private String image;
    /**
     * As floats, the price and oprice default to 0.0 when not set, and their display format is
     * chosen by the caller.
     */
    private float price;
    private float oprice;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getOprice() {
        return oprice;
    }

    public void setOprice(float oprice) {
        this.oprice = oprice;
    }
}
