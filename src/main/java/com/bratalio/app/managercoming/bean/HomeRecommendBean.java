package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.HomeRecommendInfo;

import java.util.List;

/**
 * Home recommended goods section.
 */
public class HomeRecommendBean {
    /**
     * Holds the recommended goods section as a status code, two message strings and a list of
     * goods. The list is null until set, so callers must check it.
     */
    private int result;
    private String message;
    private String usermessge;
    private List<HomeRecommendInfo> data;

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

    public List<HomeRecommendInfo> getData() {
        return data;
    }

    public void setData(List<HomeRecommendInfo> data) {
        this.data = data;
    }
}
