/*
 * Holds the goods JSON object of a goods detail reply, bound by @SerializedName.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class GoodsDetailListUtils {
        @SerializedName("goods")

        public JsonObject goods;
}
