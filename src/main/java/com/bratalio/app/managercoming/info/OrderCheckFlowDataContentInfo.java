/*
 * Holds one event of a parcel's trace as two text fields, a time and its context, with plain
 * getters and setters and no parsing.
 */
package com.bratalio.app.managercoming.info;

/**
 * 物流跟踪: one event of a parcel's trace.
 */
public class OrderCheckFlowDataContentInfo {
    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
