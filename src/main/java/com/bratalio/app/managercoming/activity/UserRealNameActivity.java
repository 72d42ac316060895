/*
 * Lets the user submit a real-name record of sex, ID number and name, or view the one already on
 * file. onCreate loads the token and, when there is network, asks the server for an existing
 * record. On the success code the record fills the form, and every input and the save button are
 * disabled. Otherwise the user picks a sex and types both fields. The save click checks them
 * before commitJson sends them, and commitJson closes the screen on the success code.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.UserRealBean;
import com.bratalio.app.managercoming.utils.UserRealNameCommitUtils;
import com.bratalio.app.managercoming.utils.UserRealNameUtils;
import com.bratalio.app.managercoming.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserRealNameActivity extends BaseActivity implements View.OnClickListener {


    private TextView user_real_man_txt, user_real_women_txt, user_real_id_edt, user_real_name_edt;
    private Button user_real_save_btn;
    private Gson gson = new Gson();
    /**
     * Stays empty until a sex button is clicked, then holds that button's label text, which is
     * what commitJson sends; the save check treats empty as no choice made.
     */
    private String sex = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_real_name);
        setMyBtnBack();
        setMyTitle("实名认证");
        initViews();
        // initUserToken runs after the views exist and before checkJson reads userId and
        // userToken.
        initUserToken();
        if (NetIsOK(this)){
            checkJson(userId,userToken);
        }else {
            toastMessage("当前网络不可用,请稍后重试");
        }
    }

    private void initViews() {
        user_real_man_txt = (TextView) findViewById(R.id.user_real_man_txt);
        user_real_women_txt = (TextView) findViewById(R.id.user_real_women_txt);
        user_real_id_edt = (TextView) findViewById(R.id.user_real_id_edt);
        user_real_name_edt = (TextView) findViewById(R.id.user_real_name_edt);
        user_real_save_btn = (Button) findViewById(R.id.user_real_save_btn);
        user_real_man_txt.setOnClickListener(this);
        user_real_women_txt.setOnClickListener(this);
        user_real_save_btn.setOnClickListener(this);
    }

    private void checkJson(String userId, String userToken) {
        Call<UserRealNameUtils> call = MyApplication.apiService.queryReal(userId, userToken);
        call.enqueue(new Callback<UserRealNameUtils>() {
            @Override
            public void onResponse(Call<UserRealNameUtils> call, Response<UserRealNameUtils> response) {
                if (response.isSuccessful() && response.errorBody() == null) {
                    if (response.body().result == Utils.resultSuccessCode) {
                        UserRealNameUtils body = response.body();
                        // The data field is turned into a string and parsed again by Gson as a
                        // UserRealBean.
                        UserRealBean userRealBean = gson.fromJson(body.data.toString(), UserRealBean.class);
                        manOrWomen(userRealBean);
                        user_real_name_edt.setText(userRealBean.getCard_name());
                        user_real_id_edt.setText(userRealBean.getCard_no());
                        // With a record on file the form is read-only: both fields, both sex
                        // buttons and save are disabled, and the button gets a different
                        // background.
                        user_real_name_edt.setEnabled(false);
                        user_real_id_edt.setEnabled(false);
                        user_real_man_txt.setEnabled(false);
                        user_real_women_txt.setEnabled(false);
                        user_real_save_btn.setEnabled(false);
                        user_real_save_btn.setBackgroundResource(R.drawable.btnlogin03);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserRealNameUtils> call, Throwable t) {

            }
        });
    }

    private void manOrWomen(UserRealBean userRealBean) {
        // Sex 0 highlights the man button and any other value highlights the woman button; the sex
        // field itself stays empty.
        if (userRealBean.getSex() == 0) {
            user_real_man_txt.setBackgroundColor(getResources().getColor(R.color.color_fff1ce));
        } else {
            user_real_women_txt.setBackgroundColor(getResources().getColor(R.color.color_fff1ce));
        }
    }

    private void commitJson(String userId, String userToken, String id, String name, String sex) {
        Call<UserRealNameCommitUtils> call = MyApplication.apiService.queryRealCommit(userId, userToken, id, name, sex);
        call.enqueue(new Callback<UserRealNameCommitUtils>() {
            @Override
            public void onResponse(Call<UserRealNameCommitUtils> call, Response<UserRealNameCommitUtils> response) {
                if (response.isSuccessful() && response.errorBody() == null) {
                    if (response.body() != null) {
                        // The server message is shown whatever the result, and only the success
                        // code closes the screen; a failed request shows nothing.
                        toastMessage(response.body().usermessge);
                        if (response.body().result == Utils.resultSuccessCode){
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserRealNameCommitUtils> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_real_man_txt:
                sex = "男";
                user_real_man_txt.setBackgroundColor(getResources().getColor(R.color.color_fff1ce));
                // Choosing one sex resets the other button to white, so only one is highlighted.
                user_real_women_txt.setBackgroundColor(getResources().getColor(R.color.color_white));
                break;
            case R.id.user_real_women_txt:
                sex = "女";
                user_real_man_txt.setBackgroundColor(getResources().getColor(R.color.color_white));
                user_real_women_txt.setBackgroundColor(getResources().getColor(R.color.color_fff1ce));
                break;
            case R.id.user_real_save_btn:
                // The token is read again just before the record is submitted.
                initUserToken();
                // The checks run in the order sex, ID number, then name, and the first missing one
                // gets a toast and nothing is sent. Both texts are trimmed, so input of only
                // spaces counts as missing.
                if (sex.isEmpty()) {
                    Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
                } else {
                    if (user_real_id_edt.getText().toString().trim().isEmpty()) {
                        Toast.makeText(this, "请输入您的身份证号", Toast.LENGTH_SHORT).show();
                    } else {
                        if (user_real_name_edt.getText().toString().trim().isEmpty()) {
                            Toast.makeText(this, "请输入您的真实姓名", Toast.LENGTH_SHORT).show();
                        } else {
                            commitJson(userId, userToken, user_real_id_edt.getText().toString().trim(), user_real_name_edt.getText().toString().trim(), sex);
                        }
                    }
                }
                break;
        }
    }
}
