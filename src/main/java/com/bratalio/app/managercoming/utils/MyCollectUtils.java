package com.bratalio.app.managercoming.utils;

/**
 * Collected goods reply (wap_inter/member/collect); data is the page of collected goods.
 */
public class MyCollectUtils<L> {
    public int result;
    public String message;
    public String usermessge;
    public int page_size;
    public int total_rows;
    public L data;

    public L getData() {
        return data;
    }

    public void setData(L data) {
        this.data = data;
    }
}
