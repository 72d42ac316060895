package com.bratalio.app.managercoming.info;

import java.util.Map;

/**
 * 规格属性: an attribute name and its values.
 */
public class ShopCartDetailSkuListInfo {
    private String name;
    /**
     * Value id -> value name, in JSON key order.
     */
    private Map<String, String> child;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getChild() {
        return child;
    }

    public void setChild(Map<String, String> child) {
        this.child = child;
    }
}
