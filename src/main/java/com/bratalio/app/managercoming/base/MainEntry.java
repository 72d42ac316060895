/*
 * Hosts the app's main screen. It first shows a splash image fetched from the server, or a bundled
 * default when offline or when the fetch fails, with a five-second skip countdown. The splash ends
 * either through a delayed Handler message or through the skip button, and both run
 * initCheckVersion and then initFragment. initCheckVersion asks for storage permissions on API
 * 23+, and getVersion's update check runs only once both grants are recorded in the "checkVersion"
 * preferences. showFragment keeps one fragment instance per bottom tab and swaps tabs by hiding
 * all of them and then showing or adding the chosen one.
 */
package com.bratalio.app.managercoming.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.bean.ClassifyActionBean;
import com.bratalio.app.managercoming.fragment.ClassifyFragment;
import com.bratalio.app.managercoming.fragment.HomePageMainFragment;
import com.bratalio.app.managercoming.fragment.MyMainFragment;
import com.bratalio.app.managercoming.fragment.ShopCartFragment;
import com.bratalio.app.managercoming.jpush.MapUtils;
import com.bratalio.app.managercoming.utils.LoadingUtils;
import com.bratalio.app.managercoming.utils.PermissionsUtil;
import com.bratalio.app.managercoming.utils.SystemBarTintManager;
import com.bratalio.app.managercoming.utils.UpVersionLoadUtils;
import com.bratalio.app.managercoming.utils.Utils;
import com.bratalio.app.managercoming.widget.UpdateManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description：程序入口类
 */
public class MainEntry extends FragmentActivity implements View.OnClickListener{

    private MyApplication application;
    private HomePageMainFragment homePageMainFragment;
    private FragmentManager fm;
    /**
     * Tab currently shown (1 home, 2 classify, 3 shop cart, 4 me); onKeyDown reads it to choose
     * between returning home and exiting.
     */
    private int fragmetnPosition;
    private ImageView start_rl;
    private RadioButton rb_home, rb_classfy, rb_ShopCar, rb_me;
    private ClassifyFragment classifyFragment;
    /**
     * Carries the category id into the classify tab; showFragment(2) resets it to the string
     * "null" unless idState is set.
     */
    private ClassifyActionBean actionBean;
    /**
     * Set true only around the home-to-classify jump, so showFragment(2) keeps the chosen id
     * instead of resetting it.
     */
    private boolean idState = false;
    private MyMainFragment myMainFragment;

