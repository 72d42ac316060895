/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.bratalio.app.managercoming.widget;

public class AppConfig {
}
