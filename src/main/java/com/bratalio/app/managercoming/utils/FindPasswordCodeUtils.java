/*
 * Reply of the password-recovery code check. Because result is a boxed Integer, it stays null when
 * the reply leaves that key out.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.annotations.SerializedName;

/**
 * 找回密码核对验证
 */

public class FindPasswordCodeUtils {

    @SerializedName(value = "result")
    public Integer result;

    @SerializedName(value = "message")
    public String message;

    @SerializedName(value = "usermessge")
    public String usermessge;

}
