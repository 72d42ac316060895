/*
 * Holds one order of the order list with its money fields, state codes and two lists. The
 * order_state and evaluate_state values decide how an entry is shown, and the goods list carries
 * its lines. It has plain getters and setters and no logic, so the state codes are not checked on
 * input.
 */
package com.bratalio.app.managercoming.info;

import java.util.List;

/**
 * One order of the order list.
 */
public class MyOredrListDataInfo {
    /**
     * The order id is a string, and so is the order serial number.
     */
    private String order_id;
    private String order_sn;
    /**
     * The order amount is a float, while shipping_fee is text, so adding the two needs the fee
     * parsed first; for example, 90.0 plus "10.00" gives 100.0.
     */
    private float order_amount;
    /**
     * Shown as sent, e.g. "10.00".
     */
    private String shipping_fee;
    /**
     * 0 cancelled, 10 to pay, 20 to ship, 30 to receive, 40 done, 50 refused.
     */
    private int order_state;
    /**
     * "0" not reviewed yet, "1" reviewed.
     */
    private String evaluate_state;
    /**
     * The common list is null until set.
     */
    private List<MyOrderListCommonInfo> common;
    /**
     * The goods list is null until set, so callers should check it before iterating or counting
     * lines.
     */
    private List<MyOrderListDataGoodsInfo> goods;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public float getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(float order_amount) {
        this.order_amount = order_amount;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public int getOrder_state() {
        return order_state;
    }

    /**
     * Any int is accepted, including values outside the documented codes.
     */
    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public String getEvaluate_state() {
        return evaluate_state;
    }

    public void setEvaluate_state(String evaluate_state) {
        this.evaluate_state = evaluate_state;
    }

    public List<MyOrderListCommonInfo> getCommon() {
        return common;
    }

    public void setCommon(List<MyOrderListCommonInfo> common) {
        this.common = common;
    }

    public List<MyOrderListDataGoodsInfo> getGoods() {
        return goods;
    }

    public void setGoods(List<MyOrderListDataGoodsInfo> goods) {
        this.goods = goods;
    }
}
