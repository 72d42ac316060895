/*
 * Declares an empty class with no fields, accessors or behaviour.
 */
package com.bratalio.app.managercoming.bean;

public class HomeGroupBuyingBean {
}
