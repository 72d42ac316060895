/*
 * Groups the money-related fields of an order's detail: voucher_price, voucher_code, point_num and
 * point_price. All four are strings with plain accessors, so nothing here parses, adds or checks
 * them.
 */
package com.bratalio.app.managercoming.info;

public class MyOrderInfoCommonInfo {
    /**
     * 资金相关
     */
    private String voucher_price;
    private String voucher_code;
    private String point_num;
    private String point_price;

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
