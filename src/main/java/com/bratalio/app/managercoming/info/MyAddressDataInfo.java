/*
 * Holds one of the user's addresses as text fields plus a boolean selection flag, with plain
 * getters and setters. The class has no logic linking its fields, so any rule that ties them
 * together belongs to the code that fills it.
 */
package com.bratalio.app.managercoming.info;

/**
 * One address of the user.
 */
public class MyAddressDataInfo {
    /**
     * The id field is kept as a string, so equality checks should use equals() rather than numeric
     * comparison.
     */
    private String id;
    private String consignee;
    private String mobile;
    /**
     * Province, city and district text; detail is the street part.
     */
    private String address;
    /**
     * The full street line is the address text followed by detail. The class never joins the two,
     * so display code must combine them.
     */
    private String detail;
    /**
     * "1" for the default address.
     */
    private String is_default;
    /**
     * Client-side flag, set from is_default after parsing.
     */
    private boolean choosed;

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

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public boolean isChoosed() {
        return choosed;
    }

    /**
     * Setting choosed does not change is_default, and setting is_default does not change choosed.
     * The caller has to keep the two in step.
     */
    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
