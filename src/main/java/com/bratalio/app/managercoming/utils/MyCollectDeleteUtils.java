/*
 * Reply holder for deleting a collected item: result plus message and usermessge.
 */
package com.bratalio.app.managercoming.utils;

public class MyCollectDeleteUtils {
    public int result;
    public String message;
    public String usermessge;
}
