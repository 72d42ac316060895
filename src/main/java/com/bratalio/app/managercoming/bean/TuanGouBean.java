/*
 * Holds the text for one group-buy goods cell. Every field is a String, so the price and counts
 * reach the view exactly as given, and any arithmetic on them needs a parse first.
 */
package com.bratalio.app.managercoming.bean;

/**
 * Group-buy goods cell.
 */
public class TuanGouBean {
    private String code;
    private String images;
    private String goods_name;
    private String goods_price;
    /**
     * comments and good_conment are also Strings, so a blank or non-numeric value passes through
     * unchanged.
     */
    private String comments;
    private String good_conment;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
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
