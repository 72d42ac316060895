/*
 * Holds one collected goods entry as text fields plus a selection flag, with plain getters and
 * setters. Only the flag is excluded from serialization.
 */
package com.bratalio.app.managercoming.info;

/**
 * Collected goods. id is the collect id; choosed is a UI flag, not read from JSON.
 */
public class MyCollectDataInfo {
    private String id;
    /**
     * The goods_code field identifies the goods, while id identifies the collect entry. Code that
     * removes a collection needs id, not goods_code.
     */
    private String goods_code;
    private String goods_name;
    /**
     * The price is kept as text, so it is shown as given and any sum of prices would need parsing
     * first.
     */
    private String goods_price;
    private String goods_image;
    /**
     * Because the field is transient, Java serialization also skips it. A restored copy therefore
     * comes back false, which is the boolean default.
     */
    private transient boolean choosed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
