/*
 * Holds one page of reviews together with the per-tab counts, with a getter and setter for each
 * field and no other logic. Ints default to 0 and the other fields to null until set.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.AllReviewDataInfo;

import java.util.List;

/**
 * All-reviews page ("comment" of the reply): counts per tab and one page of reviews.
 */
public class AllReviewBean {
    /**
     * Integer status of the reply; the two strings below carry its messages.
     */
    private int result;
    private String message;
    private String usermessge;
    /**
     * Paging values are ints, so a caller can compare the rows loaded so far with total_rows to
     * decide whether another page exists.
     */
    private int page_size;
    private int total_rows;
    /**
     * The five tab counts are strings, unlike the paging ints, so they must be parsed before any
     * arithmetic or comparison.
     */
    private String all_count;
    private String good_count;
    private String in_count;
    private String bad_count;
    private String images_count;
    /**
     * Stays null when the reply has no list, so check it before iterating.
     */
    private List<AllReviewDataInfo> data;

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

    public String getAll_count() {
        return all_count;
    }

    public void setAll_count(String all_count) {
        this.all_count = all_count;
    }

    public String getGood_count() {
        return good_count;
    }

    public void setGood_count(String good_count) {
        this.good_count = good_count;
    }

    public String getIn_count() {
        return in_count;
    }

    public void setIn_count(String in_count) {
        this.in_count = in_count;
    }

    public String getBad_count() {
        return bad_count;
    }

    public void setBad_count(String bad_count) {
        this.bad_count = bad_count;
    }

    public String getImages_count() {
        return images_count;
    }

    public void setImages_count(String images_count) {
        this.images_count = images_count;
    }

    public List<AllReviewDataInfo> getData() {
        return data;
    }

    public void setData(List<AllReviewDataInfo> data) {
        this.data = data;
    }
}
