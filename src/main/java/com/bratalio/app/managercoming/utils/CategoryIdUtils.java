/*
 * Reply type of queryIdCategory in APIService; it exposes only the category_sub JSON object.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;

public class CategoryIdUtils {
   public JsonObject category_sub;
}
