/*
 * Registration state reply; result is a boxed Integer, so it is null rather than 0 when the key is
 * missing.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.annotations.SerializedName;

public class RegisterStateUtils {
    @SerializedName(value = "result")
    public Integer result;

    @SerializedName(value = "message")
    public String message;

    @SerializedName(value = "usermessge")
    public String usermessge;
}
