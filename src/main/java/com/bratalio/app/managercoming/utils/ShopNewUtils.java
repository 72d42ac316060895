/*
 * Shop reply shaped like the other shop lists, except that data is a Map from string keys to
 * values of type L. Each entry of the reply's data object therefore becomes one map entry, and the
 * accessors pass the map through.
 */
package com.bratalio.app.managercoming.utils;

import java.util.Map;

public class ShopNewUtils<L> {
    public String logo;
    public String pic;
    public String name;
    public String state;
    public int page;
    public int page_size;
    public int total_rows;
    public int page_count;
    public Map<String, L> data;
    public String message;
    public String usermessge;
    public int result;

    public Map<String, L> getData() {
        return data;
    }

    public void setData(Map<String, L> data) {
        this.data = data;
    }
}
