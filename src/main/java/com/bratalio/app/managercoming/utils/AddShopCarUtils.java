/*
 * Reply holder for adding to the shopping cart: result plus message and usermessge.
 */
package com.bratalio.app.managercoming.utils;

public class AddShopCarUtils {
    public int result;
    public String message;
    public String usermessge;
}
