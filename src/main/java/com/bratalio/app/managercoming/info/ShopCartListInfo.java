/*
 * Holds one cart line with ids, display text, float prices, a count, a purchase limit, sku data
 * and a selection flag. It has plain getters and setters only, so every rule linking fields, such
 * as keeping goods_num within goods_count, has to be kept by the caller.
 */
package com.bratalio.app.managercoming.info;

/**
 * 购物车商品: one cart line.
 */
public class ShopCartListInfo {
    /**
     * The cart_id field identifies the cart line, while goods_id and goods_code identify the
     * goods. Updating or removing a line needs cart_id.
     */
    private String cart_id;
    private String goods_id;
    private String goods_code;
    private String goods_name;
    private String goods_image;
    /**
     * The price and oprice fields are floats, so a line total is goods_price * goods_num; for
     * example, 15.0 and 3 give 45.0.
     */
    private float goods_price;
    private float goods_oprice;
    /**
     * The goods_num field is the quantity in the cart, and goods_count is its upper bound.
     */
    private int goods_num;
    /**
     * The most units that may be bought of this line.
     */
    private int goods_count;
    /**
     * Id of the line's current sku; goods_sku_v is its text ("" when the goods has no spec).
     */
    private String goods_sku;
    /**
     * The goods_sku_v field is the sku text, which is "" when the goods has no spec.
     */
    private String goods_sku_v;
    /**
     * Client-side selection flag, false after parsing.
     */
    private boolean choosed;

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public float getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(float goods_price) {
        // The price setter does not touch goods_sku, so changing the spec needs both values
        // updated.
        this.goods_price = goods_price;
    }

    public float getGoods_oprice() {
        return goods_oprice;
    }

    public void setGoods_oprice(float goods_oprice) {
        this.goods_oprice = goods_oprice;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        // The setter does not compare the value against goods_count or zero, so a count of 7 is
        // stored even when goods_count is 5.
        this.goods_num = goods_num;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }

    public String getGoods_sku() {
        return goods_sku;
    }

    public void setGoods_sku(String goods_sku) {
        // Changing the sku id leaves goods_sku_v as it was, so the caller must set the matching
        // text as well.
        this.goods_sku = goods_sku;
    }

    public String getGoods_sku_v() {
        return goods_sku_v;
    }

    public void setGoods_sku_v(String goods_sku_v) {
        this.goods_sku_v = goods_sku_v;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
