/*
 * Shares a static activity list and an image limit copied from Utils.upLoadImgNumber at class
 * load.
 */
package com.bratalio.app.managercoming.photoUpLoad.util;

import android.app.Activity;

import com.bratalio.app.managercoming.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static int num = Utils.upLoadImgNumber;

}
