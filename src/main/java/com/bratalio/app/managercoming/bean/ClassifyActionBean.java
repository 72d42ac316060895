/*
 * Keeps one id in a static field shared by every instance.
 */
package com.bratalio.app.managercoming.bean;

public class ClassifyActionBean {

	public static String id;

	public static String getId() {
		return id;
	}

	public void setId(String id) {
		ClassifyActionBean.id = id;
	}
}
