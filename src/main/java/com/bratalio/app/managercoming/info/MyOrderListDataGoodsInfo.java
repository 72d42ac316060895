/*
 * Holds one goods line of an order in the order list, with the same fields as MyOrderInfoGoodsInfo
 * minus code and the selection flag. It has plain getters and setters only.
 */
package com.bratalio.app.managercoming.info;

/**
 * One goods line of an order in the order list.
 */
public class MyOrderListDataGoodsInfo {
    private String goods_image;
    private String goods_name;
    private String goods_sku_name;
    /**
     * A line total is goods_price * goods_num; for example, a price of 8.0 and a count of 3 give
     * 24.0. The price is a float, so decimal amounts are approximate.
     */
    private float goods_price;
    private int goods_num;
    /**
     * The unit text is shown beside goods_num and is not interpreted.
     */
    private String unit_title;
    /**
     * "0" not returned; anything else shows as returned.
     */
    private String is_refund;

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

    public float getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(float goods_price) {
        this.goods_price = goods_price;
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

    public String getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(String is_refund) {
        // Any value other than "0", including null, counts as returned under the documented rule,
        // since nothing here normalizes the input.
        this.is_refund = is_refund;
    }
}
