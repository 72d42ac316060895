/*
 * Reply holder for cancelling an order: result plus message and usermessge.
 */
package com.bratalio.app.managercoming.utils;

public class OrderCancelUtils {
    public int result;
    public String message;
    public String usermessge;
}
