/*
 * Keeps one shared Baidu LocationClient and publishes the latest position through public static
 * fields that other code reads directly. The constructor or instanceLocClient creates the client
 * lazily, registers the listener and applies the options; statLoc then starts requests repeated
 * every span milliseconds. Each accepted callback overwrites latitude, longitude, locType and the
 * trimmed province and city names. These fields hold fixed defaults until the first GPS or network
 * fix arrives.
 */
package com.bratalio.app.managercoming.jpush;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class MapUtils {
    /**
     * One client is shared by all instances; once created it is reused, so a Context passed in
     * later is ignored.
     */
    private static LocationClient mLocationClient = null;
    public static double latitude = 43.914127;
    public static double longitude = 125.330695;
    public static int locType;
    public static String locprovince = "吉林";
    public static String loccity = "长春";
    /**
     * Interval in milliseconds given to setScanSpan: 10000 means one location request every ten
     * seconds.
     */
    private static int span=10000;

    public MapUtils(Context context){
      mLocationClient = instanceLocClient(context);
    }

    public static LocationClient instanceLocClient(Context mContext) {
        // Only the first call builds the client. initLocation must run after the assignment
        // because it reads mLocationClient.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(mContext);
            mLocationClient.registerLocationListener(new MyLocationListenner());
            initLocation();
        }
        return mLocationClient;
    }
    /**
     * Returns null until instanceLocClient or the constructor has run.
     */
    public static LocationClient getmLocationClient(){
        return mLocationClient;
    }
    /***
     * 定位
     */
    public void statLoc() {
        // Does nothing until the client has been created.
        if (null != mLocationClient){
            mLocationClient.start();
        }
    }
    private void stopLoc(){
        if (null != mLocationClient){
            mLocationClient.stop();
        }
    }

    private static void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//gps有效时输出GPS结果
        mLocationClient.setLocOption(option);
    }

    static class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Other result types leave the previous coordinates, type and names untouched.
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                locType = location.getLocType();
                // Both names are replaced together or not at all, so a fix without an address
                // keeps the older pair consistent.
                if (location.getProvince() != null && location.getCity() != null) {
                    // Cuts at the first 省, so 吉林省 becomes 吉林; a name without that character is
                    // stored whole. The city is trimmed at 市 the same way.
                    locprovince = location.getProvince().contains("省") ? location.getProvince().substring(0, location.getProvince().indexOf("省")) : location.getProvince();
                    loccity = location.getCity().contains("市") ? location.getCity().substring(0, location.getCity().indexOf("市")) : location.getCity();
                }
            }
        }

        /**
         * Uses the same trimming, but joins province and city into one string, and returns null
         * when either is null.
         */
        private String subStr(String sheng,String shi){
            String value = null;
            if (sheng != null && shi != null){ //省市信息可能为空
                value = sheng.contains("省") ? sheng.substring(0, sheng.indexOf("省")) : sheng;
                value += shi.contains("市") ? shi.substring(0, shi.indexOf("市")) : shi;
            }
            return value;
        }
    }

}
