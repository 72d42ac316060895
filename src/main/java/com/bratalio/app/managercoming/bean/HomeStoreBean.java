/*
 * Holds the store section: a status code, two message strings, and a nested Data object that
 * carries the store's id, its name and its goods. Nothing in the class limits how many goods the
 * list holds.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.HomeStoreInfo;

import java.util.List;

/**
 * Home store section: the store and up to four of its goods.
 */
public class HomeStoreBean {
    private int result;
    private String message;
    private String usermessge;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The store fields and the goods list sit one level down, under getData(), and each of them
     * can be null.
     */
    public static class Data {
        private String storeid;
        private String storename;
        /**
         * Nothing here caps the list length, so the number of goods shown depends entirely on the
         * reply.
         */
        private List<HomeStoreInfo> goods;

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getStorename() {
            return storename;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        public List<HomeStoreInfo> getGoods() {
            return goods;
        }

        public void setGoods(List<HomeStoreInfo> goods) {
            this.goods = goods;
        }
    }
}
