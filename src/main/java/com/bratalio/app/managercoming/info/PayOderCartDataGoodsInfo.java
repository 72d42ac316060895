/*
 * Holds one goods line of a store at checkout, with prices as floats, a count, text fields and a
 * points limit. It has plain getters and setters and no computed totals, so any subtotal or points
 * cap has to be applied by the caller.
 */
package com.bratalio.app.managercoming.info;

/**
 * 订单商品: one goods line of a store at checkout.
 */
public class PayOderCartDataGoodsInfo {
    private String goods_name;
    /**
     * The goods_sku_v field is the sku text shown for the line and is not parsed.
     */
    private String goods_sku_v;
    /**
     * The price and oprice fields are floats, so the line subtotal is goods_price * goods_num; for
     * example, 9.9 and 2 give about 19.8, with float rounding.
     */
    private float goods_price;
    private float goods_oprice;
    /**
     * The goods_num field is the count used in any subtotal, and the unit_title text labels it.
     */
    private int goods_num;
    private String unit_title;
    private String goods_image;
    /**
     * The most points this goods allows.
     */
    private int use_points;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_sku_v() {
        return goods_sku_v;
    }

    public void setGoods_sku_v(String goods_sku_v) {
        this.goods_sku_v = goods_sku_v;
    }

    public float getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(float goods_price) {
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
        this.goods_num = goods_num;
    }

    public String getUnit_title() {
        return unit_title;
    }

    public void setUnit_title(String unit_title) {
        this.unit_title = unit_title;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public int getUse_points() {
        return use_points;
    }

    /**
     * The setter does not clamp the value, so a negative or oversized number is stored as given.
     */
    public void setUse_points(int use_points) {
        this.use_points = use_points;
    }
}