    private ShopCartFragment shopCartFragment;
    private RelativeLayout relativeLayoutShopNumber, relativeShopCar;
    private TextView textViewShopNumber,btnGo;
    private RelativeLayout relativeShape;
    private FragmentTransaction transaction;
    //检查版本更新
    private UpdateManager mUpdateManager;
    private SharedPreferences.Editor userCheckVersion;
    private static final String LOGOURL = "LOGOURL";
    /**
     * Preferences file "checkVersion"; it holds flag0 and flag1, the persisted read and write
     * storage grants that gate getVersion.
     */
    public static SharedPreferences spUserVersion;
    /**
     * Static, so it outlives this activity instance. The skip button sets it false so the
     * still-queued end-of-splash message does nothing, and after that only the double-back exit
     * path sets it true again.
     */
    private static boolean ifGetUserVersionMessage = true;
    /**
     * Countdown length in milliseconds; initTimer copies it into time.
     */
    private long timeLenght = 5 * 1000;
    /**
     * Remaining countdown in milliseconds, decremented by countdownHandler on each tick.
     */
    private long time;
    /**
     * Receives the delayed end-of-splash message posted after the fetched image settles; it is
     * skipped when the skip button has already run the same steps.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(ifGetUserVersionMessage) {
                start_rl.setVisibility(View.GONE);
                btnGo.setVisibility(View.GONE);
                initCheckVersion();
                initFragment();
            }
        }
    };
    private ImageView imgDefort;
    /**
     * Time of the last back press on the home tab; starting at 0 makes the first press always show
     * the exit hint.
     */
    private long mExitTime = 0;
    private SharedPreferences.Editor editor;
    /**
     * Once set true these stay true for the activity's life; they are not reset for each
     * permission request.
     */
    private boolean readGranted = false, writeGranted = false;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Delay in milliseconds between the splash settling and the end-of-splash message.
     */
    private int loadingTime = 5000;
    /**
     * Same work as handler, but it also hides the default image; used on the offline or
     * failed-fetch path.
     */
    Handler handlerDefort = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(ifGetUserVersionMessage) {
                start_rl.setVisibility(View.GONE);
                imgDefort.setVisibility(View.GONE);
                btnGo.setVisibility(View.GONE);
                initCheckVersion();
                initFragment();
            }
        }
    };
    /**
     * Runs on the main thread once per timer tick and updates the skip label. With time at 5000
     * the ticks show 5s, 4s, 3s, 2s, 1s; after the fifth tick time reaches 0 and the timer is
     * cancelled.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            btnGo.setText(time / 1000 + "s|跳过");
            time -= 1000;
            if (time <= 0) {
                clearTimer();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main_entry);
        // Preferences and the editor must exist before initView, because the permission callback
        // and initCheckVersion read and write them later.
        spUserVersion = getSharedPreferences("checkVersion", MODE_PRIVATE);
        editor = spUserVersion.edit();
        // Starts the location client; onDestroy stops it.
        MapUtils.instanceLocClient(MainEntry.this).start();
        application = (MyApplication) getApplication();
        application.addFragments(this);
        // Translucent status is requested only on API 19+, where FLAG_TRANSLUCENT_STATUS exists;
        // the tint manager then colours the area behind it.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.title_violet);//通知栏所需颜色
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        actionBean = new ClassifyActionBean();
        fm = getFragmentManager();
        initView();
    }

    /**
     * 获取最新版本文件
     */
    private void getVersion(){
        // Asks the server for the latest release. When its version_code is greater than this
        // package's versionCode, it builds an UpdateManager with the download URL, type and
        // version name. For example, local 12 and server "13" builds one, while equal codes do
        // nothing.
        Call<UpVersionLoadUtils> call = application.apiService.queryUpData(1);
        call.enqueue(new Callback<UpVersionLoadUtils>() {
            @Override
            public void onResponse(Call<UpVersionLoadUtils> call, Response<UpVersionLoadUtils> response) {
                // Only a successful HTTP response with a body, whose result equals
                // Utils.resultSuccessCode, is used; every other outcome, including onFailure, is
                // ignored silently.
                if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
                    UpVersionLoadUtils upVersionLoadUtils = response.body();
                    if (upVersionLoadUtils.result == Utils.resultSuccessCode) {
                        try {
                            int code = getVersionCode(MainEntry.this);
                            // A non-numeric version_code throws NumberFormatException, and a null
                            // package info throws on access; both land in the empty catch, so no
                            // update prompt appears.
                            int codeServer = Integer.valueOf(upVersionLoadUtils.getData().getVersion_code());
                            if (code < codeServer) {
                                mUpdateManager = new UpdateManager(MainEntry.this,
                                        upVersionLoadUtils.getData().getUpgrade_url(), upVersionLoadUtils.getData().getType(), upVersionLoadUtils.getData().getVersion_name(), application);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UpVersionLoadUtils> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart badge is refreshed on every resume, so changes made on other screens show when
        // returning.
        setShopShapeVisiable();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);//onPauseActivity
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending end-of-splash messages so they cannot start fragment work after the
        // activity is destroyed.
        handler.removeMessages(1);
        handlerDefort.removeMessages(1);
        if (MapUtils.getmLocationClient() != null) {
            MapUtils.getmLocationClient().stop();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The first pass checks whether this result covers both storage permissions.
        boolean readAsked=false,writeAsked=false;
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                 readAsked=true;
            }
            if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                 writeAsked=true;
            }
        }
        // When both were requested, each granted one is persisted as flag0 (read) or flag1
        // (write). A denial writes nothing, so a previously stored true is kept.
        if(readAsked&&writeAsked){
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)&&grantResults[i]== PackageManager.PERMISSION_GRANTED) {
                    readGranted=true;
                    editor.putBoolean("flag0", readGranted);
                    editor.commit();
                } else if(permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)&&grantResults[i]== PackageManager.PERMISSION_GRANTED){
                    writeGranted=true;
                    editor.putBoolean("flag1", writeGranted);
                    editor.commit();
                }
                // Stops scanning once both fields are true.
                if(readGranted&&writeGranted)break;
            }
        }else{
            // A result that does not include both storage permissions is treated as both granted
            // and persisted that way.
            readGranted=true;
            writeGranted=true;
            editor.putBoolean("flag0", true);
            editor.putBoolean("flag1", true);
            editor.commit();
        }
        // With both grants, the version check runs here, because initCheckVersion skips it while
        // the stored flags are still false.
        if (readGranted&&writeGranted) {
            if(NetIsOK(this)){
                getVersion();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * 初始化主界面fragment并进行activent交互
     */
    private void initFragment() {
        transaction = getFragmentManager().beginTransaction();
        showFragment(1);

        // Relies on showFragment(1) just above having created homePageMainFragment; otherwise this
        // call would hit null.
        homePageMainFragment.setOnButtonClick(new HomePageMainFragment.OnButtonClick() {
            @Override
            public void onClick(View view, String id, int position) {
                // idState brackets showFragment(2) so it does not overwrite the id with "null";
                // the category id itself is set after the tab switch.
                idState = true;
                Utils.ifFromHomeToClassfy = true;
                Utils.fromClassify = true;
                rb_ShopCar.setChecked(false);
                rb_classfy.setChecked(true);
                rb_home.setChecked(false);
                rb_me.setChecked(false);
                showFragment(2);
                actionBean.setId(id);
                idState = false;
            }
        });
        // Lets the home tab jump to the shop cart tab, with the radio buttons kept in step.
        homePageMainFragment.setShopCrarButtonClick(new BaseFragment.OnToShopCrarButtonClick() {
            @Override
            public void onToShopClick() {
                rb_ShopCar.setChecked(true);
                rb_classfy.setChecked(false);
                rb_home.setChecked(false);
                rb_me.setChecked(false);
                showFragment(3);
            }
        });

    }

    private void initView() {
        btnGo=(TextView)findViewById(R.id.btnGo);
        btnGo.setOnClickListener(this);
        imgDefort=(ImageView)findViewById(R.id.imgDefort);
        relativeShopCar=(RelativeLayout)findViewById(R.id.relativeShopCar);
        relativeShape=(RelativeLayout)findViewById(R.id.relativeShape);
        start_rl = (ImageView) findViewById(R.id.start_rl);
        rb_home = (RadioButton) findViewById(R.id.rb_home);
        rb_classfy = (RadioButton) findViewById(R.id.rb_classfy);
        rb_ShopCar = (RadioButton) findViewById(R.id.rb_ShopCar);
        rb_me = (RadioButton) findViewById(R.id.rb_me);
        rb_home.setOnClickListener(this);
        rb_classfy.setOnClickListener(this);
        rb_ShopCar.setOnClickListener(this);
        rb_me.setOnClickListener(this);
        // With a network, the splash image view is shown and its URL fetched; without one, the
        // bundled default image and the countdown start right away.
        if(NetIsOK(this)) {
            start_rl.setVisibility(View.VISIBLE);
            imgDefort.setVisibility(View.GONE);
            getLogoUrl();
        }else {
            setDefortImg();
        }

    }

    @Override
    public void onClick(View v) {
        // Tab buttons set their own check state and show the matching fragment; btnGo is the
        // splash skip button.
        switch (v.getId()) {
            case R.id.rb_home:
                rb_home.setChecked(true);
                rb_classfy.setChecked(false);
                rb_ShopCar.setChecked(false);
                rb_me.setChecked(false);
                showFragment(1);
                break;
            case R.id.rb_classfy:
                rb_classfy.setChecked(true);
                rb_home.setChecked(false);
                rb_ShopCar.setChecked(false);
                rb_me.setChecked(false);
                showFragment(2);
                break;
            case R.id.rb_ShopCar:
                rb_ShopCar.setChecked(true);
                rb_classfy.setChecked(false);
                rb_home.setChecked(false);
                rb_me.setChecked(false);
                showFragment(3);
                break;
            case R.id.rb_me:
                rb_me.setChecked(true);
                rb_ShopCar.setChecked(false);
                rb_classfy.setChecked(false);
                rb_home.setChecked(false);
                showFragment(4);
                break;
            case R.id.btnGo:
                // Skip stops the countdown and clears the static flag, so the queued end-of-splash
                // message becomes a no-op instead of running initFragment a second time.
                clearTimer();
                ifGetUserVersionMessage = false;
                start_rl.setVisibility(View.GONE);
                imgDefort.setVisibility(View.GONE);
                btnGo.setVisibility(View.GONE);
                initCheckVersion();
                initFragment();
                break;
            default:
                break;
        }
    }
    /**
     * 开启沉浸安卓4.4版本以上
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit, leaving the other window flags
        // unchanged.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * 处理手机的物理按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on any tab but home returns to home. On home, two presses within 2000 ms exit: a
        // press at t shows the hint, a press at t+1500 exits, and a press at t+2500 shows the hint
        // again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(fragmetnPosition!=1){
                showFragment(1);
            }else{
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    // Exit cancels the countdown, restores the static splash flag for the next
                    // launch in this process, and asks the application to finish its registered
                    // activities and fragment activities.
                    clearTimer();
                    ifGetUserVersionMessage = true;
                    application.exitGolbalActivitys();
                    application.exitFragmetactivitys();
                }
            }
            // Back is always consumed on this path, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 显示fragment
     */
    public void showFragment(int position) {
        // Every existing tab fragment is hidden first, so one is visible after commit; each tab is
        // created and added only on its first showing and reused afterwards.
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        switch (position) {
            case 1:
                fragmetnPosition = 1;
                // Only the home case syncs the radio buttons itself, because onKeyDown and
                // initFragment call it without setting them.
                rb_home.setChecked(true);
                rb_classfy.setChecked(false);
                rb_ShopCar.setChecked(false);
                rb_me.setChecked(false);
                if (homePageMainFragment != null) {
                    ft.show(homePageMainFragment);
                } else {
                    homePageMainFragment = new HomePageMainFragment();
                    ft.add(R.id.main_entry_fl_content, homePageMainFragment);
                }
                break;
            case 2:
                fragmetnPosition = 2;
                if (classifyFragment != null) {
                    ft.show(classifyFragment);
                } else {
                    classifyFragment = new ClassifyFragment();
                    ft.add(R.id.main_entry_fl_content, classifyFragment);
                }
                // Unless a home-tab jump set idState, entering classify resets the category id to
                // the string "null".
                if (!idState) {
                    idState = false;
                    actionBean.setId("null");
                }
                // The cart callback is re-registered on every visit; it switches to tab 3 and
                // checks the cart button.
                classifyFragment.setShopCrarButtonClick(new BaseFragment.OnToShopCrarButtonClick() {
                    @Override
                    public void onToShopClick() {
                        showFragment(3);
                        RadioButton rb_shopcar = (RadioButton) findViewById(R.id.rb_ShopCar);
                        rb_shopcar.setChecked(true);
                    }
                });
                break;
            case 3:
                fragmetnPosition = 3;
                if (shopCartFragment != null) {
                    ft.show(shopCartFragment);
                } else {
                    shopCartFragment = new ShopCartFragment();
                    ft.add(R.id.main_entry_fl_content, shopCartFragment);
                }
                break;
            case 4:
                fragmetnPosition = 4;
                if (myMainFragment != null) {
                    ft.show(myMainFragment);
                } else {
                    myMainFragment = new MyMainFragment();
                    ft.add(R.id.main_entry_fl_content, myMainFragment);
                }
                // Same cart callback as the classify tab, registered again on each visit.
                myMainFragment.setShopCrarButtonClick(new BaseFragment.OnToShopCrarButtonClick() {
                    @Override
                    public void onToShopClick() {
                        showFragment(3);
                        RadioButton rb_shopcar = (RadioButton) findViewById(R.id.rb_ShopCar);
                        rb_shopcar.setChecked(true);
                    }
                });
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of the switch not being kept in that saved state.
        ft.commitAllowingStateLoss();
    }

    /**
     * 帮助方法隐藏fragment
     */
    public void hideFragments(FragmentTransaction ft) {
        // The null checks skip tabs that have not been opened yet.
        if (homePageMainFragment != null) {
            ft.hide(homePageMainFragment);
        }
        if (classifyFragment != null) {
            ft.hide(classifyFragment);
        }
        if (shopCartFragment != null) {
            ft.hide(shopCartFragment);
        }
        if (myMainFragment != null) {
            ft.hide(myMainFragment);
        }
    }

    /**
     * 获得手机版本信息
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        // Stays null if the package lookup throws; getVersionName and getVersionCode then throw on
        // the field access.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }


    public static boolean NetIsOK(Context mContext) {
        // True only when an active network exists, is available and is connected; any exception
        // during the lookup yields false.
        boolean whatType = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfoActivity = connectivityManager.getActiveNetworkInfo();
            if (mobNetInfoActivity == null || !mobNetInfoActivity.isAvailable()) {
                return false;
            } else {
                whatType = mobNetInfoActivity.isConnected();
            }
        } catch (Exception e) {
        }
        return whatType;
    }
    /**
     * 给购物车可视数字赋值
     */
    private void setShopShapeVisiable() {
        // The count stays 0 without a network, which hides the badge.
        int currentNumber =0;
        if(BaseFragment.NetIsOK(this)){
            SharedPreferences sharedPreferences = getSharedPreferences("SHOP_SUM", Context.MODE_PRIVATE);
            currentNumber = sharedPreferences.getInt("SHOP_SUM", 0);
        }
        relativeLayoutShopNumber = (RelativeLayout) findViewById(R.id.relativeShape);
        textViewShopNumber = (TextView) findViewById(R.id.textNumber);
        relativeLayoutShopNumber.setVisibility(View.VISIBLE);
        textViewShopNumber.setVisibility(View.VISIBLE);
        // A count of 100 or more shows "...", and 0 hides the badge layout; for example, 7 shows
        // "7" and 150 shows "...".
        if (currentNumber >= 100) {
            textViewShopNumber.setText("...");
        } else if (currentNumber == 0) {
            relativeLayoutShopNumber.setVisibility(View.GONE);
        } else {
            textViewShopNumber.setText(currentNumber + "");
        }
    }


    private void getLogoUrl(){
        // Fetches the splash metadata. Only a success result whose data forms a JSON object with
        // an "image" entry leads to loadImage; every other outcome falls back to setDefortImg.
        Call<LoadingUtils> call = application.apiService.queryLoadingMessage("");
        call.enqueue(new Callback<LoadingUtils>() {
            @Override
            public void onResponse(Call<LoadingUtils> call, Response<LoadingUtils> response) {
                if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
                    LoadingUtils loadingUtils = response.body();

                    if (loadingUtils.result == Utils.resultSuccessCode) {
                        // data is checked through its string form, so a value serialized as "null"
                        // and an empty string both take the default path.
                        if(loadingUtils.data != null && loadingUtils.data.toString() != null && !loadingUtils.data.toString().equals("null") && !loadingUtils.data.toString().isEmpty()) {
                            try {
                                // Malformed JSON or a missing "image" key throws JSONException,
                                // which takes the default path.
                                JSONObject jsonObject = new JSONObject(loadingUtils.data.toString());
                                if (jsonObject.getString("image") != null) {
                                    String logoUrl = jsonObject.getString("image");
                                    loadImage(logoUrl);
                                } else {
                                    setDefortImg();
                                }
                            } catch (JSONException e) {
                                setDefortImg();
                            }
                        } else {
                            setDefortImg();
                        }
                    } else {
                        setDefortImg();
                    }
                } else {
                    setDefortImg();
                }
            }

            @Override
            public void onFailure(Call<LoadingUtils> call, Throwable t) {
                setDefortImg();
            }
        });
    }
    private void loadImage(String url){
        // The server's relative image path is appended to a fixed base URL. Memory and disk
        // caching are on, and RGB_565 uses two bytes per pixel instead of four.
        ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + url, start_rl, new DisplayImageOptions.Builder()
                // 设置图片下载期间显示的图片
                .showImageOnLoading(R.mipmap.startloadingwhite)
                        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.startloading)
                        // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                .considerExifParams(true)
                        // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // Failure, completion and cancellation all end the same way: start the countdown
                // and post the end-of-splash message loadingTime ms later, so the splash ends even
                // if the image never shows.
                initTimer();
                handler.sendEmptyMessageDelayed(1, loadingTime);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                initTimer();
                handler.sendEmptyMessageDelayed(1, loadingTime);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                initTimer();
                handler.sendEmptyMessageDelayed(1, loadingTime);
            }
        });
    }
    /**
     * 设置版本检测相关的内容
     */
    private void initCheckVersion() {
            // On API 23+, permissions are requested first, and the check runs here only if both
            // grants were recorded earlier; otherwise it waits for onRequestPermissionsResult.
            // Older versions check right away when online.
            if (Build.VERSION.SDK_INT >= 23) {
                PermissionsUtil.checkAndRequestPermissions(this);
                if (spUserVersion.getBoolean("flag0",false)&&spUserVersion.getBoolean("flag1",false)) {
                    if (NetIsOK(this)) {
                        getVersion();
                    }
                }
            } else {
            if (NetIsOK(MainEntry.this)) {
                getVersion();
            }

            }

    }
    /**
     * 服务器请求错误时使用默认图片
     */
    private void setDefortImg(){
        // Shows the bundled image with the skip countdown and posts the end message to
        // handlerDefort, which also hides that image.
        btnGo.setVisibility(View.VISIBLE);
        initTimer();
        start_rl.setVisibility(View.GONE);
        imgDefort.setVisibility(View.VISIBLE);
        handlerDefort.sendEmptyMessageDelayed(1,loadingTime);
    }
    private void initTimer(){
        btnGo.setVisibility(View.VISIBLE);
        // Each call resets the countdown to timeLenght and starts a new Timer whose first tick
        // fires immediately, then once a second.
        time= timeLenght;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so each tick is posted to
                // countdownHandler to touch views on the main thread.
                countdownHandler.sendEmptyMessage(1);
            }
        };
        timer.schedule(timerTask,0, 1000);
    }
    private void clearTimer(){
        // Cancels and drops both objects; calling it again with nothing scheduled does nothing.
        if (timerTask!=null){
            timerTask.cancel();
            timerTask=null;
        }
        if (timer!=null){
            timer.cancel();
        }
        timer=null;
    }
}
