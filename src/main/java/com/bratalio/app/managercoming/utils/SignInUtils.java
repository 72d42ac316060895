/*
 * Reply holder for signing in: result plus message and usermessge.
 */
package com.bratalio.app.managercoming.utils;

public class SignInUtils {
    public int result;
    public String message;
    public String usermessge;
}
