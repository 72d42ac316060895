/*
 * Checks both external storage permissions and, if either is missing, requests both together under
 * REQUEST_CODE_STORAGE. The answer arrives later in the activity's callback, not in the return
 * value.
 */
package com.bratalio.app.managercoming.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 存储权限: 未授权时申请读写外部存储, 结果由 Activity 的 onRequestPermissionsResult 处理
 */
public class PermissionsUtil {
    /**
     * The activity's result callback must match this code to tell this request apart from its
     * other requests.
     */
    public static final int REQUEST_CODE_STORAGE = 1;

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * @return 两项都已授权时为 true; 否则发出申请(两项一起, 调用方按两项的结果判断)并返回 false
     */
    public static boolean checkAndRequestPermissions(Activity activity) {
        boolean granted = true;
        for (String permission : STORAGE_PERMISSIONS) {
            // The loop checks every entry without stopping early, and one missing grant is enough
            // to make the result false.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (!granted) {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
        }
        return granted;
    }
}
