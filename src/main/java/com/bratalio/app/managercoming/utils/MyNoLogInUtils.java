/*
 * Reply carrying goods_recommend as a raw JSON object, plus result and both messages.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;

public class MyNoLogInUtils {
    public int result;
    public String message;
    public String usermessge;
    public JsonObject goods_recommend;
}
