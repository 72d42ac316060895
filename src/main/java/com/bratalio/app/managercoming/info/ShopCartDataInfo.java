/*
 * Holds one shop of the cart with its cart lines and a selection flag, using plain getters and
 * setters. The shop flag and the lines' own flags are not linked here.
 */
package com.bratalio.app.managercoming.info;

import java.util.List;

/**
 * 购物车店铺: a shop and its cart lines.
 */
public class ShopCartDataInfo {
    private String store_name;
    /**
     * The list is null until set. Selecting the shop does not select its lines, so callers must
     * update both.
     */
    private List<ShopCartListInfo> list;
    /**
     * Client-side selection flag, false after parsing.
     */
    private boolean choosed;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public List<ShopCartListInfo> getList() {
        return list;
    }

    public void setList(List<ShopCartListInfo> list) {
        this.list = list;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
