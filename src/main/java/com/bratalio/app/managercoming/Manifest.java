/*
 * Groups two custom permission name strings as constants in a nested permission class.
 */
package com.bratalio.app.managercoming;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.bratalio.app.managercoming.permission.JPUSH_MESSAGE";
    public static final String RECEIVE_MSG = "com.bratalio.app.managercoming.permission.RECEIVE_MSG";
  }
}
