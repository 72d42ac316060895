/*
 * Describes one voucher: its two amounts as floats, its validity dates as Strings, a status code
 * and a picture.
 */
package com.bratalio.app.managercoming.info;

/**
 * 优惠券: one voucher of member/voucher.
 */
public class CouponDataInfo {
    /**
     * money and min_amount are floats, so a value such as 0.1 is held only approximately.
     */
    private float money;
    private float min_amount;
    /**
     * The validity dates are kept as text, so nothing here parses them or checks that start comes
     * before end.
     */
    private String validity_start;
    private String validity_end;
    /**
     * "0" unused, "1" used, anything else expired.
     */
    private String status;
    /**
     * Stored apart from status, so the picture does not change with status unless the caller links
     * them.
     */
    private String voucher_img;

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public float getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(float min_amount) {
        this.min_amount = min_amount;
    }

    public String getValidity_start() {
        return validity_start;
    }

    public void setValidity_start(String validity_start) {
        this.validity_start = validity_start;
    }

    public String getValidity_end() {
        return validity_end;
    }

    public void setValidity_end(String validity_end) {
        this.validity_end = validity_end;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVoucher_img() {
        return voucher_img;
    }

    public void setVoucher_img(String voucher_img) {
        this.voucher_img = voucher_img;
    }
}
