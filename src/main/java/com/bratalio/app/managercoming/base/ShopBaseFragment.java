/*
 * Base for shop fragments: on creation it locks the host activity to portrait and keeps the
 * application object. The helpers are called by subclasses as needed. initScreenSize stores the
 * display size in static fields shared by all instances, and setViewSize reads and then overwrites
 * them. The remaining helpers launch an activity with one optional string extra, check network
 * availability and show a long toast.
 */
package com.bratalio.app.managercoming.base;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ShopBaseFragment extends Fragment{
    public MyApplication application;
    /**
     * Static, so the last measured value is shared by every fragment; setViewSize replaces the
     * width with a derived fifth.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        application = (MyApplication) getActivity().getApplication();
    }
    /**
     * 获取屏幕分辨率以适应屏幕
     */
    public void initScreenSize() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();
        Display display;
        // API 13+ reads the size through Display.getSize; older versions use getWidth and
        // getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            display = getActivity().getWindowManager().getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
    }
    /**
     * 跳转Activity，使用intent携带一个字符串信息
     */
    public void toActivity(Class<?> myclass, String key, String strMessage) {
        Intent intent = new Intent(getActivity(), myclass);
        // An empty strMessage launches without extras; a null one throws NullPointerException from
        // equals.
        if (!strMessage.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString(key, strMessage);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    /**
     * 设置view的高度长度
     */

    public LinearLayout.LayoutParams setViewSize(int alg) {
        initScreenSize();
        LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        viewLayoutParams.width = screenWidth;
        // After the layout width is taken, screenWidth becomes a fifth plus one, or 0 for widths
        // under 5. For example, 1080 gives 1080/5=216, so 217, and alg 2 then gives a height of
        // 434.
        screenWidth = screenWidth / 5 == 0 ? screenWidth / 5 : screenWidth / 5 + 1;
        int viewHeight = screenWidth * alg;
        viewLayoutParams.height = viewHeight;
        return viewLayoutParams;
    }

    /**
     * 判断网络是否可用
     */
    public static boolean NetIsOK(Context mContext) {
        boolean whatType = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfoActivity = connectivityManager.getActiveNetworkInfo();
            // Unlike MainEntry.NetIsOK, this returns true for any available active network without
            // checking that it is connected.
            if (mobNetInfoActivity == null || !mobNetInfoActivity.isAvailable()) {
                return false;
            } else {
                whatType = true;
            }
        } catch (Exception e) {
        }
        return whatType;
    }
    /**
     * Toast显示的帮助方法
     */
    public void toastMessage(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
        toast.show();
    }
}
