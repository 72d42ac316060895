/*
 * Cart detail reply: result, both messages and an untyped data object.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;

public class ShopCartDetailUtils {
    public int result;
    public String message;
    public JsonObject data;
    public String usermessge;


}
