/*
 * Registration password reply; @SerializedName fixes the result, message, usermessge and data
 * keys, and data stays an untyped JSON object. A missing result reads as 0.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class RegisterPasswordUtils {

    @SerializedName(value = "result")
    public int result;

    @SerializedName(value = "message")
    public String message;

    @SerializedName(value = "usermessge")
    public String usermessge;

    @SerializedName(value = "data")
    public JsonObject data;

}
