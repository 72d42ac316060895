/*
 * Holds the carousel section as a status code, two message strings and a list of slides. The list
 * is null until set, so check it before use.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.HomeWapSlideInfo;

import java.util.List;

/**
 * Home carousel section.
 */
public class HomeWapSlideBean {
    private int result;
    private String message;
    private String usermessge;
    private List<HomeWapSlideInfo> data;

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

    public List<HomeWapSlideInfo> getData() {
        return data;
    }

    public void setData(List<HomeWapSlideInfo> data) {
        this.data = data;
    }
}
