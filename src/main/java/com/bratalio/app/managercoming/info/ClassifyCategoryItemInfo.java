package com.bratalio.app.managercoming.info;

import java.util.List;

/**
 * Sub-category of the category tab. p_id is the parent category's id; son holds the next level
 * (same shape), whose id is a goods-list column id.
 */
public class ClassifyCategoryItemInfo {
    private String id;
    private String p_id;
    private String name;
    private String mobile_pic;
    private List<ClassifyCategoryItemInfo> son;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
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

    public List<ClassifyCategoryItemInfo> getSon() {
        return son;
    }

    public void setSon(List<ClassifyCategoryItemInfo> son) {
        this.son = son;
    }
}
