/*
 * Base for the app's activities. onCreate locks portrait, registers the activity with
 * MyApplication, makes the status bar translucent and tinted, loads the user's id, phone and token
 * into static fields, and reads the login-elsewhere flag. The remaining methods are helpers that
 * subclasses call after setContentView: title and back-button setup against fixed view ids, a
 * right-hand title action routed to a TitleRight callback, toasts, a connectivity check, activity
 * launch with one string extra, JSON and number formatting, and keyboard toggling. clearUserToken
 * and goLogin wipe the stored user, set a flag in a second preferences file and open
 * LogInActivity.
 */
package com.bratalio.app.managercoming.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.utils.SystemBarTintManager;
import com.bratalio.app.managercoming.utils.Utils;

import java.text.DecimalFormat;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity {
    private RelativeLayout publicActivityTitle;
    private TextView textTitle;
    public ImageView title_left_img;
    private RelativeLayout relative;
    public TextView title_right_txt, title_center_txt;
    public LinearLayout title_linear;
    public MyApplication application;
    //Progress
    private RelativeLayout relativeLayoutLoading;

    private TextView textLoad; //点击加载
    private ImageView btnBack;
    private TextView edit_txt;
    private Intent intent;
    private Bundle bundle;

    //用户基本信息
    public static String userId;
    public static String userTel;
    public static String userToken;
    private SharedPreferences.Editor editor;

    private static boolean state;

    //用户是否在其他端登录
    public SharedPreferences userHasLoginOther;
    private SharedPreferences.Editor userHasLoginOtherEditor;
    /**
     * Copy of the hasLoginOther flag as last read by getLoginState.
     */
    public boolean loginOtherState = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        application = (MyApplication) getApplication();
        application.addGolbalActivitys(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        initUserToken();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.title_violet);
        // Runs at the end of onCreate, so subclasses can read loginOtherState once super.onCreate
        // returns.
        getLoginState();
    }


    /**
     * Looks up the title bar views. It needs the layout in place, so noPulbicEdit calls it each
     * time instead of onCreate.
     */
    private void initView() {
        title_left_img = (ImageView) this.findViewById(R.id.title_left_img);
        title_right_txt = (TextView) this.findViewById(R.id.title_right_txt);
        title_center_txt = (TextView) this.findViewById(R.id.title_center_txt);
        title_linear = (LinearLayout) this.findViewById(R.id.title_linear);

    }


    public void noPulbicEdit(String text) {
        initView();
        title_center_txt.setText(text);
        title_center_txt.setVisibility(View.VISIBLE);
        title_linear.setVisibility(View.GONE);
        title_right_txt.setVisibility(View.GONE);
    }

    /**
     * Finds the title view on the first call only and reuses it. A call with a String argument
     * resolves to this overload, not Activity.setTitle(CharSequence).
     */
    public void setTitle(String title) {
        if (textTitle == null) {
            textTitle = (TextView) this.findViewById(R.id.textTitleName);
        }
        textTitle.setText(title);
    }

    public void setBtnBack() {
        if (btnBack == null) {
            btnBack = (ImageView) findViewById(R.id.imgBack);
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Unlike setTitle, looks up my_title_name on every call.
     */
    public void setMyTitle(String title) {

        textTitle = (TextView) this.findViewById(R.id.my_title_name);
        textTitle.setText(title);
    }

    public void setMyBtnBack() {
        btnBack = (ImageView) findViewById(R.id.my_back_btn);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Back steps through the WebView history first and closes the activity only when no history is
     * left.
     */
    public void setMyHotMoneyBack(final WebView webView) {
        btnBack = (ImageView) findViewById(R.id.my_back_btn);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }


    /**
     * The tap is passed to the callback from setTitleRightOnClick, so that callback must be set
     * before the text can be tapped.
     */
    public void setMyRightTxt(final String text) {
        edit_txt = (TextView) this.findViewById(R.id.public_my_title_edit_txt);
        edit_txt.setVisibility(View.VISIBLE);
        edit_txt.setText(text);
        edit_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleRight.titleRightOnclick();
            }
        });

    }

    /**
     * Depends on setMyRightTxt having looked up edit_txt first.
     */
    public void goneMyRigthTxt() {
        edit_txt.setVisibility(View.GONE);
    }


    private TitleRight titleRight;

    public void setTitleRightOnClick(TitleRight titleRight) {
        this.titleRight = titleRight;
    }

    public interface TitleRight {
        void titleRightOnclick();
    }

    /**
     * 设置透明通知栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // are.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    public void toastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    /**
     * 判断是否有网
     */
    public static boolean NetIsOK(Context mContext) {
        boolean whatType = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfoActivity = connectivityManager.getActiveNetworkInfo();
            if (mobNetInfoActivity == null || !mobNetInfoActivity.isAvailable()) {
                whatType = false;
            } else {
                return true;
            }
        } catch (Exception e) {
        }
        return whatType;
    }

    /**
     * The extra is attached only for a non-null, non-empty message; otherwise the activity starts
     * with no extras.
     */
    public void toActivity(Class<?> myclass, String key, String strMessage) {

        intent = new Intent(this, myclass);

        if (strMessage != null && !strMessage.isEmpty()) {
            bundle = new Bundle();
            bundle.putString(key, strMessage);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    /**
     * 解析json对象返回key，value数组
     */

    public static String[] analyzeJsonToArray(JsonObject jsonObject, String type) {

        String[] strings = jsonObject.toString().replace("}", "").replace("{", "").replace("\"", "").split(",");
        String[] stringsName = null;
        if (type.equals("key")) {
            stringsName = new String[strings.length];
            for (int i = 0; i < strings.length; i++) {
                stringsName[i] = strings[i].split(":")[0];
            }
        } else if (type.equals("value")) {
            stringsName = new String[strings.length];
            for (int i = 0; i < strings.length; i++) {
                stringsName[i] = strings[i].split(":")[1];
            }
        }

        return stringsName;
    }


    /**
     * float保留两位小数
     */
    public static String setFloatTwoZero(float num) {
        String result;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        result = decimalFormat.format(num);
        return result;
    }

    /**
     * Whole-number pattern with half-even rounding: 2.5f gives "2" and 3.5f gives "4".
     */
    public static String setFloatNoZero(float num) {
        String result;
        DecimalFormat decimalFormat = new DecimalFormat("0");
        result = decimalFormat.format(num);
        return result;
    }

    /**
     * 隐藏和显示键盘
     */
    public void dimssKeyBroad() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * 获取用户的信息
     */

    public void initUserToken() {
        userToken = application.getUserToken().getUserToken();
        userId = application.getUserToken().getUserId();
        userTel = application.getUserToken().getUserTel();
    }


    /**
     * 清除用户信息
     */
    public void clearUserToken() {
        // Writes null for the three keys and commits synchronously. It then hands the preferences
        // to MyApplication and reloads the static fields so they match.
        Utils.spUserToken = getSharedPreferences(Utils.USERTOKENID, MODE_PRIVATE);
        editor = Utils.spUserToken.edit();
        editor.putString(Utils.userId, null);
        editor.putString(Utils.userToken, null);
        editor.putString(Utils.userTel, null);
        editor.commit();
        application.setUserToken(Utils.spUserToken);
        initUserToken();
        // Also marks the account as logged in elsewhere, until the next sign-in resets it.
        setLoginState();
    }


    /**
     * 用户是否在其他端登录了
     */
    private void setLoginState() {
        // Kept in a preferences file of its own, apart from the token file.
        Utils.spUserIfHasLogInOther = getSharedPreferences(Utils.USEHASLOGINOTHER, MODE_PRIVATE);
        userHasLoginOtherEditor = Utils.spUserIfHasLogInOther.edit();
        userHasLoginOtherEditor.putBoolean("hasLoginOther", true);
        userHasLoginOtherEditor.commit();

    }

    /**
     * Reads false when the flag has never been written.
     */
    public boolean getLoginState() {
        userHasLoginOther = getSharedPreferences(Utils.USEHASLOGINOTHER, MODE_PRIVATE);
        loginOtherState = userHasLoginOther.getBoolean("hasLoginOther", false);
        return loginOtherState;

    }


    /**
     * clearUserToken sets the flag before getLoginState reads it, so the toast shows on every
     * call. The login screen then opens with userState set to need.
     */
    public void goLogin() {
        clearUserToken();
        if (getLoginState()) {
            toastMessage("您的账号在其他地点登录,请您重新登录");
        }
        toActivity(LogInActivity.class, "userState", "need");
    }


}
