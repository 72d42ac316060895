/*
 * Reply holder for adding a collected item: result plus message and usermessge.
 */
package com.bratalio.app.managercoming.utils;

public class AddMyCollectUitls {
    public int result;
    public String message;
    public String usermessge;
}
