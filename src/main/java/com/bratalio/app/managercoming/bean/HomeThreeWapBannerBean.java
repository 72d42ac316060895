/*
 * Holds the third banner section as a status code, two message strings and a list of banner items.
 * The list stays null when absent, so check it first.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.HomeThreeWapBannerInfo;

import java.util.List;

/**
 * Third home banner section.
 */
public class HomeThreeWapBannerBean {
    /**
     * Integer status of the reply, 0 until set.
     */
    private int result;
    private String message;
    private String usermessge;
    private List<HomeThreeWapBannerInfo> data;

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

    public List<HomeThreeWapBannerInfo> getData() {
        return data;
    }

    public void setData(List<HomeThreeWapBannerInfo> data) {
        this.data = data;
    }
}
