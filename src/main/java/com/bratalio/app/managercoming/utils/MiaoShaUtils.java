/*
 * Reply carrying the seckill JSON object together with result and both messages.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;

public class MiaoShaUtils {
    public int result;
    public String message;
    public String usermessge;
    public JsonObject seckill;
}
