/*
 * Reply holder for setting the default address: result plus message and usermessge.
 */
package com.bratalio.app.managercoming.utils;

public class AddressSetDefaultUtil {
    public int result;
    public String message;
    public String usermessge;

}
