/*
 * Holds one page of the refund list reply in public fields, where page_size and total_rows decide
 * whether another page exists. For example, page 2 of size 10 with 25 rows gives 20 < 25, so a
 * third page is loaded.
 */
package com.bratalio.app.managercoming.utils;

import com.bratalio.app.managercoming.info.MyOrderRefoundDataInfo;

import java.util.List;

/**
 * Reply of member/listOrderRefund. Pages are appended while page * page_size < total_rows.
 */
public class MyOrderRefoundListUtils {

    public int result;
    public int page_size;
    public int total_rows;
    public String message;
    public String usermessge;
    public List<MyOrderRefoundDataInfo> data;

    public List<MyOrderRefoundDataInfo> getData() {
        return data;
    }

    public void setData(List<MyOrderRefoundDataInfo> data) {
        this.data = data;
    }
}
