/*
 * Cart delete reply; @SerializedName fixes each key, and a missing result reads as 0.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.annotations.SerializedName;

public class ShopCartDeleteUtils {
    @SerializedName(value = "result")
    public int result;

    @SerializedName(value = "message")
    public String message;

    @SerializedName(value = "usermessge")
    public String usermessge;

}
