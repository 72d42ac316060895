/*
 * Holds one new-goods entry with the same fields as the other goods cells, each behind a getter
 * and setter that pass the value through unchanged.
 */
package com.bratalio.app.managercoming.info;

/**
 * Goods cell of the store's new-goods list. price is a number.
 */
public class ShopNewDataInfo {
    private String code;
    private String title;
    private String image;
    /**
     * As a primitive float, price reads 0 when never set, where the text fields read null, so an
     * unset price looks the same as a real zero.
     */
    private float price;
    private String comments;
    private String good_conment;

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

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getGood_conment() {
        return good_conment;
    }

    public void setGood_conment(String good_conment) {
        this.good_conment = good_conment;
    }
}
