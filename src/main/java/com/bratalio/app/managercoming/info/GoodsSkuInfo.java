/*
 * Pairs a goods_sku code such as "7:1" with a nested sku object holding its display text, sku_str,
 * matching the JSON sample.
 */
package com.bratalio.app.managercoming.info;

/**
 * 商品sku
 */
public class GoodsSkuInfo {
    /**
     * "goods_sku" : "7:1",
     * "sku" : {
     * "sku_str" : "红"
     * }
     */

    private String goods_sku;
    private sku sku;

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
     * Not static: each sku instance belongs to an enclosing GoodsSkuInfo and can only be created
     * through one.
     */
    public class sku {
        /**
         * sku_str : 红
         */

        private String sku_str;

        public String getSku_str() {
            return sku_str;
        }

        public void setSku_str(String sku_str) {
            this.sku_str = sku_str;
        }
    }
}
