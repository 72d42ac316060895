/*
 * Reply holder for changing the password: result plus message and usermessge.
 */
package com.bratalio.app.managercoming.utils;

public class UserChangePassWordUtils {
    public int result;
    public String message;
    public String usermessge;
}
