/*
 * Reply of the password-recovery request. Because result is a primitive int, a missing key leaves
 * it at 0.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.annotations.SerializedName;

/**
 * 找回密码
 */

public class FindPasswordUtils {

    @SerializedName(value = "result")
    public int result;

    @SerializedName(value = "message")
    public String message;

    @SerializedName(value = "usermessge")
    public String usermessge;


}
