/*
 * Reply after a new password is set during recovery. The boxed Integer result stays null if the
 * key is absent, and data holds an untyped JSON object.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * 找回密码设置新密码
 */

public class FindPasswordPasswordUtils {

    @SerializedName(value = "result")
    public Integer result;

    @SerializedName(value = "message")
    public String message;

    @SerializedName(value = "usermessge")
    public String usermessge;

    @SerializedName(value = "data")
    public JsonObject data;

}
