/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.bratalio.app.managercoming.utils;

public class HotMoneyUtils {
}
