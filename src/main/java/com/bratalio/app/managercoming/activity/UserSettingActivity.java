/*
 * Runs the settings screen. initViews shows the app version, cache size and current push flag, and
 * labels the bottom button for logging in or out depending on whether userId and userToken are
 * both non-empty. Clicks go through onClick: the toggle flips the static Utils.isPush flag, syncs
 * it with the server and the push library, and resets the toggle to match; the cache row clears
 * the cache and re-reads its size; help and about open AboutActivity; the bottom button blanks the
 * stored credentials and opens LogInActivity. The preferences editor used at logout is created in
 * initViews, so initViews must run before any click.
 */
package com.bratalio.app.managercoming.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.jpush.PushUtils;
import com.bratalio.app.managercoming.utils.DataCleanManager;
import com.bratalio.app.managercoming.utils.PushStateUtils;
import com.bratalio.app.managercoming.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class UserSettingActivity extends BaseActivity implements View.OnClickListener {

    private ToggleButton user_setting_tbtn;
    private RelativeLayout user_setting_cache_rl, user_setting_help_rl, user_setting_about_rl;
    private SharedPreferences.Editor editor;
    private TextView user_setting_cache_txt, app_ver_txt;
    private Button user_setting_logout_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        setMyBtnBack();
        setMyTitle("设置");
        initUserToken();
        initViews();
    }


    private void initViews() {
        app_ver_txt = findViewById(R.id.app_ver_txt);
        app_ver_txt.setText("版本号:" + getPackageInfo(this).versionName);
        user_setting_tbtn = findViewById(R.id.user_setting_tbtn);
        user_setting_cache_rl = findViewById(R.id.user_setting_cache_rl);
        user_setting_help_rl = findViewById(R.id.user_setting_help_rl);
        user_setting_about_rl = findViewById(R.id.user_setting_about_rl);
        user_setting_cache_txt = findViewById(R.id.user_setting_cache_txt);
        user_setting_logout_btn = findViewById(R.id.user_setting_logout_btn);
        // A null or empty id or token counts as logged out, so a stored id with an empty token
        // still shows the log-in label.
        if (userToken == null || userId == null || userToken.isEmpty() || userId.isEmpty()) {
            //未登录显示登录
            user_setting_logout_btn.setText("登陆");
            user_setting_logout_btn.setTextColor(Color.parseColor("#ffffff"));
            user_setting_logout_btn.setBackgroundResource(R.color.color_a143ea);
        } else {
            //已登录显示退出登录
            user_setting_logout_btn.setTextColor(Color.parseColor("#ffffff"));
            user_setting_logout_btn.setBackgroundResource(R.color.color_dedede);
            user_setting_logout_btn.setText("退出登陆");
        }
        //show缓存
        user_setting_cache_txt.setText(DataCleanManager.getTotalCacheSize(this));
        // The toggle starts from the static Utils.isPush flag, not from anything read in this
        // screen.
        user_setting_tbtn.setChecked(Utils.isPush);
        // The same preferences file is stored in Utils.spUserToken, and its editor is kept for the
        // logout branch.
        Utils.spUserToken = getSharedPreferences(Utils.USERTOKENID, MODE_PRIVATE);
        editor = Utils.spUserToken.edit();
        //推送状态按钮监听
        user_setting_tbtn.setOnClickListener(this);
        //清缓存按钮监听
        user_setting_cache_rl.setOnClickListener(this);
        //帮助按钮监听
        user_setting_help_rl.setOnClickListener(this);
        //关于按钮监听
        user_setting_about_rl.setOnClickListener(this);
        user_setting_logout_btn.setOnClickListener(this);
    }


    /*
     *获取当前应用版本号
     * */
    private static PackageInfo getPackageInfo(Context context) {
        // Stays null when the lookup throws; the exception is printed, not rethrown.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /*
     * 设置用户推送状态
     * */
    private void setPushState() {
        // Requires both a user id and a token, then network; if either check fails the flag stays
        // unchanged and only a toast is shown.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userToken)) {
            if (NetIsOK(getApplicationContext())) {
                // The flag flips locally before the request, and the new value goes to the server
                // as "on" or "off", so true becomes "on".
                Utils.isPush = !Utils.isPush;
                //与服务器同步推送状态
                setServerPushState(userId, userToken, Utils.isPush == true ? "on" : "off");
                PushUtils.setPush(application, Utils.isPush);
            } else {
                toastMessage("设置失败，请检查网络");
            }
        } else {
            toastMessage("请登录后进行设置，才可生效");
        }
        // The ToggleButton has already flipped itself; it shows the state actually in force.
        user_setting_tbtn.setChecked(Utils.isPush);
    }

    /*
     * 设置推送服务器连接
     * */
    private void setServerPushState(String userId, String token, String push_state) {
        // Both callbacks are empty, so the server's answer is never read and cannot change the
        // local flag.
        Call<PushStateUtils> call = MyApplication.apiService.queryPushSet(userId, token, push_state);
        call.enqueue(new retrofit2.Callback<PushStateUtils>() {
            @Override
            public void onResponse(Call<PushStateUtils> call, Response<PushStateUtils> response) {
            }

            @Override
            public void onFailure(Call<PushStateUtils> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_setting_tbtn:
                //点击推送状态按钮
                setPushState();
                break;
            case R.id.user_setting_cache_rl:
                //清除缓存
                DataCleanManager.clearAllCache(getApplicationContext());
                // The size is read again after clearing, so the label shows what remains.
                user_setting_cache_txt.setText(DataCleanManager.getTotalCacheSize(this));
                break;
            case R.id.user_setting_help_rl:
                //点击帮助按钮
                toActivity(AboutActivity.class, "wbState", "help");
                break;
            case R.id.user_setting_about_rl:
                //点击关于按钮
                toActivity(AboutActivity.class, "wbState", "about");
                break;
            case R.id.user_setting_logout_btn:
                // Blanks the stored id, token and phone; commit writes them synchronously before
                // the updated preferences are handed to the application.
                editor.putString(Utils.userId, "");
                editor.putString(Utils.userToken, "");
                editor.putString(Utils.userTel, "");
                editor.commit();
                application.setUserToken(Utils.spUserToken);
                // Sets the three refresh flags in Utils so those screens can see the login state
                // changed.
                Utils.ifRefreshMyMain = true;
                Utils.ifRefreshShopCart = true;
                Utils.ifRefreshHomePageFragment = true;
                // The same branch runs when the user is not logged in, so the log-in label also
                // blanks the stored values before opening LogInActivity with userState "no".
                toActivity(LogInActivity.class, "userState", "no");
                finish();
                break;
        }
    }

}
