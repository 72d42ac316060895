/*
 * Holds the delivery address shown at checkout as five text fields with plain getters and setters.
 * It has the same fields as MyAddressDataInfo without is_default and the selection flag, but the
 * two types are unrelated.
 */
package com.bratalio.app.managercoming.info;

/**
 * 收货地址 shown on the checkout screen.
 */
public class PayOrderAddressDataInfo {
    /**
     * The id field is kept as text, so equality checks use equals().
     */
    private String id;
    private String consignee;
    private String mobile;
    /**
     * The shown address is address followed by detail. The class does not join the two.
     */
    private String address;
    private String detail;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
