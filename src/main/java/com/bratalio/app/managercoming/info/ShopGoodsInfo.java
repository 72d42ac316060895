package com.bratalio.app.managercoming.info;

import java.util.List;

/**
 * Store goods section ("goods" of the store reply).
 */
public class ShopGoodsInfo {
    private List<ShopGoodsDataInfo> data;

    public List<ShopGoodsDataInfo> getData() {
        return data;
    }

    public void setData(List<ShopGoodsDataInfo> data) {
        this.data = data;
    }
}
