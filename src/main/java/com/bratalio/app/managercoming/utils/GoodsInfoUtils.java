/*
 * Goods info reply: result, both messages and an untyped data object.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;

public class GoodsInfoUtils {
    public int result;
    public String message;
    public String usermessge;
    public JsonObject data;
}
