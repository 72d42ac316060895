/*
 * Sign-in status reply: an int sign, integral as a string, plus result and messages.
 */
package com.bratalio.app.managercoming.utils;

public class IsSignInUtils {
    public int sign;
    public String integral;
    public int result;
    public String message;
    public String usermessge;
}
