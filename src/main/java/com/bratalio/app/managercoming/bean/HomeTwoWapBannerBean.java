/*
 * Holds the second banner section as a status code, two message strings and a list of banner
 * items; the list is null until set, so check it before binding.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.HomeTwoWapBannerInfo;

import java.util.List;

/**
 * Second home banner section.
 */
public class HomeTwoWapBannerBean {
    private int result;
    private String message;
    private String usermessge;
    private List<HomeTwoWapBannerInfo> data;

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

    public List<HomeTwoWapBannerInfo> getData() {
        return data;
    }

    public void setData(List<HomeTwoWapBannerInfo> data) {
        this.data = data;
    }
}
