/*
 * Holds one goods cell of the list. Every field is a String, so price, aprice and the two comment
 * counts need parsing before any arithmetic.
 */
package com.bratalio.app.managercoming.info;

/**
 * Goods cell of the goods list.
 */
public class GoodListDetailInfo {
    private String code;
    private String title;
    private String price;
    /**
     * A second price String beside price; whichever is shown, the caller must handle a null or
     * blank value.
     */
    private String aprice;
    private String image;
    /**
     * comments and good_comments are separate Strings; a share such as 45 of 50 giving 90% can be
     * worked out only after both are parsed.
     */
    private String comments;
    private String good_comments;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAprice() {
        return aprice;
    }

    public void setAprice(String aprice) {
        this.aprice = aprice;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getGood_comments() {
        return good_comments;
    }

    public void setGood_comments(String good_comments) {
        this.good_comments = good_comments;
    }
}
