/*
 * Holds only an untyped data JSON object.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;

public class MyOrderUtils {

    public JsonObject data;

}
