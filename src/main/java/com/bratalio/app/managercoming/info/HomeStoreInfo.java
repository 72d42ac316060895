/*
 * Holds one goods tile of the store block as five text fields with plain getters and setters. The
 * fields match HomeRecommendInfo, but the two types are unrelated, so one cannot be passed where
 * the other is expected.
 */
package com.bratalio.app.managercoming.info;

/**
 * Goods tile of the home store block.
 */
public class HomeStoreInfo {
    private String code;
    private String title;
    private String image;
    /**
     * The price and oprice fields are kept as text and are not validated, so a malformed value is
     * carried through unchanged.
     */
    private String price;
    private String oprice;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOprice() {
        return oprice;
    }

    public void setOprice(String oprice) {
        this.oprice = oprice;
    }
}
