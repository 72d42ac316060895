package com.bratalio.app.managercoming.utils;

/**
 * Reply of member/return_goods: the status and messages only.
 */
public class ReturnGoodsUtils {
    public int result;
    public String message;
    public String usermessge;
}
