/*
 * Holds one goods line of an order to review, with ids, display text, a count and a length limit.
 * It has plain getters and setters and no checks, so any limit on the review text has to be
 * enforced by whoever reads num.
 */
package com.bratalio.app.managercoming.info;

/**
 * 评价: one goods of an order to review (evaluate/index).
 */
public class ReviewDataInfo {
    /**
     * Both ids are strings and are not validated.
     */
    private String goods_id;
    /**
     * The store_id field is separate from goods_id, so a review needs both to be set.
     */
    private String store_id;
    private String goods_image;
    private String goods_name;
    private String goods_sku_name;
    /**
     * The price here is text, unlike the float price of the order goods types, so it is shown as
     * given.
     */
    private String goods_price;
    /**
     * The goods_num field is the bought quantity, kept as an int.
     */
    private int goods_num;
    /**
     * The most characters the review text may have.
     */
    private int num;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_sku_name() {
        return goods_sku_name;
    }

    public void setGoods_sku_name(String goods_sku_name) {
        this.goods_sku_name = goods_sku_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public int getNum() {
        return num;
    }

    /**
     * The setter accepts any int, including zero or a negative value, and nothing here trims
     * review text to this length.
     */
    public void setNum(int num) {
        this.num = num;
    }
}
