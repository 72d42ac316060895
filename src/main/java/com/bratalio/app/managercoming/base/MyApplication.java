/*
 * Sets up process-wide services when the application starts. It builds the Retrofit APIService
 * with Gson conversion, builds the shared image options with memory and disk caching, and starts
 * the image loader, xUtils, JPush and the NIM UI kit. It then loads the saved user into the static
 * UserToken. The static fields are only filled in onCreate, so code that runs before it sees them
 * as null. Activities are tracked in separate lists that a matching exit call finishes as a group.
 */
package com.bratalio.app.managercoming.base;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.bratalio.app.managercoming.jpush.NimNotyActivity;
import com.bratalio.app.managercoming.service.APIService;
import com.bratalio.app.managercoming.utils.Utils;
import com.netease.nim.uikit.NimUIKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 全局: 网络接口、图片加载参数、当前用户、各组 Activity
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    public static APIService apiService;
    public static DisplayImageOptions options;
    /**
     * One shared instance is created when the class loads; setUserToken overwrites its fields in
     * place, so every holder of this reference sees the new user.
     */
    public static UserToken userToken = new UserToken();

    /**
     * Each list keeps its activities referenced until the matching exit call clears it.
     */
    private List<Activity> golbalActivitys = new ArrayList<>();
    private List<Activity> fragmentActivitys = new ArrayList<>();
    private List<Activity> goodsListActivitys = new ArrayList<>();
    private List<Activity> registerActivitys = new ArrayList<>();
    private List<Activity> userSafeActivitys = new ArrayList<>();
    private List<Activity> orderActivitys = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The API service is built before anything else here, so screens that start after onCreate
        // can call it.
        apiService = new Retrofit.Builder()
                .baseUrl(Utils.strUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIService.class);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The loader must be initialised before any displayImage call, such as the ones in the
        // category grid.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        x.Ext.init(this);
        JPushInterface.init(this);
        NimUIKit.init(this);
        NimUIKit.setNotificationEntrance(NimNotyActivity.class);
        // The preferences are stored in Utils before setUserToken reads from them, so other code
        // can reuse the same handle to save or clear the user.
        Utils.spUserToken = getSharedPreferences(Utils.USERTOKENID, MODE_PRIVATE);
        setUserToken(Utils.spUserToken);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public UserToken getUserToken() {
        return userToken;
    }

    /**
     * Keys that are absent read back as empty strings, so after this call the three fields are ""
     * rather than null when no user is saved.
     */
    public void setUserToken(SharedPreferences sp) {
        userToken.setUserId(sp.getString(Utils.userId, ""));
        userToken.setUserToken(sp.getString(Utils.userToken, ""));
        userToken.setUserTel(sp.getString(Utils.userTel, ""));
    }

    /**
     * Finishes each activity and then empties the list, so a second exit call does nothing and the
     * finished activities are no longer referenced.
     */
    private void exit(List<Activity> activitys) {
        for (Activity activity : activitys) {
            activity.finish();
        }
        activitys.clear();
    }

    public void addGolbalActivitys(Activity activity) {
        golbalActivitys.add(activity);
    }

    public void exitGolbalActivitys() {
        exit(golbalActivitys);
    }

    public void addFragments(Activity activity) {
        fragmentActivitys.add(activity);
    }

    public void exitFragmetactivitys() {
        exit(fragmentActivitys);
    }

    public void addGoodsListActivity(Activity activity) {
        goodsListActivitys.add(activity);
    }

    public void exitGoodsListActivity() {
        exit(goodsListActivitys);
    }

    public void addRegisterActivity(Activity activity) {
        registerActivitys.add(activity);
    }

    public void exitRegisterActivity() {
        exit(registerActivitys);
    }

    public void addUserSafeActivity(Activity activity) {
        userSafeActivitys.add(activity);
    }

    public void exitUserSafeActivity() {
        exit(userSafeActivitys);
    }

    public void addOrderActivity(Activity activity) {
        orderActivitys.add(activity);
    }

    public void exitOrderActivity() {
        exit(orderActivitys);
    }
}
