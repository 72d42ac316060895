package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.ShopCartDataInfo;

import java.util.List;

/**
 * 购物车列表: the cart object of the cart reply, one entry per shop.
 */
public class ShopCartBean {
    private int result;
    /**
     * Expected as [] rather than null: the select-all paths walk it without a check.
     */
    private List<ShopCartDataInfo> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<ShopCartDataInfo> getData() {
        return data;
    }

    public void setData(List<ShopCartDataInfo> data) {
        this.data = data;
    }
}
