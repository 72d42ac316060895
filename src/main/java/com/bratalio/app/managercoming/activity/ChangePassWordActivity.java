/*
 * Lets a signed-in user change their password. There are three masked fields, each with an eye
 * icon that toggles its text between masked and plain, and a save button whose click runs a chain
 * of local checks before changePWJson sends the old, new and confirmation passwords through
 * application.apiService. initViews looks views up by id, so it must run after setContentView, and
 * it calls initViewAction to attach the icon listeners and start every field masked. A success
 * reply closes the signed-in pages, finishes this screen and opens LogInActivity; request-failed
 * and not-logged-in replies send the user to login instead.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.utils.UserChangePassWordUtils;
import com.bratalio.app.managercoming.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePassWordActivity extends BaseActivity implements View.OnClickListener {

    private EditText change_old_edt, change_new_edt, change_sure_edt;
    private Button change_save_btn;
    private ImageView change_old_password_img, change_new_password_img, change_newsure_password_img;
    /**
     * One flag per field, read and flipped by onClick. They start true while initViewAction masks
     * every field, so the first tap on an icon sets the flag false and reapplies the mask and the
     * closed-eye image; only the second tap shows the text.
     */
    private boolean flagLpSee = true, flagPaySee = true, flagPaySureSee = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_word);
        setMyTitle("修改密码");
        setMyBtnBack();

        initViews();
    }

    private void initViews() {
        change_old_password_img = (ImageView) findViewById(R.id.change_old_password_img);
        change_new_password_img = (ImageView) findViewById(R.id.change_new_password_img);
        change_newsure_password_img= (ImageView) findViewById(R.id.change_newsure_password_img);
        change_old_edt = (EditText) findViewById(R.id.change_old_edt);
        change_new_edt = (EditText) findViewById(R.id.change_new_edt);
        change_sure_edt = (EditText) findViewById(R.id.change_sure_edt);
        change_save_btn = (Button) findViewById(R.id.change_save_btn);
        // Only the save button is wired here; the three eye icons get the same listener in
        // initViewAction.
        change_save_btn.setOnClickListener(this);
        initViewAction();
    }

    private void initViewAction() {
        change_old_password_img.setOnClickListener(this);
        change_new_password_img.setOnClickListener(this);
        change_newsure_password_img.setOnClickListener(this);
        change_old_password_img.setBackgroundResource(R.mipmap.passwordnosee);
        change_new_password_img.setBackgroundResource(R.mipmap.passwordnosee);
        change_newsure_password_img.setBackgroundResource(R.mipmap.passwordnosee);
        change_old_edt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        change_new_edt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        change_sure_edt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Sends the request asynchronously; on Android, Retrofit runs the callback on the main thread,
     * so it can touch views and finish the activity. Only a successful HTTP reply with a non-null
     * body is acted on. Other result codes, error bodies and network failures (onFailure is empty)
     * leave the screen as it is, with no message.
     */
    private void changePWJson(String userid, String token, String password, String new_password, String c_password) {

        Call<UserChangePassWordUtils> call = application.apiService.queryChangePassWord(userid, token, password, new_password, c_password);
        call.enqueue(new retrofit2.Callback<UserChangePassWordUtils>() {
            @Override
            public void onResponse(Call<UserChangePassWordUtils> call, Response<UserChangePassWordUtils> response) {
                if (response.isSuccessful() && response.errorBody() == null) {
//                    请求成功
                    if (response.body() != null) {
                        if (response.body().result == Utils.resultSuccessCode) {
//                            修改密码成功后,退出相关页面并跳转到登录页面
                            application.exitUserSafeActivity();
                            toastMessage(response.body().usermessge.toString());
                            ChangePassWordActivity.this.finish();
                            toActivity(LogInActivity.class, "userState", "change");
                        } else if (response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode) {
                            goLogin();
                        }
                }
            }
            }

            @Override
            public void onFailure(Call<UserChangePassWordUtils> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Icon taps toggle one field each and the save button validates. There is no default case,
        // so any other id does nothing.
        switch (v.getId()) {
            case R.id.change_old_password_img:
                // True means the text was last shown plain, so this tap masks it and shows the
                // closed-eye image; false does the reverse using HideReturnsTransformationMethod.
                if (flagLpSee) {
                    flagLpSee = false;
                    change_old_edt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    change_old_password_img.setBackgroundResource(R.mipmap.passwordnosee);
                } else {
                    flagLpSee = true;
                    change_old_edt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    change_old_password_img.setBackgroundResource(R.mipmap.passwordsee);
                }
                break;
            case R.id.change_new_password_img:
                if (flagPaySee) {
                    flagPaySee = false;
                    change_new_edt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    change_new_password_img.setBackgroundResource(R.mipmap.passwordnosee);
                } else {
                    flagPaySee = true;
                    change_new_edt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    change_new_password_img.setBackgroundResource(R.mipmap.passwordsee);
                }
                break;
            case R.id.change_newsure_password_img:
                if (flagPaySureSee) {
                    flagPaySureSee = false;
                    change_sure_edt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    change_newsure_password_img.setBackgroundResource(R.mipmap.passwordnosee);
                } else {
                    flagPaySureSee = true;
                    change_sure_edt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    change_newsure_password_img.setBackgroundResource(R.mipmap.passwordsee);
                }
                break;
            case R.id.change_save_btn:
                // Checks run in order and stop at the first failure, each with its own toast:
                // empty old, empty new, empty confirmation, new shorter than 6 characters,
                // confirmation not matching, then new equal to old. Every comparison uses trimmed
                // text, so "abc123 " and "abc123" count as equal, and the trimmed values are what
                // get sent.
                if (change_old_edt.getText().toString().trim().isEmpty()) {
                    toastMessage("请输入原密码");
                } else if (change_new_edt.getText().toString().trim().isEmpty()) {
                    toastMessage("请输入新密码");
                } else if (change_sure_edt.getText().toString().trim().isEmpty()) {
                    toastMessage("请确认新密码");
                } else if (change_new_edt.getText().toString().trim().length() < 6) {
                    toastMessage("新密码不能少于6位");
                } else if (change_new_edt.getText().toString().trim().equals(change_sure_edt.getText().toString().trim())) {
//新密码,和确认密码一致
                    if (!change_old_edt.getText().toString().trim().equals(change_new_edt.getText().toString().trim())) {
//                        可以提交数据
                        if (getLoginState()) {
                            goLogin();
                        } else {
                            initUserToken();
                            changePWJson(userId, userToken, change_old_edt.getText().toString().trim(), change_new_edt.getText().toString().trim(), change_sure_edt.getText().toString().trim());
                        }
                    } else {
//                        原密码和 新密码一致
                        toastMessage("输入的原密码和新密码一致,请重新设置");
                    }
                } else {
                    toastMessage("请确认新密码和确认密码一致");
                }
        }
    }
}
