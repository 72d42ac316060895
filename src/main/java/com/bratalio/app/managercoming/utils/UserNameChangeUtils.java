/*
 * Reply holder for changing the user name: result plus message and usermessge.
 */
package com.bratalio.app.managercoming.utils;

public class UserNameChangeUtils {
    public int result;
    public String message;
    public String usermessge;
}
