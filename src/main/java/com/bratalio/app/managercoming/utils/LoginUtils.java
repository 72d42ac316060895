/*
 * Reply type of queryLogin in APIService. @SerializedName pins result, message, usermessge and
 * data to their keys, and data is left as an untyped JSON object.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class LoginUtils {

    @SerializedName(value = "result")
    public int result;

    @SerializedName(value = "message")
    public String message;

    @SerializedName(value = "usermessge")
    public String usermessge;

    @SerializedName(value = "data")
    public JsonObject data;
}
