/*
 * Final registration screen: it takes the phone number passed in from the previous step and
 * collects a login password and a pay password, each behind a tap-to-toggle visibility icon.
 * Tapping the confirm button checks the network and the login password's length, then sends all
 * three values through the shared Retrofit service. A successful result stores the number on the
 * user token, raises two flags in Utils and closes every activity registered for the registration
 * flow, this one included.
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
import com.bratalio.app.managercoming.utils.RegisterPasswordUtils;
import com.bratalio.app.managercoming.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterIn03Activity extends BaseActivity implements View.OnClickListener{
    private EditText registerPassword,registerPayPassword;
    private ImageView imgLoginPassword,imgPayPassword;
    private Button btnSure;
    private Gson gson=new Gson();
    private String tel;
    /**
     * Each flag picks the branch the next tap on its icon takes, so the icon image and the field's
     * masking are always set together from it.
     */
    private boolean flagLpSee=true,flagPaySee=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register03);
        // Registering here lets exitRegisterActivity close this screen along with the earlier
        // registration steps once the server accepts the passwords.
        application.addRegisterActivity(this);
        // A missing "tel" extra yields an empty string, which is then sent as the phone number.
        tel=getIntent().getExtras().getString("tel","");
        initView();
    }
    private void initView(){
        setMyTitle("注册");
        setMyBtnBack();
        registerPassword=(EditText)findViewById(R.id.registerPassword);
        registerPayPassword=(EditText)findViewById(R.id.registerPayPassword);
        imgLoginPassword=(ImageView)findViewById(R.id.imgLoginPassword);
        imgPayPassword=(ImageView)findViewById(R.id.imgPayPassword);
        btnSure=(Button)findViewById(R.id.btnSure);
        initViewAction();
    }
    private void initViewAction(){
        imgLoginPassword.setOnClickListener(this);
        imgPayPassword.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        imgLoginPassword.setBackgroundResource(R.mipmap.passwordnosee);
        imgPayPassword.setBackgroundResource(R.mipmap.passwordnosee);
        // Both fields start masked with the hidden-eye icon, whatever the flags hold.
        registerPassword.setTransformationMethod(PasswordTransformationMethod.getInstance()); //设置为密文显示
        registerPayPassword.setTransformationMethod(PasswordTransformationMethod.getInstance()); //设置为密文显示
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgLoginPassword:{
                // A true flag switches the field to masked and clears the flag; a false one shows
                // plain text and sets it, so consecutive taps alternate between the two branches.
                if (flagLpSee){
                    flagLpSee=false;
                    registerPassword.setTransformationMethod(PasswordTransformationMethod.getInstance()); //设置为密文显示
                    imgLoginPassword.setBackgroundResource(R.mipmap.passwordnosee);
                }else{
                    flagLpSee=true;
                    registerPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //设置为非密文显示
                    imgLoginPassword.setBackgroundResource(R.mipmap.passwordsee);
                }
                break;
            }
            case R.id.imgPayPassword:{
                if (flagPaySee){
                    flagPaySee=false;
                    registerPayPassword.setTransformationMethod(PasswordTransformationMethod.getInstance()); //设置为密文显示
                    imgPayPassword.setBackgroundResource(R.mipmap.passwordnosee);
                }else{
                    flagPaySee=true;
                    registerPayPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //设置为非密文显示
                    imgPayPassword.setBackgroundResource(R.mipmap.passwordsee);
                }
                break;
            }
            case R.id.btnSure:{
                // The checks run in order and each stops at its first failure with a toast, so no
                // request is queued while offline or with a bad login password.
                if (!NetIsOK(this)){
                    toastMessage("当前网络不可用,请稍后重试");
                    break;
                }
                if (registerPassword.getText()==null||registerPassword.getText().toString().equals("")){
                    toastMessage("请设置登陆密码");
                    break;
                }
                // Only the login password is length-checked: 5 characters is rejected, while 6 or
                // 16 pass and 17 is rejected again.
                if (registerPassword.getText().toString().length()<6||registerPassword.getText().toString().length()>16){
                    toastMessage("登陆密码位数不正确,请重新输入");
                    break;
                }
                //注册
                getData(tel,registerPassword.getText().toString(),registerPayPassword.getText().toString());
                break;
            }
            default:break;
        }
    }
    private void getData(final String tel, final String loginPassword, final String payPassword){
        // The phone number, the login password and the pay password are sent in this request.
        Call<RegisterPasswordUtils> call= MyApplication.apiService.queryRegisterPassword(tel,loginPassword,payPassword);
        // The callback runs after the request finishes, so this method returns at once and all
        // feedback reaches the user through toasts or closing the flow.
        call.enqueue(new Callback<RegisterPasswordUtils>() {
            @Override
            public void onResponse(Call<RegisterPasswordUtils> call, Response<RegisterPasswordUtils> response) {
                if (response.isSuccessful()){
                    // A successful HTTP status that still carries an error body ends here without
                    // any message.
                    if (response.errorBody()!=null){
                        return;
                    }
                    if (response.body()!=null){
                        RegisterPasswordUtils registerPasswordUtils=response.body();
                        // The server's own result code decides success, and on failure its message
                        // is shown as-is.
                        if (registerPasswordUtils.result!=Utils.resultSuccessCode){
                            toastMessage(registerPasswordUtils.usermessge);
                        }else{
                            // Saving the number before closing the flow keeps it available to the
                            // screens that read these flags and the token afterward.
                            MyApplication.userToken.setUserTel(tel);
                            Utils.ifRefreshMyMain=true;
                            Utils.ifGoToLogin=true;
                            application.exitRegisterActivity();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterPasswordUtils> call, Throwable t) {
                // Network errors and unparsable responses arrive here rather than in onResponse.
                toastMessage("注册失败,请稍后重试");
            }
        });
    }
}
