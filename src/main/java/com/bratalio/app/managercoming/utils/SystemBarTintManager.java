/*
 * Puts a view as tall as the status bar at the top of the window's decor view and colours it from
 * a resource, for windows whose status bar is see-through. The constructor builds that view
 * hidden. setStatusBarTintEnabled shows or hides it and, in the same call, moves the content view
 * down by the same height, so the tint and the gap under it change together.
 */
package com.bratalio.app.managercoming.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态栏着色: 在 DecorView 顶部放一个状态栏高度的 View, 用颜色资源着色(配合透明状态栏使用),
 * 内容区下移一个状态栏的高度
 */
public class SystemBarTintManager {
    private final View statusBarTintView;
    private final View contentView;
    private final int statusBarHeight;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        contentView = activity.findViewById(android.R.id.content);
        // The height is read once here. If the platform has no such dimension it is 0, and the
        // tint view stays invisible even when enabled.
        statusBarHeight = getStatusBarHeight(activity.getResources());
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        // Starts GONE, so nothing shows until setStatusBarTintEnabled(true).
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // This sets all four paddings of the content view: any left, right or bottom padding it
        // had becomes 0.
        contentView.setPadding(0, enabled ? statusBarHeight : 0, 0, 0);
    }

    /**
     * @param res 颜色(或 drawable)资源
     */
    public void setStatusBarTintResource(int res) {
        statusBarTintView.setBackgroundResource(res);
    }

    private static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is not found, which gives a height of 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
