/*
 * Pairs an area id with its display name. area_id is a String, so it is passed on and compared as
 * text rather than as a number.
 */
package com.bratalio.app.managercoming.info;

/**
 * One province, city or district of member/area.
 */
public class ChooseAreaDataInfo {
    private String area_id;
    private String name;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
