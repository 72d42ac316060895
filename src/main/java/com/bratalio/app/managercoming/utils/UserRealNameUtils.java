/*
 * Real-name reply: result, both messages and an untyped data object.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;

public class UserRealNameUtils {
    public int result;
    public JsonObject data;
    public String message;
    public String usermessge;
}
