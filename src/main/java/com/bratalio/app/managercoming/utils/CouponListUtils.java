/*
 * Generic coupon list reply: data of type L, paging counters, and the int fields use_rows,
 * not_use_rows and over_rows as sent, plus result and both messages.
 */
package com.bratalio.app.managercoming.utils;

public class CouponListUtils<L> {

    public L data;
    public int result;
    public int page;
    public int page_size;
    public int total_rows;
    public int page_count;
    public int use_rows;
    public int not_use_rows;
    public int over_rows;
    public String message;
    public String usermessge;

    public L getData() {
        return data;
    }

    public void setData(L data) {
        this.data = data;
    }
}
