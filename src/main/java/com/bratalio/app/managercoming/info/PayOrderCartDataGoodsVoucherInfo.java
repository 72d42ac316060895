package com.bratalio.app.managercoming.info;

/**
 * 优惠券 offered for a store at checkout.
 */
public class PayOrderCartDataGoodsVoucherInfo {
    private String voucher_code;
    private String title;
    /**
     * "0" for a platform voucher, otherwise the store's.
     */
    private String sid;
    /**
     * Kept as float: it is boxed into a map and read back with a (float) cast.
     */
    private float money;
    private float min_amount;
    private String validity_start;
    private String validity_end;

    public String getVoucher_code() {
        return voucher_code;
    }

    public void setVoucher_code(String voucher_code) {
        this.voucher_code = voucher_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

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
}
