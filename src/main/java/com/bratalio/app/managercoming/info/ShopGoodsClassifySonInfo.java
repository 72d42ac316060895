/*
 * Holds a store sub-category name with its child categories in a map, using plain getters and
 * setters.
 */
package com.bratalio.app.managercoming.info;

import java.util.Map;

/**
 * Store sub-category with its children keyed as sent.
 */
public class ShopGoodsClassifySonInfo {
    private String name;
    /**
     * The map is null until set. Lookups use the keys exactly as given.
     */
    private Map<String, ShopGoodsClassifySonSonInfo> son;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, ShopGoodsClassifySonSonInfo> getSon() {
        return son;
    }

    public void setSon(Map<String, ShopGoodsClassifySonSonInfo> son) {
        this.son = son;
    }
}
