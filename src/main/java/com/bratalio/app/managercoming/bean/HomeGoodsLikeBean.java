/*
 * Holds the "guess you like" section as a status code, two message strings and a list of goods.
 * The list stays null when absent, so callers must check it first.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.HomeGoodsLikeInfo;

import java.util.List;

/**
 * Home "guess you like" section.
 */
public class HomeGoodsLikeBean {
    /**
     * Integer status of the reply, 0 until set.
     */
    private int result;
    private String message;
    private String usermessge;
    private List<HomeGoodsLikeInfo> data;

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

    public List<HomeGoodsLikeInfo> getData() {
        return data;
    }

    public void setData(List<HomeGoodsLikeInfo> data) {
        this.data = data;
    }
}
