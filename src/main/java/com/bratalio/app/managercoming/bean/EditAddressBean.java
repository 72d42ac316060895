/*
 * Holds one editable address as strings, with plain getters and setters and no checks. Values pass
 * through unchanged, so the screen can show them and send them back as they were.
 */
package com.bratalio.app.managercoming.bean;

/**
 * 修改地址: the data object of member/editaddress.
 */
public class EditAddressBean {
    /**
     * Identifies which address is being edited.
     */
    private String id;
    private String consignee;
    private String mobile;
    private String detail;
    private String address;
    /**
     * province, city and area are area ids, sent back unchanged on save.
     */
    private String province;
    private String city;
    private String area;
    /**
     * A string, not a boolean, so callers compare its text to decide whether this is the default
     * address.
     */
    private String is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
