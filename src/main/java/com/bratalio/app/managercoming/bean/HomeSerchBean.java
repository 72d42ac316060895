/*
 * Holds one page of search results together with paging values and status fields, and has no logic
 * beyond its getters and setters.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.ShopShowGoodsDataInfo;

import java.util.List;

/**
 * Goods search page ("goods" of the search reply).
 */
public class HomeSerchBean {
    private int result;
    private String message;
    private String usermessge;
    /**
     * Paging values are ints and default to 0; comparing the number of loaded rows with total_rows
     * tells a caller whether more pages remain.
     */
    private int page_size;
    private int total_rows;
    /**
     * Null until set; an empty search can leave it null or empty, so check both cases.
     */
    private List<ShopShowGoodsDataInfo> data;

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

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getTotal_rows() {
        return total_rows;
    }

    public void setTotal_rows(int total_rows) {
        this.total_rows = total_rows;
    }

    public List<ShopShowGoodsDataInfo> getData() {
        return data;
    }

    public void setData(List<ShopShowGoodsDataInfo> data) {
        this.data = data;
    }
}
