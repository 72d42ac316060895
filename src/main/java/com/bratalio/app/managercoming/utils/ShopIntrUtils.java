/*
 * Shop introduction reply: logo, pic, mobile and name strings, plus result and both messages.
 */
package com.bratalio.app.managercoming.utils;

public class ShopIntrUtils {
    public String logo;
    public String pic;
    public String mobile;
    public String name;
    public int result;
    public String message;
    public String usermessge;

}
