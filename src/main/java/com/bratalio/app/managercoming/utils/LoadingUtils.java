/*
 * Reply holder whose fields @SerializedName pins to the keys result, message, usermessge and data.
 * Renaming a Java field leaves its key unchanged, and data stays an untyped JSON object.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class LoadingUtils {

    @SerializedName(value = "result")
    public int result;

    @SerializedName(value = "message")
    public String message;

    @SerializedName(value = "usermessge")
    public String usermessge;

    @SerializedName(value = "data")
    public JsonObject data;
}
