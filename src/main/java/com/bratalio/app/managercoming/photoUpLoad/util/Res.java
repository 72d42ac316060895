package com.bratalio.app.managercoming.photoUpLoad.util;

import android.content.Context;

/**
 * Looks up the picker screens' resources by name in the app's own package.
 */
public class Res {
	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	private static int getResourceId(String name, String type) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * The string resource with that name, or the name itself when there is none.
	 */
	public static String getString(String name) {
		int id = getResourceId(name, "string");
		return id == 0 ? name : context.getResources().getString(id);
	}
}
