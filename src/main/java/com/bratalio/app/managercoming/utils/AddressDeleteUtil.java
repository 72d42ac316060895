/*
 * Reply holder for deleting an address: result plus message and usermessge.
 */
package com.bratalio.app.managercoming.utils;

public class AddressDeleteUtil {
    public int result;
    public String message;
    public String usermessge;
}
