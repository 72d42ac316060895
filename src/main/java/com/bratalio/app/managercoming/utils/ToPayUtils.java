package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonElement;

/**
 * Reply of payment/topay read through queryToPay; data is kept raw.
 */
public class ToPayUtils {

    public int result;
    public String message;
    public String usermessge;
    public JsonElement data;
}
