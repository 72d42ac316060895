/*
 * First registration step: checks the typed phone number and the agreement box, then asks the
 * server to send a verification code. While the request runs, the next button is disabled and
 * relabelled, and each callback path turns it back on. Only a success result moves on to the
 * second step, passing the number under "tel".
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.utils.RegisterCodeUtils;
import com.bratalio.app.managercoming.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 注册第一步，输入手机号
 * */
public class RegisterIn01Activity extends BaseActivity implements
		View.OnClickListener {
	private Button signin_btn;
	private EditText registerName;
	private TextView signin_deal_txt;
	private CheckBox signin_cb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register01);
		// Adds this screen to the application's group of registration activities.
		application.addRegisterActivity(this);
		initViews();
	}

	private void initViews() {
		setMyTitle("注册");
		setMyBtnBack();
		signin_btn = (Button) findViewById(R.id.signin_btn);// 下一步
		signin_cb = (CheckBox) findViewById(R.id.signin_cb);// 阅读注册协议
		registerName = (EditText) findViewById(R.id.registerName);// 输入手机号
		signin_deal_txt = (TextView) findViewById(R.id.signin_deal_txt);// 注册协议
		signin_deal_txt.setOnClickListener(this);
		signin_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 注册协议
		case R.id.signin_deal_txt:
			toActivity(AboutActivity.class, "wbState", "deal");
			break;
		case R.id.signin_btn:
			// 下一步
			if (registerName.getText().toString().equals("")) {
				toastMessage("请填写手机号");
			} else if (registerName.getText().length() != 11) {
				toastMessage("手机号码位数有误请重新输入");
			} else if (!signin_cb.isChecked()) {
				toastMessage("请同意总管来了注册协议");
			} else {
				// 执行接口
				if (NetIsOK(this)) {
					// Disabling the button blocks a second code request while one is in flight.
					signin_btn.setEnabled(false);
					signin_btn.setText("短信获取中请稍后...");
					// is_agree is always sent as 1 here, since the checkbox was verified above.
					getCode(registerName.getText()
							.toString(), 1);
				} else {
					toastMessage("当前网络不可用,请稍后重试");
				}
			}
			break;

		default:
			break;
		}
	}


	/**
	 * 获取验证码
	 */
	private void getCode(String tel, int is_agree) {
		Call<RegisterCodeUtils> call = MyApplication.apiService
				.queryRegisterCode(tel, is_agree);
		call.enqueue(new Callback<RegisterCodeUtils>() {
			@Override
			public void onResponse(Call<RegisterCodeUtils> call,
					Response<RegisterCodeUtils> response) {
				if ((response.isSuccessful() && response.errorBody() == null && response
						.body() != null)) {
					RegisterCodeUtils register01Utils = response.body();
					if (register01Utils.result == Utils.resultSuccessCode) {
						// The button is restored before navigating, so it is enabled when the user
						// comes back to this screen.
						signin_btn.setEnabled(true);
						signin_btn.setText("下一步");
						toActivity(RegisterIn02Activity.class, "tel",
								registerName.getText().toString());
					} else if(register01Utils.result == 203){
						toastMessage("短信数今天已超过10次,请于明天在获取");
						signin_btn.setEnabled(true);
						signin_btn.setText("下一步");
					} else {
						signin_btn.setEnabled(true);
						signin_btn.setText("下一步");
						toastMessage(register01Utils.usermessge);
					}
				} else {
					signin_btn.setEnabled(true);
					signin_btn.setText("下一步");
				}
			}

			@Override
			public void onFailure(Call<RegisterCodeUtils> call, Throwable t) {
                signin_btn.setEnabled(true);
                signin_btn.setText("下一步");
			}
		});

	}
}
