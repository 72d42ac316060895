/*
 * Shows the account-security screen, whose one action opens the change-password screen; onCreate
 * also registers the activity with the application through addUserSafeActivity.
 */
package com.bratalio.app.managercoming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratalio.app.managercoming.R;

public class UserSafeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout my_change_password_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_safe);
        application.addUserSafeActivity(this);
        setMyTitle("账户安全");
        setMyBtnBack();
        initViews();
    }

    private void initViews() {
        my_change_password_rl = (RelativeLayout) findViewById(R.id.my_change_password_rl);
        my_change_password_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_change_password_rl:
                //修改密码
                Intent intent = new Intent(UserSafeActivity.this, ChangePassWordActivity.class);
                startActivity(intent);
                break;
        }
    }
}
