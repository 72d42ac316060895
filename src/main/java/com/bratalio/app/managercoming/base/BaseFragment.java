/*
 * Serves as the base for fragments that force portrait orientation and cache the host activity,
 * image loader, application and a Gson instance when created. Showing a fragment again through
 * onHiddenChanged calls lazyLoad, so subclasses load data on each reshow. A persisted
 * "hasLoginOther" flag is read on creation and set by clearUserToken. goLogin chains
 * clearUserToken, a flag check, a toast and a jump to the login screen. The static token fields
 * are shared by every subclass instance and only change when initUserToken runs.
 */
package com.bratalio.app.managercoming.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.activity.LogInActivity;
import com.bratalio.app.managercoming.utils.Utils;

public abstract class BaseFragment extends Fragment {

    protected MainEntry activity;

    protected ImageLoader imageLoader;
    public MyApplication application;
    public Gson actionGson;
    /**
     * Static, so all fragments see the same values, and they stay stale until some instance calls
     * initUserToken again.
     */
    public static String userToken;
    public static String userId;
    public static String userTel;

    /**
     * Defaults to false and is only changed in onHiddenChanged, so it stays false until the
     * fragment has been hidden and then shown.
     */
    protected boolean isVisible;

    private SharedPreferences.Editor editor;

    public interface OnToShopCrarButtonClick {
        void onToShopClick();
    }

    public OnToShopCrarButtonClick onToShopCrarButtonClick;

    public SharedPreferences userHasLoginOther;
    private SharedPreferences.Editor userHasLoginOtherEditor;

    public boolean loginOtherState;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制屏幕竖屏
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Throws ClassCastException if the host activity is not a MainEntry.
        activity = (MainEntry) getActivity();
        imageLoader = ImageLoader.getInstance();
        application = (MyApplication) getActivity().getApplication();
        actionGson = new Gson();
        // Runs last so that loginOtherState is already filled when subclasses continue their own
        // onCreate.
        getLoginState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            isVisible = false;
        } else {
            isVisible = true;
            // Fires only on hidden-to-shown changes, not when the fragment is first added.
            onVisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected abstract void lazyLoad();

    protected void onInvisible() {
    }


    /**
     * Returns true only when an active network exists and reports available; any exception, such
     * as a null connectivity service, yields false.
     */
    public static boolean NetIsOK(Context mContext) {
        boolean whatType = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);// 判断网络状态
            NetworkInfo mobNetInfoActivity = connectivityManager.getActiveNetworkInfo();
            if (mobNetInfoActivity != null && mobNetInfoActivity.isAvailable()) {
                return true;
            } else {
                whatType = false;
            }
        } catch (Exception e) {
        }
        return whatType;
    }


    //弹出Toast提示
    public void toastMessage(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
        toast.show();
    }

    //跳转到下一个界面
    public void toActivity(Class<?> myclass, String key, String strMessage) {
        Intent intent = new Intent(getActivity(), myclass);
        // strMessage must be non-null; an empty string sends the intent with no extras.
        if (!strMessage.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString(key, strMessage);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 设置进入我的售车界面的回调
     *
     * @param onToShopCrarButtonClick
     */
    public void setShopCrarButtonClick(OnToShopCrarButtonClick onToShopCrarButtonClick) {
        this.onToShopCrarButtonClick = onToShopCrarButtonClick;
    }


    /**
     * 清空保存的userToken 、userId、 userTel，并标记为其他地点登录
     */
    public void clearUserToken() {
        // Reassigns the shared Utils.spUserToken so the application receives the same preferences
        // object that was just cleared.
        Utils.spUserToken = getActivity().getSharedPreferences(Utils.USERTOKENID, Activity.MODE_PRIVATE);
        editor = Utils.spUserToken.edit();
        editor.putString(Utils.userId, "");
        editor.putString(Utils.userToken, "");
        editor.putString(Utils.userTel, "");
        // commit writes synchronously, so the empty values are stored before the application
        // reloads its token.
        editor.commit();
        application.setUserToken(Utils.spUserToken);
        setLoginState();
    }

    /**
     * 设置用户是否登录，用于其他地点登录
     */
    private void setLoginState() {
        Utils.spUserIfHasLogInOther = getActivity().getSharedPreferences(Utils.USEHASLOGINOTHER, Activity.MODE_PRIVATE);
        userHasLoginOtherEditor = Utils.spUserIfHasLogInOther.edit();
        // Nothing in this class writes false back to this key.
        userHasLoginOtherEditor.putBoolean("hasLoginOther", true);
        userHasLoginOtherEditor.commit();
    }

    /**
     * 获取用户是否在其他地点登录
     */
    public boolean getLoginState() {
        userHasLoginOther = getActivity().getSharedPreferences(Utils.USEHASLOGINOTHER, Activity.MODE_PRIVATE);
        // A missing key (nothing written before the first sign-in) reads as not logged in elsewhere.
        loginOtherState = userHasLoginOther.getBoolean("hasLoginOther", false);
        return loginOtherState;
    }



    /**
     * Assumes application.getUserToken() is non-null; it is fetched three times, once per field.
     */
    public void initUserToken() {
        userToken = application.getUserToken().getUserToken();
        userId = application.getUserToken().getUserId();
        userTel = application.getUserToken().getUserTel();
    }

    /**
     * 用户其他地点登录，清空Token且跳转值登录界面。
     */
    public void goLogin() {
        clearUserToken();
        // clearUserToken has just stored true, so this read returns true and the toast appears.
        if (getLoginState()) {
            toastMessage("您的账号在其他地点登录,请您重新登录");
        }
        // Passes "need" under the key "userState" to the login screen.
        toActivity(LogInActivity.class, "userState", "need");
    }
}
