/*
 * Reply with an untyped data object plus result and both messages.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;

public class MyUtils {

    public JsonObject data;
    public int result;
    public String message;
    public String usermessge;


}
