/*
 * Shop display reply: logo, pic, name, state, paging counters, and data of the caller-chosen type
 * L. getData and setData only read and write data.
 */
package com.bratalio.app.managercoming.utils;

public class ShopShowUtils<L> {
    public String logo;
    public String pic;
    public String name;
    public String state;
    public int page;
    public int page_size;
    public int total_rows;
    public int page_count;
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
