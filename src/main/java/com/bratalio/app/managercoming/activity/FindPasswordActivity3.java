/*
 * Lets a user set a new login password for the phone number that arrives in the "tel" extra. On
 * creation the screen joins the application's register-activity group. A tap on the eye image
 * toggles masking of the password field. A tap on the button checks the network and a 6-to-16
 * character length, then getData sends the number and password to queryUesrPassword. On the
 * success result code it raises two static flags in Utils, stores the number in the user token and
 * exits the register-activity group; any other result code shows the server's message.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.utils.FindPasswordPasswordUtils;
import com.bratalio.app.managercoming.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindPasswordActivity3 extends BaseActivity implements View.OnClickListener {

    private EditText fpw3_edt;
    private ImageView fpw3_img;
    private Button fpw3_btn;
    private Gson gson = new Gson();

    private String tel;
    /**
     * Drives the eye toggle in onClick, and each tap flips it: false goes with the masking
     * transformation and the passwordnosee image, true with plain text and the passwordsee image.
     */
    private boolean flagLpSee = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password3);
        // Joins the group that exitRegisterActivity acts on after a successful reset.
        application.addRegisterActivity(FindPasswordActivity3.this);
        Bundle extras = getIntent().getExtras();
        // A missing key yields an empty number, which is still sent as is on submit.
        tel = extras.getString("tel", "");
        initViews();
    }

    private void initViews() {
        setMyTitle("找回密码");
        setMyBtnBack();
        fpw3_edt = (EditText) findViewById(R.id.fpw3_edt);
        fpw3_img = (ImageView) findViewById(R.id.fpw3_img);
        fpw3_btn = (Button) findViewById(R.id.fpw3_btn);
        initViewAction();
    }

    private void initViewAction() {
        fpw3_img.setOnClickListener(this);
        fpw3_btn.setOnClickListener(this);
        //文本框
        fpw3_img.setBackgroundResource(R.mipmap.passwordnosee);
        // The field starts masked, matching the passwordnosee image set just above.
        fpw3_edt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void getData(String tel, String password) {
        Call<FindPasswordPasswordUtils> call = MyApplication.apiService.queryUesrPassword(tel, password);
        call.enqueue(new Callback<FindPasswordPasswordUtils>() {
            @Override
            public void onResponse(Call<FindPasswordPasswordUtils> call, Response<FindPasswordPasswordUtils> response) {
                // Only a 2xx reply with a parsed body gets handled; other replies and transport
                // failures show nothing to the user.
                if (response.isSuccessful() && response.errorBody() == null) {
                    if (response.body() != null) {
                        FindPasswordPasswordUtils resultBean = response.body();
                        // Any result code other than Utils.resultSuccessCode counts as failure,
                        // and usermessge carries the server's text in both branches.
                        if (resultBean.result != Utils.resultSuccessCode) {
                            //找回密码失败
                            toastMessage(resultBean.usermessge);
                        } else {
                            //找回密码成功
                            //重新刷新MyMainActivity
                            Utils.ifRefreshMyMain = true;
                            //跳转登陆界面
                            Utils.ifGoToLogin = true;
                            toastMessage(resultBean.usermessge);
                            //保存用户手机号
                            application.getUserToken().setUserTel(tel);
                            //关闭界面
                            application.exitRegisterActivity();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FindPasswordPasswordUtils> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fpw3_img:
                if (flagLpSee) {
                    flagLpSee = false;
                    fpw3_edt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    fpw3_img.setBackgroundResource(R.mipmap.passwordnosee);
                } else {
                    flagLpSee = true;
                    fpw3_edt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    fpw3_img.setBackgroundResource(R.mipmap.passwordsee);
                }
                break;
            case R.id.fpw3_btn:
                if (!NetIsOK(this)) {
                    toastMessage("当前网络不可用,请稍后重试");
                } else {
                    // Checks run in order: empty first, then a length outside 6..16 inclusive. For
                    // example, 5 or 17 characters are refused, while 6 and 16 pass on to getData.
                    if (fpw3_edt.getText() == null || fpw3_edt.getText().toString().equals("")) {
                        toastMessage("请设置登陆密码");
                    } else if (fpw3_edt.getText().toString().length() < 6 || fpw3_edt.getText().toString().length() > 16) {
                        toastMessage("登陆密码位数不正确,请重新输入");
                    } else {
                        getData(tel, fpw3_edt.getText().toString());
                    }
                }
                break;
            default:
                break;
        }
    }
}
