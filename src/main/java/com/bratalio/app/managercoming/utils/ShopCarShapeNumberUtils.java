/*
 * Cart count reply: cartcount as an int, beside result and both messages.
 */
package com.bratalio.app.managercoming.utils;

public class ShopCarShapeNumberUtils {
    public String message;
    public int result;
    public int cartcount;
    public String usermessge;
}
