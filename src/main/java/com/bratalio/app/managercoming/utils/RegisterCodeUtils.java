/*
 * Registration code reply; @SerializedName fixes each key, and the primitive int result is 0 when
 * the key is absent.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.annotations.SerializedName;

public class RegisterCodeUtils {

    @SerializedName(value = "result")
    public int result;

    @SerializedName(value = "message")
    public String message;

    @SerializedName(value = "usermessge")
    public String usermessge;

}
