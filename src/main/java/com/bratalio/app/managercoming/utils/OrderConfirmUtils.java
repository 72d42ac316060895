/*
 * Reply holder for confirming an order: result plus message and usermessge.
 */
package com.bratalio.app.managercoming.utils;

public class OrderConfirmUtils {
    public int result;
    public String message;
    public String usermessge;
}
