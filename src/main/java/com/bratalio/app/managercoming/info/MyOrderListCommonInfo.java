/*
 * Groups the money-related fields of an order in a list. It has the same four voucher and point
 * fields as MyOrderInfoCommonInfo plus promotion_total, all held as strings with plain accessors.
 */
package com.bratalio.app.managercoming.info;

public class MyOrderListCommonInfo {
    /**
     * 资金相关
     * "voucher_price": "10.00",
     * "voucher_code": "",
     * "point_num": 0,
     * "point_price": "0.00",
     * "promotion_total": 0,
     */

    private String promotion_total;
    private String voucher_price;
    private String voucher_code;
    /**
     * The sample gives point_num and promotion_total as bare numbers and the others as quoted
     * text, yet every field here is a String and no accessor converts them. The sample's empty
     * voucher_code shows that an empty code is an expected value.
     */
    private String point_num;
    private String point_price;

    public String getPromotion_total() {
        return promotion_total;
    }

    public void setPromotion_total(String promotion_total) {
        this.promotion_total = promotion_total;
    }

    public String getVoucher_price() {
        return voucher_price;
    }

    public void setVoucher_price(String voucher_price) {
        this.voucher_price = voucher_price;
    }

    public String getVoucher_code() {
        return voucher_code;
    }

    public void setVoucher_code(String voucher_code) {
        this.voucher_code = voucher_code;
    }

    public String getPoint_num() {
        return point_num;
    }

    public void setPoint_num(String point_num) {
        this.point_num = point_num;
    }

    public String getPoint_price() {
        return point_price;
    }

    public void setPoint_price(String point_price) {
        this.point_price = point_price;
    }
}
