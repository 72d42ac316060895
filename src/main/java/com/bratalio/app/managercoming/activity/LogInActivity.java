/*
 * Runs the login screen: it checks the phone number and password typed in, then sends them to the
 * application's apiService as an asynchronous Retrofit call. On a success code, the reply data is
 * parsed into a LoginBean and the user id, token and phone number are committed to the token
 * preferences. Those preferences are handed to the application, and the global refresh flags and
 * the "hasLoginOther" flag are updated before the screen closes and push registration runs. The
 * back key depends on the "userState" extra: "need" asks before quitting, "change" wipes the
 * stored credentials, and anything else just closes. onCreate must set application before
 * initViews, which registers this activity with it.
 */
package com.bratalio.app.managercoming.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.LoginBean;
import com.bratalio.app.managercoming.jpush.PushUtils;
import com.bratalio.app.managercoming.utils.LoginUtils;
import com.bratalio.app.managercoming.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 登录界面
 */
public class LogInActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * loginBtn is disabled while a login request is pending and re-enabled in both Retrofit
	 * callbacks.
	 */
	private Button loginBtn, registerBtn;
	private MyApplication application;
	private Gson gson = new Gson();
	/**
	 * editor writes the token preferences (user id, token, phone), and userHasLoginOtherEditor
	 * writes the separate "hasLoginOther" flag.
	 */
	private SharedPreferences.Editor editor, userHasLoginOtherEditor;
	private EditText loginName, loginPassword;
	private TextView login_forget_txt;

	/**
	 * Taken from the "userState" extra and read only by onKeyDown, which treats "need", "change"
	 * and any other value differently.
	 */
	private String userState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		application = (MyApplication) LogInActivity.this.getApplication();
		Bundle bundle = this.getIntent().getExtras();
		// Callers must start this screen with extras, because getString is called on the bundle
		// directly, and onKeyDown later calls equals on this value.
		userState = bundle.getString("userState");
		initViews();
	}

	private void initViews() {
		// The preferences are kept in static Utils fields, so other code works on the same files
		// these editors write to.
		Utils.spUserToken = getSharedPreferences(Utils.USERTOKENID,
				Context.MODE_PRIVATE);
		Utils.spUserIfHasLogInOther = getSharedPreferences(Utils.USEHASLOGINOTHER,
				Context.MODE_PRIVATE);
		editor = Utils.spUserToken.edit();
		userHasLoginOtherEditor = Utils.spUserIfHasLogInOther.edit();
		application.addRegisterActivity(LogInActivity.this);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		registerBtn = (Button) findViewById(R.id.registerBtn);
		loginName = (EditText) findViewById(R.id.loginName);
		loginPassword = (EditText) findViewById(R.id.loginPassword);
		login_forget_txt = (TextView) findViewById(R.id.login_forget_txt);
		loginBtn.setOnClickListener(LogInActivity.this);
		registerBtn.setOnClickListener(LogInActivity.this);
		login_forget_txt.setOnClickListener(LogInActivity.this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		/**
		 * 登陆
		 */
		case R.id.loginBtn:
            // 判断网络
            if(!NetIsOK(LogInActivity.this))
            {
                // Offline, nothing is validated or sent, and only this message appears.
                toastMessage("当前网络不可用,请稍后重试");
            }
            else
            {
            // 在这里执行重新登陆操作
            if (loginName.getText().toString().equals("")) {
                toastMessage("请输入用户名");
                break;
            } else if (loginName.getText().length() < 11) {
                toastMessage("请输入11位手机号码");
                break;

            } else if (loginPassword.getText().toString().equals("")) {
                toastMessage("请输入密码");
                break;

            } else if (loginPassword.length() < 6) {
                toastMessage("密码位数有误请重新输入");
                break;

            } else {
                // Disabling the button keeps repeated taps from sending duplicate requests while
                // this one is pending.
                loginBtn.setEnabled(false);
                loginBtn.setText("正在登录请稍候...");

                Call<LoginUtils> call = application.apiService
                        .queryLogin(
                                loginName.getText().toString(),
                                loginPassword.getText()
                                        .toString());

                call.enqueue(new retrofit2.Callback<LoginUtils>() {

                    @Override
                    public void onResponse(Call<LoginUtils> call, Response<LoginUtils> response) {
                        // The button is restored before any body check, so every response,
                        // successful or not, re-enables it.
                        loginBtn.setEnabled(true);
                        loginBtn.setText("登录");
                        if (response.isSuccessful()) {
                            if (response.errorBody() == null) {
                                if (response.body() != null) {
                                    LoginUtils loginUtils = response.body();
                                    // Any result other than Utils.resultSuccessCode shows the
                                    // server's usermessge text instead.
                                    if (response.body().result == Utils.resultSuccessCode) {
                                        // data is turned back into text with toString and parsed
                                        // by Gson, so it must print as JSON matching LoginBean.
                                        LoginBean loginBean = gson.fromJson(loginUtils.data.toString(),LoginBean.class);
                                        if(loginUtils.result == Utils.resultSuccessCode)
                                        {
                                            // 创建保存数据
                                            editor.putString(Utils.userId,loginBean.getUserid());
                                            editor.putString(Utils.userToken,loginBean.getToken());
                                            editor.putString(Utils.userTel,loginName.getText().toString());
                                            // commit writes synchronously, so the new id and token
                                            // are saved before setUserToken passes the preferences
                                            // to the application.
                                            editor.commit();
                                            application.setUserToken(Utils.spUserToken);

                                            // These static flags are read elsewhere, and setting
                                            // them true marks those views for reloading under the
                                            // new account.
                                            Utils.ifRefreshShopCart = true;
                                            Utils.ifRefreshMyMain = true;
                                            Utils.ifRefreshHomePageFragment = true;
                                            // Signed in now: a pending "go to the login screen" (set after
                                            // registering or finding the password) is done with.
                                            Utils.ifGoToLogin = false;

                                            userHasLoginOtherEditor.putBoolean("hasLoginOther",false);
                                            // 保存更改
                                            userHasLoginOtherEditor.commit();
                                            // finish only schedules closing, so the push calls
                                            // below still run and can still read loginName.
                                            finish();

                                            // 后台推送
                                            PushUtils.getPustState(application, loginBean.getUserid(), loginBean.getToken());
                                            // 设置推送别名
                                            PushUtils.setPushAlias(application,loginName.getText().toString());

                                        }
                                        else
                                        {
                                            toastMessage(loginUtils.usermessge);
                                        }
                                    }
                                    else
                                    {
                                        toastMessage(loginUtils.usermessge);
                                    }
                                }
                                else
                                {
                                    toastMessage("登陆失败,请稍后重试");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginUtils> call, Throwable t) {
                        // A network or conversion failure gets the same button reset and a generic
                        // failure message.
                        loginBtn.setEnabled(true);
                        loginBtn.setText("登录");
                        toastMessage("登陆失败,请稍后重试");
                    }
                });

            }
            }

			break;

		/**
		 * 注册
		 */
		case R.id.registerBtn:
			// Registration starts with an empty "tel" extra.
			toActivity(RegisterIn01Activity.class, "tel", "");
			break;
		case R.id.login_forget_txt:

			intent = new Intent(LogInActivity.this,
					FindPasswordActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here, while repeats from a held key go to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {

			// Returning true below consumes the key, so in the "need" case the screen stays open
			// until the dialog's confirm button is pressed.
			if(userState.equals("need"))
			{
				showTips();
			}
			else if(userState.equals("change"))
			{
				// Credentials are overwritten with empty strings rather than removed, and then
				// handed to the application again.
				editor.putString(Utils.userId, "");
				editor.putString(Utils.userToken, "");
				editor.putString(Utils.userTel, "");
				editor.commit();
				application.setUserToken(Utils.spUserToken);
				finish();
			}
			else
			{
				finish();
			}
			return true;
		}
		// Keys other than back keep their default behaviour.
		return super.onKeyDown(keyCode, event);
	}

	@SuppressWarnings("deprecation")
	private void showTips() {
		// Confirm clears the token, closes this screen and asks the application to exit its other
		// activities, while cancel only dismisses the dialog and leaves the user on the login
		// screen.
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("提醒")
				.setMessage("您的账号在其他地方登录,返回将退出应用")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clearUserToken();
						finish();
						application.exitGoodsListActivity();
						application.exitFragmetactivitys();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alertDialog.show();
	}

}
