/*
 * Holds one home grid entry's id, name and picture. It implements Serializable, so the whole entry
 * can pass through Java serialization; all of its fields are Strings, which are serializable too.
 */
package com.bratalio.app.managercoming.info;

import java.io.Serializable;

/**
 * Home category grid entry.
 */
public class HomeActionInfo implements Serializable {
    private String id;
    private String name;
    /**
     * Stays null until set, like id and name.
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
