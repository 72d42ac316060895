/*
 * Holds the order-submission reply: a result code and two message strings, then four nested
 * holders for the address, the points, the points-per-yuan rate and the cart. Each nested class
 * only stores and returns its field, so callers must check any part or its data for null. The cart
 * part maps each store id to that store's goods, so one Map entry stands for one store.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.PayOderCartDataInfo;
import com.bratalio.app.managercoming.info.PayOrderAddressDataInfo;

import java.util.List;
import java.util.Map;

/**
 * 提交订单: the data object of cart/subcart. Its result (not the outer one) decides what is shown.
 */
public class PayOderBean {
    /**
     * Stays 0 until set, so a reply that omits result looks the same as one that sends 0.
     */
    private int result;
    private String message;
    /**
     * usermessge is a separate String from message; the two are stored and returned independently.
     */
    private String usermessge;
    private address address;
    private point point;
    private integral_money integral_money;
    private cart cart;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUsermessge() {
        return usermessge;
    }

    public void setUsermessge(String usermessge) {
        this.usermessge = usermessge;
    }

    public address getAddress() {
        return address;
    }

    public void setAddress(address address) {
        this.address = address;
    }

    public point getPoint() {
        return point;
    }

    public void setPoint(point point) {
        this.point = point;
    }

    public integral_money getIntegral_money() {
        return integral_money;
    }

    public void setIntegral_money(integral_money integral_money) {
        this.integral_money = integral_money;
    }

    public cart getCart() {
        return cart;
    }

    public void setCart(cart cart) {
        this.cart = cart;
    }

    /**
     * result 200 means the user has an address; data[0] is the one used.
     */
    public static class address {
        private int result;
        /**
         * Stays null until set; reading the first entry needs both a null check and a non-empty
         * check.
         */
        private List<PayOrderAddressDataInfo> data;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public List<PayOrderAddressDataInfo> getData() {
            return data;
        }

        public void setData(List<PayOrderAddressDataInfo> data) {
            this.data = data;
        }
    }

    /**
     * The user's available points.
     */
    public static class point {
        /**
         * An int, so it holds only whole points, and an unset value reads 0.
         */
        private int point;

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }
    }

    /**
     * Points per 1 yuan.
     */
    public static class integral_money {
        /**
         * Example: at 100 points per yuan, 250 points are worth 250 / 100 = 2.5 yuan. An unset
         * value reads 0 and cannot serve as a divisor.
         */
        private int data;

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }
    }

    /**
     * Store id -> that store's goods, in JSON key order.
     */
    public static class cart {
        /**
         * Keys are unique, so each store id maps to exactly one PayOderCartDataInfo.
         */
        private Map<String, PayOderCartDataInfo> data;

        public Map<String, PayOderCartDataInfo> getData() {
            return data;
        }

        public void setData(Map<String, PayOderCartDataInfo> data) {
            this.data = data;
        }
    }
}
