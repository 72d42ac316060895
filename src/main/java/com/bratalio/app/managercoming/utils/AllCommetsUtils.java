/*
 * Holds one comment JSON object, which @SerializedName binds to the key comment.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class AllCommetsUtils {

    @SerializedName("comment")
    public JsonObject comment;
}
