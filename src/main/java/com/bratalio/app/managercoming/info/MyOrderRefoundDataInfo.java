/*
 * Holds one refund or return entry of an order, together with the goods lines it covers. The outer
 * type carries order ids, a numeric state, a numeric channel and the refund amount as text, and
 * each OrderRefundGoods carries one goods line. It has plain getters and setters and no
 * validation, so values outside the documented codes are stored as given.
 */
package com.bratalio.app.managercoming.info;

import java.util.List;

/**
 * 退款/退货: one entry of member/listOrderRefund.
 */
public class MyOrderRefoundDataInfo {
    /**
     * The order_id and order_sn fields are two separate strings. The class does not check that
     * they belong together.
     */
    private String order_id;
    /**
     * The order_sn field is free text for display.
     */
    private String order_sn;
    /**
     * 0 pending, 1 accepted, 2 rejected.
     */
    private int refund_state;
    /**
     * The refund amount is text, unlike the int codes beside it, so it is shown as given and must
     * be parsed before any arithmetic.
     */
    private String refund_money;
    /**
     * 0 refund, 1 refused delivery.
     */
    private int refund_channel;
    /**
     * The list is null until set, and it may be empty, so callers should check both before
     * iterating.
     */
    private List<OrderRefundGoods> refund_goods;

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

    public int getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(int refund_state) {
        this.refund_state = refund_state;
    }

    public String getRefund_money() {
        return refund_money;
    }

    public void setRefund_money(String refund_money) {
        this.refund_money = refund_money;
    }

    public int getRefund_channel() {
        return refund_channel;
    }

    public void setRefund_channel(int refund_channel) {
        this.refund_channel = refund_channel;
    }

    public List<OrderRefundGoods> getRefund_goods() {
        return refund_goods;
    }

    public void setRefund_goods(List<OrderRefundGoods> refund_goods) {
        this.refund_goods = refund_goods;
    }

    /**
     * A goods line of a refund.
     */
    public static class OrderRefundGoods {
        /**
         * The image and name fields are free text with no checks.
         */
        private String goods_image;
        private String goods_name;
        /**
         * "" or "0" when the goods has no spec.
         */
        private String goods_sku_str;
        /**
         * The paid price per line is text, while goods_num is an int. A line total therefore needs
         * the price parsed first; for example, "5.50" with 2 gives 11.0.
         */
        private String goods_pay_price;
        private int goods_num;
        /**
         * The unit_title field is display text for the unit of goods_num.
         */
        private String unit_title;
        /**
         * 0 not refunded, 1 refunded.
         */
        private int is_refund;

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_sku_str() {
            return goods_sku_str;
        }

        public void setGoods_sku_str(String goods_sku_str) {
            this.goods_sku_str = goods_sku_str;
        }

        public String getGoods_pay_price() {
            return goods_pay_price;
        }

        public void setGoods_pay_price(String goods_pay_price) {
            this.goods_pay_price = goods_pay_price;
        }

        public int getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(int goods_num) {
            this.goods_num = goods_num;
        }

        public String getUnit_title() {
            return unit_title;
        }

        public void setUnit_title(String unit_title) {
            this.unit_title = unit_title;
        }

        /**
         * The is_refund field here is an int, whereas the order goods types store is_refund as a
         * string, so the two must not be compared directly.
         */
        public int getIs_refund() {
            return is_refund;
        }

        public void setIs_refund(int is_refund) {
            this.is_refund = is_refund;
        }
    }
}
