/*
 * Holds one group-buy goods item whose code is wrapped in the nested Code object. Reading the code
 * string therefore takes getCode().getCode(), and that call fails if the outer Code is null.
 */
package com.bratalio.app.managercoming.info;

/**
 * Home group-buy goods. code is an object holding the goods code;
 * price is the old (struck-through) price.
 */
public class HomeGroupInfo {
    private Code code;
    private String images;
    private String goods_name;
    /**
     * goods_price and price are both text, so a saving such as 99 - 59 = 40 can be shown only
     * after both are parsed.
     */
    private String goods_price;
    private String price;

    public Code getCode() {
        return code;
    }

    public void setCode(Code code) {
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * A one-field wrapper; its only content is the code String.
     */
    public static class Code {
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
