/*
 * Holds the group-buy section. Unlike the flat sections, the goods list is nested inside a Data
 * object rather than placed directly in data.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.HomeGroupInfo;

import java.util.List;

/**
 * Home group-buy section; the goods sit in data.goods.
 */
public class HomeGroupBean {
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
     * Reach the list through getData().getGoods(); both the Data object and its list can be null,
     * so check each level before iterating.
     */
    public static class Data {
        private List<HomeGroupInfo> goods;

        public List<HomeGroupInfo> getGoods() {
            return goods;
        }

        public void setGoods(List<HomeGroupInfo> goods) {
            this.goods = goods;
        }
    }
}
