/*
 * Reply holder for adding an address: a result code plus message and usermessge text.
 */
package com.bratalio.app.managercoming.utils;

public class AddAddressUtil {
    public int result;
    public String message;
    public String usermessge;
}
