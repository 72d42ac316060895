/*
 * Holds the price and stock of one spec combination, keyed by sku_id. It has plain getters and
 * setters and no stock checks.
 */
package com.bratalio.app.managercoming.info;

/**
 * 规格库存: price and stock of one spec combination.
 */
public class ShopCartDetailStockInfo {
    private String sku_id;
    private float price;
    /**
     * Units in stock for this combination.
     */
    private int goods_num;
    /**
     * The sku_str field is the text of the combination and is not parsed here.
     */
    private String sku_str;

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public String getSku_str() {
        return sku_str;
    }

    public void setSku_str(String sku_str) {
        this.sku_str = sku_str;
    }
}
