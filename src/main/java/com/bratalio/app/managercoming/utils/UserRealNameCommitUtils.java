/*
 * Reply holder for submitting a real name: result plus message and usermessge.
 */
package com.bratalio.app.managercoming.utils;

public class UserRealNameCommitUtils {
        public int result;
        public String message;
        public String usermessge;
}
