/*
 * Shop page reply with logo, pic and name strings, the goods and change JSON objects, and result
 * with both messages.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;

public class ShopUtils {
    public String logo;
    public String pic;
    public String name;
    public int result;
    public JsonObject goods;
    public JsonObject change;
    public String message;
    public String usermessge;
}
