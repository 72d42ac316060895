/*
 * Holds only the list of recommended cart goods; data stays null until set, so callers must handle
 * a missing list.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.ShopCartRecommendDataInfo;

import java.util.List;

/**
 * The goods_recommend object of the cart reply.
 */
public class ShopCartRecommendBean {
    private List<ShopCartRecommendDataInfo> data;

    public List<ShopCartRecommendDataInfo> getData() {
        return data;
    }

    public void setData(List<ShopCartRecommendDataInfo> data) {
        this.data = data;
    }
}
