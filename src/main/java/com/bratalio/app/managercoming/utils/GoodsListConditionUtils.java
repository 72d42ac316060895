/*
 * Filter conditions for a goods list. brands and comment_list stay raw JSON objects, while seq,
 * price and comment arrive as strings; @SerializedName ties each field to its own key.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class GoodsListConditionUtils {
        @SerializedName("brands")

        public JsonObject brands;
        @SerializedName("comment_list")

        public JsonObject comment_list;
        @SerializedName("seq")

        public String seq;
        @SerializedName("price")

        public String price;
        @SerializedName("comment")

        public String comment;
}
