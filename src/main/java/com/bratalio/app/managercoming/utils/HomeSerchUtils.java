/*
 * Search reply holding only the goods JSON object, left untyped.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;

public class HomeSerchUtils {
    public JsonObject goods;
}
