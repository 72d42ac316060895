/*
 * Lets the user edit their nickname: onCreate fetches the current nickname and puts it in the
 * field, or shows a hint if it is empty. The clear icon empties the field, and the submit button
 * checks the length before sending the trimmed text. The screen closes only when the server
 * reports the success result code; back in UserEditActivity, onResume then reloads the new
 * nickname.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.UserNameBean;
import com.bratalio.app.managercoming.utils.UserNameChangeUtils;
import com.bratalio.app.managercoming.utils.UserNameShowUtils;
import com.bratalio.app.managercoming.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 更改昵称页面
 */
public class UserNameChangeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView user_name_change_img;
    private EditText user_name_change_edt;
    private Button user_name_change_btn;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name_change);
        setMyTitle("更改昵称");
        setMyBtnBack();
        initViews();
        initUserToken();
        showUserNameJson(userId, userToken);
    }

    private void initViews() {
        user_name_change_edt = (EditText) findViewById(R.id.user_name_change_edt);
        user_name_change_img = (ImageView) findViewById(R.id.user_name_change_img);
        user_name_change_btn = (Button) findViewById(R.id.user_name_change_btn);

        user_name_change_img.setOnClickListener(this);
        user_name_change_btn.setOnClickListener(this);
    }

    //获取用户昵称数据
    private void showUserNameJson(String userid, String token) {
        // The response's data object is turned back into a string and parsed with Gson as a
        // UserNameBean, whose nickname decides between filling the field and showing the hint.
        Call<UserNameShowUtils> call = MyApplication.apiService.queryUserNameShow(userid, token);
        call.enqueue(new retrofit2.Callback<UserNameShowUtils>() {
            @Override
            public void onResponse(Call<UserNameShowUtils> call, Response<UserNameShowUtils> response) {
                // The network check runs when the response arrives, so if the connection is gone
                // by then the toast appears instead of the nickname; a failed call does nothing at
                // all.
                if (NetIsOK(UserNameChangeActivity.this)) {
                    if (response.isSuccessful() && response.errorBody() == null) {
                        UserNameShowUtils showUtils = response.body();
                        UserNameBean userNameBean = gson.fromJson(showUtils.data.toString(), UserNameBean.class);
                        if (userNameBean.getNickname().isEmpty()) {
                            user_name_change_edt.setHint("请输入您的昵称");
                        } else {
                            user_name_change_edt.setText(userNameBean.getNickname());
                        }
                    }
                } else {
                    Toast.makeText(UserNameChangeActivity.this, "当前网络不可用,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserNameShowUtils> call, Throwable t) {
            }
        });
    }

    //修改用户昵称
    private void changeUserNameJson(String userid, String token, String nickname) {
        // Any successful HTTP response shows the server's usermessge, whatever the result; only
        // the success result code closes the screen, so on any other code the user stays here and
        // can try again.
        Call<UserNameChangeUtils> call = MyApplication.apiService.queryUserNameChange(userid, token, nickname);
        call.enqueue(new retrofit2.Callback<UserNameChangeUtils>() {
            @Override
            public void onResponse(Call<UserNameChangeUtils> call, Response<UserNameChangeUtils> response) {
                if (NetIsOK(UserNameChangeActivity.this)) {
                    if (response.isSuccessful() && response.errorBody() == null) {
                        UserNameChangeUtils nameChangeUtils = response.body();
                        Toast.makeText(UserNameChangeActivity.this, nameChangeUtils.usermessge, Toast.LENGTH_SHORT).show();
                        if (nameChangeUtils.result == Utils.resultSuccessCode) {
                            finish();
                        }
                    }
                } else {
                    Toast.makeText(UserNameChangeActivity.this, "当前网络不可用,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserNameChangeUtils> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_name_change_img:
                user_name_change_edt.setText("");
                break;
            case R.id.user_name_change_btn:
                // The empty check uses the trimmed text, but the 2 and 14 limits count the raw
                // text, and the trimmed text is what gets sent: " ab " counts as 4 characters and
                // is sent as "ab", while "   " is rejected as empty.
                if (user_name_change_edt.getText().toString().trim().isEmpty()){
                    Toast.makeText(this, "请输入您的昵称", Toast.LENGTH_SHORT).show();
                }else if (user_name_change_edt.getText().toString().length()<2){
                    Toast.makeText(this, "昵称最少2个字符", Toast.LENGTH_SHORT).show();
                }else if (user_name_change_edt.getText().toString().length()>14){
                    Toast.makeText(this, "昵称最多14个字符", Toast.LENGTH_SHORT).show();
                }else{
                    changeUserNameJson(userId,userToken, user_name_change_edt.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }
}
