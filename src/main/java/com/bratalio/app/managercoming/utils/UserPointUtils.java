/*
 * Points reply: the points as a string, paging counters, and data of type L. getData and setData
 * only read and write data.
 */
package com.bratalio.app.managercoming.utils;

public class UserPointUtils<L> {
    public int total_rows;
    public int page_count;
    public int page_size;
    public L data;
    public String message;
    public int result;
    public String point;
    public String usermessge;

    public L getData() {
        return data;
    }

    public void setData(L data) {
        this.data = data;
    }
}
