/*
 * Holds the fourth banner section as a result code, two message strings and a list of banner
 * items. The list stays null when absent, so check it before binding.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.HomeFourWapBannerInfo;

import java.util.List;

/**
 * Fourth home banner section.
 */
public class HomeFourWapBannerBean {
    /**
     * Integer status of the reply; it defaults to 0 when not set.
     */
    private int result;
    private String message;
    private String usermessge;
    private List<HomeFourWapBannerInfo> data;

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

    public List<HomeFourWapBannerInfo> getData() {
        return data;
    }

    public void setData(List<HomeFourWapBannerInfo> data) {
        this.data = data;
    }
}
