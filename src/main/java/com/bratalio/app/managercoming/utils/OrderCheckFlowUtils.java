/*
 * Reply whose data field has the caller-chosen type L. getData and setData only read and write
 * that field.
 */
package com.bratalio.app.managercoming.utils;

public class OrderCheckFlowUtils<L> {
    public L data;
    public String message;
    public String usermessge;
    public int result;

    public L getData() {
        return data;
    }

    public void setData(L data) {
        this.data = data;
    }
}
