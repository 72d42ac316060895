/*
 * Reply type of queryCategory in APIService: the category, category_sub and wapbanner JSON objects
 * plus result, message and usermessge.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;

public class CategoryUtils {

    public JsonObject category;
    public JsonObject category_sub;
    public JsonObject wapbanner;
    public int result;
    public String message;
    public String usermessge;
}
