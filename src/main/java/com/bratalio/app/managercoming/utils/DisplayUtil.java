/*
 * Reads the screen size in pixels from the current display metrics and converts
 * density-independent units to pixels.
 */
package com.bratalio.app.managercoming.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayUtil {

    /**
     * 屏幕宽度(px)
     */
    public static int getMobileWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getMobileHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values. For example,
        // 10.3 dp at density 1.5 gives 15.45 + 0.5 = 15.95, which truncates to 15.
        return (int) (dpValue * scale + 0.5f);
    }
}
