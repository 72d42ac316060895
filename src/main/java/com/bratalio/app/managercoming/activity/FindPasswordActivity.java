/*
 * Takes a phone number, asks the server through queryUserTel to send it an SMS code, and on
 * success opens FindPasswordActivity2 with the number under "tel". The Next button doubles as a
 * busy indicator: the click handler disables and relabels it, and getCode's callbacks restore it
 * on every outcome except success.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.utils.FindPasswordUtils;
import com.bratalio.app.managercoming.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 找回密码页
 */
public class FindPasswordActivity extends BaseActivity{

    private EditText fpw_edt;
    private Button fpw_btn;
    /**
     * Last parsed reply, read only by the checks in getCode.
     */
    private FindPasswordUtils findPasswordUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_passward);
        application.addRegisterActivity(this);
        initViews();
    }
    private void initViews(){
        setMyTitle("找回密码");
        setMyBtnBack();
        fpw_edt = (EditText)findViewById(R.id.findpassword_edt);
        fpw_btn = (Button)findViewById(R.id.findpassword_btn);

        fpw_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is checked without trimming, so blanks count as input and are
                // caught by the length check instead; exactly 11 characters are required, and the
                // digits themselves are not validated.
                if(fpw_edt.getText().toString().equals(""))
                {
                    toastMessage("请填写手机号");
                }
                else if(fpw_edt.getText().length()!=11)
                {
                    toastMessage("手机号码位数有误请重新输入");
                }
                else if(NetIsOK(FindPasswordActivity.this))
                {
                    // The button stays disabled while the request runs, so repeated taps cannot
                    // send extra SMS requests. Any reply but a result 200, or onFailure, re-enables it.
                    fpw_btn.setEnabled(false);
                    fpw_btn.setText("短信获取中请稍后...");
                    getCode(fpw_edt.getText().toString());
                }else
                {
                    toastMessage("当前网络不可用,请稍后重试");
                }
            }
        });
    }


    private void getCode(final String tel){
        Call<FindPasswordUtils> call = application.apiService.queryUserTel(tel);
        call.enqueue(new retrofit2.Callback<FindPasswordUtils>() {
            @Override
            public void onResponse(Call<FindPasswordUtils> call, Response<FindPasswordUtils> response) {
                if (response.isSuccessful()&&response.errorBody()==null){
                   if(response.body()!=null){
                       findPasswordUtils=response.body();

                       if(findPasswordUtils.result!=Utils.resultSuccessCode){
                           // 203 gets a fixed message about the daily SMS limit; any other failure
                           // shows the server's usermessge.
                           if(findPasswordUtils.result==203){
                               fpw_btn.setEnabled(true);
                               fpw_btn.setText("下一步");
                               toastMessage("短信数今天已超过10次,请于明天在获取");
                           }else {
                               fpw_btn.setEnabled(true);
                               fpw_btn.setText("下一步");
                               toastMessage(findPasswordUtils.usermessge);
                           }
                       }else {
                           // On success the button stays disabled while the next screen opens with
                           // the number, so this screen cannot resend in the meantime.
                           fpw_btn.setEnabled(false);
                           fpw_btn.setText("下一步");
                           toActivity(FindPasswordActivity2.class,"tel",tel);

                       }
                   }else {
                       // An empty body or an HTTP error is passed to onFailure with a null
                       // Throwable, which only restores the button.
                       onFailure(call, null);
                   }
                }else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<FindPasswordUtils> call, Throwable t) {
                fpw_btn.setEnabled(true);
                fpw_btn.setText("下一步");
            }
        });
    }
}
