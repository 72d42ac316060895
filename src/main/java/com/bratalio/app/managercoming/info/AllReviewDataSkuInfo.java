/*
 * Same shape as AllReviewDataListSkuInfo: a goods_sku string and a nested sku object whose only
 * field is sku_str, with plain accessors and no checks.
 */
package com.bratalio.app.managercoming.info;

/**
 * sku字段
 */
public class AllReviewDataSkuInfo {
    private sku sku;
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
     * A static nested class, so its instances need no outer object.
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
