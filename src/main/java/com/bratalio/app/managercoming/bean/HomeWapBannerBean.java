/*
 * Holds the first banner section as a status code, two message strings and a list of banner items;
 * the list stays null when absent, so callers must check it.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.HomeWapBannerInfo;

import java.util.List;

/**
 * First home banner section.
 */
public class HomeWapBannerBean {
    private int result;
    private String message;
    private String usermessge;
    private List<HomeWapBannerInfo> data;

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

    public List<HomeWapBannerInfo> getData() {
        return data;
    }

    public void setData(List<HomeWapBannerInfo> data) {
        this.data = data;
    }
}
