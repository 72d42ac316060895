/*
 * Order-submit reply whose data field has the caller-chosen type L. getData and setData only read
 * and write that field.
 */
package com.bratalio.app.managercoming.utils;

public class CommitOrderUtils<L> {
    public int result;
    public String message;
    public String usermessge;
    public L data;

    public L getData() {
        return data;
    }

    public void setData(L data) {
        this.data = data;
    }
}
