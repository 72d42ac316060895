/*
 * Reply holder for saving an edited address: result plus message and usermessge.
 */
package com.bratalio.app.managercoming.utils;

public class AddressSaveEditUtil {
    public int result;
    public String message;
    public String usermessge;
}
