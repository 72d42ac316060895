/*
 * Review reply whose data has the caller-chosen type L. getData and setData only read and write
 * that field.
 */
package com.bratalio.app.managercoming.utils;

public class UserReviewUtils<L> {
    public L data;
    public String message;
    public int result;
    public String usermessge;

    public L getData() {
        return data;
    }

    public void setData(L data) {
        this.data = data;
    }
}
