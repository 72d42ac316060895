// Stand-in for the JPush SDK's JPushInterface (a push service, not reachable here): the static
// members the app calls (MyApplication, MainEntry, jpush/PushUtils). The stopped/resumed state
// and the alias are kept in a private preferences file, so the app can read back what it set;
// setAlias answers its callback with code 0 on the main looper. Notices reach the app the way the
// real service hands them on, as broadcasts with the actions and extras below: see StandInPushServer.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    // the real SDK's broadcast actions and extras
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_INIT = "init";
    private static final String KEY_STOPPED = "stopped";
    private static final String KEY_ALIAS = "alias";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        prefs(context).edit().putBoolean(KEY_INIT, true).commit();
    }

    // The real SDK counts screen visits here; nothing to do in the stand-in.
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).commit();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).commit();
    }

    static boolean isInitialized(Context context) {
        return prefs(context).getBoolean(KEY_INIT, false);
    }

    static String alias(Context context) {
        return prefs(context).getString(KEY_ALIAS, null);
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        prefs(context).edit().putString(KEY_ALIAS, alias).commit();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }
}
