/*
 * Holds a store sub-sub-category as three text fields with plain getters and setters.
 */
package com.bratalio.app.managercoming.info;

/**
 * Store sub-sub-category; id is the goods-list state id.
 */
public class ShopGoodsClassifySonSonInfo {
    private String id;
    private String name;
    /**
     * The mobile_pic field is image path text and is not checked here.
     */
    private String mobile_pic;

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

    public String getMobile_pic() {
        return mobile_pic;
    }

    public void setMobile_pic(String mobile_pic) {
        this.mobile_pic = mobile_pic;
    }
}
