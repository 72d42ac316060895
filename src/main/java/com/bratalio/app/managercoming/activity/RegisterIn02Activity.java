/*
 * Second registration step: takes the phone number from the "tel" extra and lets the user ask for
 * the SMS code again. It sends the typed code with the number to the registration-state API. A
 * success result moves on to the third step with the same number; any other result shows the
 * server's message. Network failures of either request end silently with no message.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.utils.RegisterCodeUtils;
import com.bratalio.app.managercoming.utils.RegisterStateUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 注册第二步 
 * 
 * */
public class RegisterIn02Activity extends BaseActivity implements
		View.OnClickListener {
	private TextView getCode;
	private TextView signin2_num_txt;
	private Button signin2_btn;
	private EditText signin2_edt;
	private Gson gson = new Gson();
	public static Map<String, Long> mapTime = new HashMap<String, Long>();
	private String tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register02);
		application.addRegisterActivity(this);
		tel = getIntent().getExtras().getString("tel", "");
		initViews();
	}

	private void initViews() {
		setMyTitle("注册");
		setMyBtnBack();
		getCode = (TextView) findViewById(R.id.getCode);//重新获取验证码
		getCode.performClick();
		signin2_btn = (Button) findViewById(R.id.signin2_btn);// 下一步
		signin2_num_txt = (TextView) findViewById(R.id.signin2_num_txt);// 提示语
		signin2_edt = (EditText) findViewById(R.id.signin2_edt);// 验证码输入框
		// The prompt embeds the number received from the first step.
		signin2_num_txt.setText("输入" + tel + "收到的短信验证码");
		initeVeiwAction();
	}

	private void initeVeiwAction() {
		signin2_btn.setOnClickListener(this);
		getCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getCode:
			if (NetIsOK(this)) {
				// is_agree is sent as 1, as in the first step.
				getCode(tel, 1);
			} else {
				toastMessage("当前网络不可用,请稍后重试");
			}
			break;
		case R.id.signin2_btn:
			// Only emptiness is checked here; whether the code is correct is decided by the
			// server.
			if (signin2_edt.getText() == null ||signin2_edt.getText().toString().equals("")) {
				toastMessage("请填写验证码");
			} else if (NetIsOK(this)) {
				getRegisterState(tel, signin2_edt.getText().toString());
			} else {
				toastMessage("当前网络不可用,请稍后重试");
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	/**
	 * 获取验证码
	 */
	private void getCode(String tel, int is_agree) {
		final Call<RegisterCodeUtils> call = MyApplication.apiService
				.queryRegisterCode(tel, is_agree);
		call.enqueue(new Callback<RegisterCodeUtils>() {
			@Override
			public void onResponse(Call<RegisterCodeUtils> call,
					Response<RegisterCodeUtils> response) {
				if ((response.isSuccessful() && response.errorBody() == null && response
						.body() != null)) {
					RegisterCodeUtils register01Utils = response.body();
					// Result 203 gets a fixed daily-limit message; every other result, success
					// included, shows the server's usermessge.
					if (register01Utils.result == 203) {
						toastMessage("短信数今天已超过10次,请于明天在注册");
					} else {
						toastMessage(register01Utils.usermessge);
					}
				}
			}

			@Override
			public void onFailure(Call<RegisterCodeUtils> call, Throwable t) {
			}
		});

	}

	/**
	 * 注册验证码到下一页
	 */
	private void getRegisterState(String tel, String code){
		final Call<RegisterStateUtils> call = MyApplication.apiService
				.queryRegisterState(tel, code);
		call.enqueue(new Callback<RegisterStateUtils>() {
			@Override
			public void onResponse(Call<RegisterStateUtils> call,
					Response<RegisterStateUtils> response) {
				if ((response.isSuccessful() && response.errorBody() == null && response
						.body() != null)) {
					RegisterStateUtils registerStateUtils = response
							.body();
					// result is compared as a plain int after unboxing.
					if (registerStateUtils.result.intValue() == Utils.resultSuccessCode) {
						// The same number is passed on under "tel" to the third step.
						toActivity(RegisterIn03Activity.class, "tel", tel);
					} else {
						toastMessage(registerStateUtils.usermessge);
					}
				}
			}

			@Override
			public void onFailure(Call<RegisterStateUtils> call, Throwable t) {
			}
		});
	}
}
