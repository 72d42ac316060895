/*
 * Pairs a goods_sku code string, such as "2:10+3:18", kept unparsed, with a nested sku object
 * holding sku_str. The field names match the keys of the JSON sample above the fields.
 */
package com.bratalio.app.managercoming.info;

/**
 * 商品sku新字段
 */
public class AllReviewDataListSkuInfo {
    /**
     * "sku":{
     * "sku_str":"贵州收音机+银色收音机"
     * },
     * "goods_sku":"2:10+3:18",
     */
    private sku sku;
    //sku
    private String goods_sku;

    public String getGoods_sku() {
        return goods_sku;
    }

    public void setGoods_sku(String goods_sku) {
        this.goods_sku = goods_sku;
    }

    public sku getSku() {
        return sku;
    }

    public void setSku(sku sku) {
        this.sku = sku;
    }

    /**
     * Static, so it can be created without an enclosing AllReviewDataListSkuInfo.
     */
    public static class sku {
        private String sku_str;

        public String getSku_str() {
            return sku_str;
        }

        public void setSku_str(String sku_str) {
            this.sku_str = sku_str;
        }
    }
}
