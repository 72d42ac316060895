/*
 * Reply holder for deleting an order: result plus message and usermessge.
 */
package com.bratalio.app.managercoming.utils;

public class OrderDeleteUtils {
    public int result;
    public String message;
    public String usermessge;
}
