/*
 * Holds the flash-sale section as a status code, two message strings and a list of items; the list
 * stays null when absent, so check it before binding.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.HomeKillsInfo;

import java.util.List;

/**
 * Home flash-sale section.
 */
public class HomeKillsBean {
    private int result;
    private String message;
    private String usermessge;
    private List<HomeKillsInfo> data;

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

    public List<HomeKillsInfo> getData() {
        return data;
    }

    public void setData(List<HomeKillsInfo> data) {
        this.data = data;
    }
}
