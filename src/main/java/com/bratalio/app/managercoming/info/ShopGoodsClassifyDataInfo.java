package com.bratalio.app.managercoming.info;

/**
 * Store category (left list of the store category screen).
 */
public class ShopGoodsClassifyDataInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
