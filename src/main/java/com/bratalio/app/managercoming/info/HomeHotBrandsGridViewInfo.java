/*
 * Holds one hot-brand grid cell: an int image value plus title and cash text. The fields are
 * public, so the accessors are optional. Unset text reads back as null and an unset image as 0.
 */
package com.bratalio.app.managercoming.info;

/**
 * 热门品牌
 */
public class HomeHotBrandsGridViewInfo {
    //热门品牌图片
    public int hot_brands_img;
    public String hot_brands_title_txt;
    public String hot_brands_cash_txt;

    public int gethot_brands_img() {
        return hot_brands_img;
    }

    public void sethot_brands_img(int hot_brands_img) {
        this.hot_brands_img = hot_brands_img;
    }

    public String gethot_brands_title_txt() {
        return hot_brands_title_txt;
    }

    public void sethot_brands_title_txt(String hot_brands_title_txt) {
        this.hot_brands_title_txt = hot_brands_title_txt;
    }

    public String gethot_brands_cash_txt() {
        return hot_brands_cash_txt;
    }

    public void sethot_brands_cash_txt(String hot_brands_cash_txt) {
        this.hot_brands_cash_txt = hot_brands_cash_txt;
    }
}
