/*
 * Second step of password recovery: it reads the phone number passed as "tel", shows it in the
 * prompt, and lets the user request a new SMS code or submit the one received. onClick routes the
 * two controls, sending the resend text to getCode and the Next button to getRegisterState, each
 * only when NetIsOK allows. When the server accepts the code, the same number is passed on to
 * FindPasswordActivity3.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.utils.FindPasswordCodeUtils;
import com.bratalio.app.managercoming.utils.FindPasswordUtils;
import com.bratalio.app.managercoming.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 找回密码页
 */
public class FindPasswordActivity2 extends BaseActivity  implements  View.OnClickListener{

    private EditText fpw2_edt;
    private Button fpw2_btn;
    private TextView fpw2_getcode,fpw2_txt;
    /**
     * Phone number from the previous screen; every request on this screen uses it.
     */
    private String tel="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password2);
        application.addRegisterActivity(this);

        Bundle bundle=getIntent().getExtras();
        // A missing extra gives an empty number, which is still sent in requests.
        tel=bundle.getString("tel","");
        initViews();
    }

    private void initViews() {
        setMyTitle("找回密码");
        setMyBtnBack();
        fpw2_edt = (EditText) findViewById(R.id.findpassword2_edt);
        fpw2_txt = (TextView) findViewById(R.id.findpassword2_num_txt);
        fpw2_btn = (Button) findViewById(R.id.findpassword2_next_btn);
        fpw2_getcode = (TextView) findViewById(R.id.findpassword2_getdate);
        fpw2_getcode.performClick();
        // The prompt shows the number the code was sent to.
        fpw2_txt.setText("输入" + tel + "收到的短信验证码");
        initeVeiwAction();
    }

    private void initeVeiwAction() {
        fpw2_btn.setOnClickListener(this);
        fpw2_getcode.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    /***
     *重新获取验证码
     * @param tel
     */
    private void getCode(String tel) {
        // Asks the server to resend the code to tel; success is silent, 203 shows the daily-limit
        // message and any other failure shows the server's usermessge.
        Call<FindPasswordUtils> call = application.apiService.queryUserTel(tel);
        call.enqueue(new retrofit2.Callback<FindPasswordUtils>() {
            @Override
            public void onResponse(Call<FindPasswordUtils> call, Response<FindPasswordUtils> response) {
                if (response.isSuccessful() && response.errorBody() == null) {
                    if (response.body() != null) {
                        FindPasswordUtils utils = response.body();
                        if (utils.result != Utils.resultSuccessCode) {
                            if (utils.result == 203) {
                                toastMessage("短信数今天已超过10次,请于明天在获取");
                            } else {
                                toastMessage(utils.usermessge);
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<FindPasswordUtils> call, Throwable t) {

            }
        });
    }

    /**
     * 验证验证码是否正确Json
     * @param tel
     * @param code
     */
    private void getRegisterState(String tel, final String code) {
        // Checks code against tel on the server; only a success result moves on, otherwise the
        // server's usermessge is shown and the user can try again.
        Call<FindPasswordCodeUtils> call = application.apiService.queryUserCode(tel, code);
        call.enqueue(new retrofit2.Callback<FindPasswordCodeUtils>() {
            @Override
            public void onResponse(Call<FindPasswordCodeUtils> call, Response<FindPasswordCodeUtils> response) {
                if (response.isSuccessful() && response.errorBody() == null) {
                    if (response.body() != null) {
                        FindPasswordCodeUtils utils = response.body();
                        if (utils.result != Utils.resultSuccessCode) {
                            toastMessage(utils.usermessge);
                        } else {
                            // The number is forwarded under "tel" exactly as this screen received
                            // it.
                            toActivity(FindPasswordActivity3.class,"tel",tel);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FindPasswordCodeUtils> call, Throwable t) {

            }
        });
    }

    //控件监听事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.findpassword2_getdate:
                // The resend text is never disabled, so each tap sends another request.
                if (NetIsOK(FindPasswordActivity2.this)) {
                    getCode(tel);
                } else {
                    toastMessage("当前网络不可用,请稍后重试");
                }
                break;
            case R.id.findpassword2_next_btn:
                // Only emptiness is checked; the code's length and characters are left to the
                // server.
                if (fpw2_edt.getText() == null || fpw2_edt.getText().toString().equals("")) {
                    toastMessage("请填写验证码");
                }else if (NetIsOK(FindPasswordActivity2.this)) {
                    getRegisterState(tel,fpw2_edt.getText().toString());
                }else {
                    toastMessage("当前网络不可用,请稍后重试");
                }
                break;
        }
    }
}
