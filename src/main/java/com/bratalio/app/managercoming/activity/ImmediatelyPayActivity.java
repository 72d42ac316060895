/*
 * Pays one order. The screen shows subject, body and amount, asks the server (payment/topay) for a
 * trade for the chosen method, hands that trade to PayClient, and opens the success or failure
 * screen with the result. It is opened either through start() with all four values or with only an
 * order id; in the second case orderJson reads the order detail to fill the amount and body.
 * order_id, subject, body and payMoney are shared by both requests and by showOrder, which redraws
 * from them after each change.
 */
package com.bratalio.app.managercoming.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.pay.PayClient;
import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.bean.MyOrderInfoBean;
import com.bratalio.app.managercoming.utils.MyOrderInfoUtils;
import com.bratalio.app.managercoming.utils.PayInfoUtils;
import com.bratalio.app.managercoming.utils.PayOrderInfoUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 立即支付: shows one order's amount and lets the user pay it with a chosen payment method.
 * payment/topay hands back the trade (pay_sn, subject, amount, notify url), which goes to the
 * payment provider; its answer leads to PaySuccessActivity or PayFailActivity. The provider tells
 * the server through the notify url.
 */
public class ImmediatelyPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * payment_code values sent to payment/topay, one for each pay button.
     */
    public static final String PAY_ALIPAY = "alipay";
    public static final String PAY_WXPAY = "wxpay";

    private TextView pay_subject_txt, pay_body_txt, pay_money_txt;
    private Button pay_alipay_btn, pay_wxpay_btn;
    private String order_id, subject, body, payMoney;
    private Gson gson = new Gson();

    /**
     * Opens the screen for one order. amount is the sum to pay with two decimals.
     */
    public static void start(Context ctx, String orderId, String subject, String body, String amount) {
        Intent intent = new Intent(ctx, ImmediatelyPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("subject", subject);
        bundle.putString("body", body);
        bundle.putString("payMoney", amount);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immediately_pay);
        setMyTitle("立即支付");
        setMyBtnBack();

        // PayFailActivity's 重新支付 sends only "orderId"; the rest is then read from the order.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Each value defaults to "", so the isEmpty checks below never meet null.
        order_id = bundle.getString("orderId", "");
        subject = bundle.getString("subject", "");
        body = bundle.getString("body", "");
        payMoney = bundle.getString("payMoney", "");

        initViews();
        showOrder();

        // The order detail is fetched only when no amount was passed; a full start() call skips
        // the request.
        if (payMoney.isEmpty() && !order_id.isEmpty() && NetIsOK(this)) {
            // When getLoginState() is true the user is sent to log in instead. Otherwise
            // initUserToken sets the userId and userToken that orderJson sends.
            if (getLoginState()) {
                goLogin();
            } else {
                initUserToken();
                orderJson();
            }
        }
    }

    private void initViews() {
        pay_subject_txt = (TextView) findViewById(R.id.pay_subject_txt);
        pay_body_txt = (TextView) findViewById(R.id.pay_body_txt);
        pay_money_txt = (TextView) findViewById(R.id.pay_money_txt);
        pay_alipay_btn = (Button) findViewById(R.id.pay_alipay_btn);
        pay_wxpay_btn = (Button) findViewById(R.id.pay_wxpay_btn);
        pay_alipay_btn.setOnClickListener(this);
        pay_wxpay_btn.setOnClickListener(this);
    }

    private void showOrder() {
        pay_subject_txt.setText(subject);
        pay_body_txt.setText(body);
        // An empty amount shows nothing rather than a bare "¥ ".
        pay_money_txt.setText(payMoney.isEmpty() ? "" : "¥ " + payMoney);
    }

    private void setPayEnabled(boolean enabled) {
        pay_alipay_btn.setEnabled(enabled);
        pay_wxpay_btn.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_alipay_btn:
                toPay(PAY_ALIPAY);
                break;
            case R.id.pay_wxpay_btn:
                toPay(PAY_WXPAY);
                break;
            default:
                break;
        }
    }

    private void toPay(String payment_code) {
        // Checks run in this order: missing order id, then network, then login. Only if all pass
        // is a trade requested.
        if (order_id.isEmpty()) {
            toastMessage("订单信息有误,请稍候重试");
        } else if (!NetIsOK(this)) {
            toastMessage("当前网络不可用,请稍后重试");
        } else if (getLoginState()) {
            goLogin();
        } else {
            initUserToken();
            payInfoJson(userId, userToken, order_id, payment_code);
        }
    }

    /**
     * payment/topay: the server makes the provider's trade for the order.
     */
    private void payInfoJson(String userid, String token, String orderId, String payment_code) {
        // Both buttons stay disabled while the request is pending, so a second tap cannot ask for
        // a second trade. Only the branches that do not reach PayClient enable them again; the
        // payment path ends in payResult, which closes this screen.
        setPayEnabled(false);
        Call<PayInfoUtils<List<PayOrderInfoUtils>>> call = application.apiService.queryPayInfo(userid, token, orderId, payment_code);
        call.enqueue(new Callback<PayInfoUtils<List<PayOrderInfoUtils>>>() {
            @Override
            public void onResponse(Call<PayInfoUtils<List<PayOrderInfoUtils>>> call, Response<PayInfoUtils<List<PayOrderInfoUtils>>> response) {
                if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
                    PayInfoUtils<List<PayOrderInfoUtils>> payInfo = response.body();
                    // Only the first trade in the returned list is paid.
                    if (payInfo.result == Utils.resultSuccessCode && payInfo.getData() != null && !payInfo.getData().isEmpty()) {
                        PayOrderInfoUtils info = payInfo.getData().get(0);
                        // the trade's amount is what is charged: all the orders of one checkout
                        if (info.getApi_pay_amount() != null) {
                            payMoney = info.getApi_pay_amount();
                        }
                        if (subject.isEmpty() && info.getSubject() != null) {
                            subject = info.getSubject();
                        }
                        showOrder();
                        // PayClient gets the trade's pay_sn, amount and notify url. The subject is
                        // the one shown, taken from the trade only when none was passed in. The
                        // provider's message is toasted whether or not the payment went through.
                        PayClient.pay(info.getPay_sn(), subject, info.getApi_pay_amount(), info.getNotifyl(),
                                new PayClient.Callback() {
                                    @Override
                                    public void onResult(boolean paid, String message) {
                                        toastMessage(message);
                                        payResult(paid);
                                    }
                                });
                    } else if (payInfo.result == Utils.resultRequestFailCode || payInfo.result == Utils.resultNotLoginCode) {
                        setPayEnabled(true);
                        goLogin();
                    } else {
                        setPayEnabled(true);
                        // The server's message is shown when it has one, otherwise fixed text.
                        toastMessage(payInfo.usermessge == null ? "支付失败,请稍候重试" : payInfo.usermessge);
                    }
                } else {
                    setPayEnabled(true);
                    toastMessage("支付失败,请稍候重试");
                }
            }

            @Override
            public void onFailure(Call<PayInfoUtils<List<PayOrderInfoUtils>>> call, Throwable t) {
                setPayEnabled(true);
                toastMessage("支付失败,请稍候重试");
            }
        });
    }

    /**
     * Reads the order detail to fill in the amount and order number when they were not passed.
     */
    private void orderJson() {
        // Uses the userId and userToken set by initUserToken just before this call in onCreate.
        Call<MyOrderInfoUtils> call = application.apiService.queryMyOrderInfo(userId, userToken, order_id);
        call.enqueue(new Callback<MyOrderInfoUtils>() {
            @Override
            public void onResponse(Call<MyOrderInfoUtils> call, Response<MyOrderInfoUtils> response) {
                if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
                    if (response.body().result == Utils.resultSuccessCode && response.body().data != null) {
                        MyOrderInfoBean order = gson.fromJson(response.body().data.toString(), MyOrderInfoBean.class);
                        // The amount is filled only if it is still empty, so an amount already set
                        // from a topay answer is not overwritten by the order's own total.
                        if (payMoney.isEmpty()) {
                            payMoney = setFloatTwoZero(order.getOrder_amount());
                        }
                        if (body.isEmpty() && order.getOrder_sn() != null) {
                            body = order.getOrder_sn();
                        }
                        showOrder();
                    } else if (response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode) {
                        goLogin();
                    }
                }
            }

            // A failed read leaves the fields as they are; paying still works, because toPay needs
            // only order_id.
            @Override
            public void onFailure(Call<MyOrderInfoUtils> call, Throwable t) {
            }
        });
    }

    /**
     * Both result screens get the amount. Only the failure screen also gets orderId, which its
     * retry sends back here. finish() removes this screen, so pressing back on the result screen
     * does not return to it.
     */
    private void payResult(boolean paid) {
        Bundle bundle = new Bundle();
        bundle.putString("payMoney", payMoney);
        Intent intent;
        if (paid) {
            intent = new Intent(this, PaySuccessActivity.class);
        } else {
            bundle.putString("orderId", order_id);
            intent = new Intent(this, PayFailActivity.class);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
