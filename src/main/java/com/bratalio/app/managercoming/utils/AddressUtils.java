/*
 * Wraps a single address JSON object, left untyped for the caller to read.
 */
package com.bratalio.app.managercoming.utils;

import com.google.gson.JsonObject;

public class AddressUtils {
    public JsonObject address;
}
