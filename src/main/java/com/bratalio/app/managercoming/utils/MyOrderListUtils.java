/*
 * Order list reply: paging counters, the int fields state_10 and state_40, both messages, result,
 * and the orders JSON object.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;

public class MyOrderListUtils {

    public int result;
    public int total_rows;
    public int page;
    public int page_size;
    public int page_count;
    public int state_10;
    public int state_40;
    public String message;
    public String usermessge;
    public JsonObject orders;


}
