/*
 * Cart reply holding the cart and goods_recommend JSON objects, plus result and both messages.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;

public class ShopCartUtils {

    public int result;
    public String message;
    public String usermessge;
    public JsonObject cart;
    public JsonObject goods_recommend;

}
