/*
 * Collects app-wide values as static fields: server result codes, base addresses, user-facing
 * message strings, key names and mutable flags. Nothing here sets the flags or the preference
 * handles, so other code must assign and reset them. Because they are plain statics, every reader
 * sees the last write.
 */
package com.bratalio.app.managercoming.utils;

import android.content.SharedPreferences;

public class Utils {
    // 服务器状态
    public static final int resultSuccessCode = 200;
    /**
     * Checks compare result codes by exact value, so a code other than 200 or 201 matches neither
     * constant.
     */
    public static final int resultFailCode = 201;

    /**
     * strUrl and imgUrl end with a slash, so appending "a" to strUrl gives ".../dd21/a". hotUrl is
     * already a full path.
     */
    public static final String strUrl = "http://www.shop-server.example/dd21/";
    public static final String imgUrl = "http://www.shop-server.example:8081/";
    public static final String hotUrl = "http://203.0.113.10:8801/index.php/address/login";

    // 获取数据失败
    public static final String strGetDataFial = "数据获取失败,请稍候重试";
    // 数据加载完成
    public static final String dataGetHasFinished = "数据加载完成";
    // 网络不可用
    public static final String netWorkisUnAvailable = "当前网络不可用,请稍后重试";
    // 当前用户在别的地点登录
    public static final String tostUserLoginOtherMessage = "您的账号在其他地点登录,请您重新登录";

    // 短信服务号码
    public static final String SMSCenter = "1069000000000";
    // 短信次数超限提示
    public static final String SMSNumber = "短信数今天已超过10次,请于明天在获取";

    public static final int POSOfRESULT = 0;

    /**
     * These key names are not final, so reassigning one changes the key that every later lookup
     * uses.
     */
    public static String USERTOKENID = "USERTOKENID";
    public static String userId = "USERID";
    public static String userToken = "USERTOKEN";
    public static String userTel = "USERTEL";

    public static String pushStatus = "PUSHTOKEN";


    public static boolean collectState = true;

    public static int upLoadImgNumber = 5;
    public static int upLoadImgSize = 100;
    public static int imgName = 0;


    // 声明 userToken 的 SharedPreferences
    public static SharedPreferences spUserToken;
    /**
     * Both handles are null until other code assigns them, so calling a method on one before that
     * throws NullPointerException.
     */
    public static SharedPreferences spUserIfHasLogInOther;


    // 动态切换

    // 购物车主页面刷新
    public static boolean ifRefreshShopCart = false;
    // 我的主页面刷新
    public static boolean ifRefreshMyMain = false;
    // 首页刷新
    public static boolean ifRefreshHomePageFragment = false;

    // 从分类去购物车
    public static boolean fromClassfiToShopCar = false;
    // 从分类到列表到
    public static boolean fromClassify = false;
    // 从主页到分类
    public static boolean ifFromHomeToClassfy = false;

    public static boolean isPush = true;

    public static String USEHASLOGINOTHER = "USEHASLOGINOTHER";

    public static   String actionId = null;

    // 是否前往服务
    public static  boolean ifGoPermession = false;


    // 是否前往登录
    public static boolean ifGoToLogin = false;

    // 请求失败
    public static int resultRequestFailCode = 261;
    // 未登录
    public static int resultNotLoginCode = 262;

}
