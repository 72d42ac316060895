/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * its external cache directory. Sizes are summed by a recursive walk and formatted as a short
 * string with two decimals. Clearing deletes the contents of each directory recursively but leaves
 * the cache directories themselves in place.
 */
package com.bratalio.app.managercoming.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存: 内部与外部缓存目录的大小及清除
 */
public class DataCleanManager {

    /**
     * 缓存总大小, 如 "0K"、"12.50KB"、"3.20MB"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted only while storage is mounted, and getFolderSize also
        // returns 0 for a null directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清除内部与外部缓存目录中的内容
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // Each child directory is emptied before it is deleted, because File.delete fails on a
        // directory that still has entries.
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Steps up by 1024 per unit. For example, 5,000,000 bytes gives 4882.81 KB, then 4.768 MB, so
     * the result is "4.77MB". Anything under 1024 bytes reads "0K".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return scale(gigaByte) + "GB";
        }
        return scale(teraBytes) + "TB";
    }

    private static String scale(double value) {
        // Going through Double.toString makes the decimal match the printed double before rounding
        // half up to two places, so 1.005 becomes 1.01. toPlainString keeps trailing zeros, so
        // 12.5 prints as "12.50".
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
