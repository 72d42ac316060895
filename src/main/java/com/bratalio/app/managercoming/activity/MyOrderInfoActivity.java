/*
 * Shows one order's details. Each resume fetches the order named by the "order_id" extra through
 * application.apiService. Gson parses the reply's data field into MyOrderInfoBean, which fills the
 * text views, the goods list and a set of action buttons chosen by order state. Those buttons
 * start confirm, cancel or delete calls that close the screen on success, or they open other
 * activities. Contacting the seller asks the server for a chat account, logs in through UserLogin
 * with this activity as the LoginCallBack, and shows a loading overlay until onResponse(int) or a
 * failure hides it. Every request sends the user to goLogin when the server returns
 * Utils.resultRequestFailCode or Utils.resultNotLoginCode.
 */
package com.bratalio.app.managercoming.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nim.uikit.LoginCallBack;
import com.netease.nim.uikit.UserLogin;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.OrderInfoAdapter;
import com.bratalio.app.managercoming.bean.MyOrderInfoBean;
import com.bratalio.app.managercoming.fragment.MyMainFragment;
import com.bratalio.app.managercoming.info.MyOrderInfoGoodsInfo;
import com.bratalio.app.managercoming.utils.KitUtils;
import com.bratalio.app.managercoming.utils.MyOrderInfoUtils;
import com.bratalio.app.managercoming.utils.OrderCancelUtils;
import com.bratalio.app.managercoming.utils.OrderConfirmUtils;
import com.bratalio.app.managercoming.utils.OrderDeleteUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LoginCallBack so that the chat login started in contactSeller reports its outcome
 * back through onResponse(int).
 */
public class MyOrderInfoActivity extends BaseActivity implements LoginCallBack{

    /**
     * One row per ordered item; initAdapter sets its adapter and a click handler that opens
     * GoodsInfoActivity for the tapped row.
     */
    private ListView mListView;
    /**
     * Filled by initTextViews, except orderinfo_point_txt, which initComment sets.
     */
    private TextView orderinfo_username_txt,orderinfo_userphone_txt,orderinfo_useraddress_txt,orderinfo_shoptitle_txt,
            orderinfo_money_txt,orderinfo_point_txt,orderinfo_freight_txt,orderinfo_ordernum_txt,orderinfo_time_txt,orderinfo_state_txt;
    /**
     * The bottom trio (down_left, down_mid, down_right) and the upper pair (left, right) are
     * relabelled, rewired or hidden by initButtonState. That method only ever sets GONE and never
     * VISIBLE, so a button hidden after one load stays hidden on later reloads.
     */
    private Button orderinfo_down_left_btn,orderinfo_down_mid_btn,orderinfo_down_right_btn,
     orderinfo_left_btn,orderinfo_right_btn;
    /**
     * Re-parses the response's data field, after it is turned into a string, into MyOrderInfoBean.
     */
    private Gson gson = new Gson();
    /**
     * Read from the launching intent in onCreate. It is sent with every order request and passed
     * to the pay, logistics, review and return screens.
     */
    private String order_id;
    /**
     * order_info_two_rl holds the upper button pair and is hidden when no upper action applies.
     * orderinfo_bottom_rl and relativeLayoutLoading are toggled together by initLoading and
     * initDimsLoading.
     */
    private RelativeLayout order_info_two_rl,orderinfo_bottom_rl,relativeLayoutLoading;
    private ScrollView scrllowView;
    /**
     * Sent as the last argument of queryKit. It starts at "0" and becomes "1" after a failed chat
     * attempt. Nothing here sets it back to "0", so all later attempts on this screen send "1".
     */
    private String chatAgain = "0";
    /**
     * Passed to UserLogin.login as the chat target. It starts as "shop" and is replaced by the
     * order's im_user on each successful load.
     */
    private String im_user = "shop";
    /**
     * Passed to UserLogin.login. It stays true until onResponse(int) receives status 0, and all
     * later logins pass false.
     */
    private boolean isFristLogin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_info);

        // Registers this screen with the application object through addOrderActivity before any
        // views are bound.
        application.addOrderActivity(MyOrderInfoActivity.this);
        // Must run before onResume, which reads the bound fields such as orderinfo_bottom_rl.
        initViews();
        setMyTitle("订单详情");
        setMyBtnBack();

        //获订单列表id
        order_id = getIntent().getExtras().getString("order_id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NetIsOK(this)){
            // When getLoginState() is true the order is not requested and the user is sent to log
            // in. Otherwise initUserToken runs right before userId and userToken are read for the
            // request.
            if (getLoginState()){
               goLogin();
            }else {
                initUserToken();
                initJsonData(userId,userToken,order_id);
            }
        }else {
            // Without a network only a toast is shown; the screen keeps whatever it displayed
            // before.
            toastMessage("当前网络不可用,请稍后重试");
        }

        // A hidden bottom bar means the overlay from initLoading is still up, for example after
        // contactSeller sent the user to goLogin. Calling initDimsLoading here brings the content
        // back. The null check covers a layout without that id.
        if (null!=orderinfo_bottom_rl) {
            if (orderinfo_bottom_rl.getVisibility()==View.GONE) {
                initDimsLoading();
            }
        }

    }

    /**
     * Binds every view field. It must run once after setContentView, and later code assumes none
     * of these lookups returned null.
     */
    private void initViews() {
        scrllowView = (ScrollView)findViewById(R.id.scrllowView);
        relativeLayoutLoading = (RelativeLayout)findViewById(R.id.relativeLayoutLoading);
        orderinfo_bottom_rl = (RelativeLayout)findViewById(R.id.orderinfo_bottom_rl);
        orderinfo_username_txt = (TextView)findViewById(R.id.orderinfo_username_txt);
        orderinfo_userphone_txt = (TextView)findViewById(R.id.orderinfo_userphone_txt);
        orderinfo_useraddress_txt = (TextView)findViewById(R.id.orderinfo_useraddress_txt);
        orderinfo_shoptitle_txt = (TextView)findViewById(R.id.orderinfo_shoptitle_txt);
        orderinfo_money_txt = (TextView)findViewById(R.id.orderinfo_money_txt);
        orderinfo_point_txt = (TextView)findViewById(R.id.orderinfo_point_txt);
        orderinfo_freight_txt = (TextView)findViewById(R.id.orderinfo_freight_txt);

        orderinfo_ordernum_txt = (TextView)findViewById(R.id.orderinfo_ordernum_txt);
        orderinfo_time_txt = (TextView)findViewById(R.id.orderinfo_time_txt);
        orderinfo_state_txt = (TextView)findViewById(R.id.orderinfo_state_txt);

        order_info_two_rl = (RelativeLayout) findViewById(R.id.order_info_two_rl);
        orderinfo_right_btn = (Button) findViewById(R.id.orderinfo_right_btn);
        orderinfo_left_btn = (Button) findViewById(R.id.orderinfo_left_btn);
        orderinfo_down_right_btn = (Button) findViewById(R.id.orderinfo_down_right_btn);
        orderinfo_down_mid_btn = (Button) findViewById(R.id.orderinfo_down_mid_btn);
        // MyMainFragment.isoktuikuan is read once, at view binding. When it is true the middle
        // bottom button is hidden for the whole life of this screen, because initButtonState never
        // shows it again.
        if (MyMainFragment.isoktuikuan) {
            orderinfo_down_mid_btn.setVisibility(View.GONE);
        }
        orderinfo_down_left_btn = (Button) findViewById(R.id.orderinfo_down_left_btn);
        mListView = (ListView) findViewById(R.id.orderinfo_listview);
    }


    private void initJsonData(String userid, String token, String order_id) {
      // Runs asynchronously through Retrofit's enqueue, so the screen shows its layout defaults
      // until the response arrives.
      Call<MyOrderInfoUtils> call = application.apiService.queryMyOrderInfo(userid,token,order_id);
        call.enqueue(new Callback<MyOrderInfoUtils>() {
            @Override
            public void onResponse(Call<MyOrderInfoUtils> call, Response<MyOrderInfoUtils> response) {
                // Only a successful HTTP response with a body is handled. Other responses and
                // onFailure leave the screen unchanged and show no message.
                if (response.isSuccessful() && response.errorBody()==null && response.body()!=null) {//成功接收返回结果
                    // Result 200 fills the screen. Utils.resultRequestFailCode or Utils.resultNotLoginCode sends the user to
                    // log in. Any other code is ignored.
                    if (response.body().result==Utils.resultSuccessCode) {

                    MyOrderInfoUtils myJsonBeen = response.body();
                    // Logs the raw data payload under the tag "order-----".
                    Log.v("order-----",myJsonBeen.data.toString());
                    // The data field is converted to a string and parsed a second time, so any
                    // field that MyOrderInfoBean does not declare is dropped here.
                    MyOrderInfoBean myOrderInfo = gson.fromJson(myJsonBeen.data.toString(),MyOrderInfoBean.class);

                        // im_user must be set before the chat button can be used, because
                        // contactSeller's login reads this field.
                        im_user = myOrderInfo.getIm_user();
                        // Passes the pieces initButtonState needs: the state, the review flag, the
                        // return decision from isShowReturnButton, and the amount and order number
                        // used only by the pay button.
                        initButtonState(myOrderInfo.getOrder_state(),myOrderInfo.getEvaluate_state(),
                                isShowReturnButton(myOrderInfo),myOrderInfo.getOrder_amount(),myOrderInfo.getOrder_sn());//判断显示哪些按钮

                    initComment(myOrderInfo);//优惠栏显示
                    initTextViews(myOrderInfo);//给文本框赋值

                        //listview适配
                        initAdapter(myOrderInfo);
                    }else if (response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode){
                          goLogin();
                    }

                }

            }

            // Transport errors are ignored, leaving the screen as it was.
            @Override
            public void onFailure(Call<MyOrderInfoUtils> call, Throwable t) {
            }
        });

    }

    //判断是否显示申请退货按钮
    private boolean isShowReturnButton(MyOrderInfoBean info){
        // Shows the return button only when all three strings are present. For example,
        // order_refund "0", refund "0" and refund_state "2" give true, while refund_state "1"
        // gives false. With order_refund "1", refund "0" and refund_state "1" give true. Any null,
        // or an order_refund other than "0" or "1", gives false.
        boolean show = false;
        String refund = info.getRefund();
        String refund_state = info.getRefund_state();
        String order_refund = info.getOrder_refund();

        if (refund!=null && refund_state!=null && order_refund!=null) {

            //order_refund == 1 时,refund == 0 且 refund_state 不为 0 才显示退货按钮
            //order_refund == 0 时,如果refund == 0,refund_state只要不为 0 和 1 都显示退货按钮

            if (order_refund.equals("0")){
                if (refund.equals("0") && !refund_state.equals("0")){
                    if (!refund_state.equals("1")){
                        show = true;
                    }

                }

            }else if (order_refund.equals("1")){
                if (refund.equals("0") && !refund_state.equals("0")){
                    show = true;
                }
            }
        }
        return show;
    }

    // 0 已取消   10 待付款   20 待发货   30 待收货   40 已完成   50 退货单
    private void initButtonState(int state,int evaluate_state,boolean isReturn,final float order_amount,final String order_sn){
        // Handles states 0, 10, 20, 30, 40 and 50. For any other state no button is touched and
        // the layout defaults remain. The order_amount and order_sn parameters are used only by
        // the pay button of state 10.
        Log.i("MyOrderInfoActivity", "initButtonState: " + state);
        // For a cancelled order, the bottom right button contacts the seller and the middle one
        // deletes the order. The rest, including the whole upper row, are hidden.
        if (state==0) {
            orderinfo_down_right_btn.setText("联系卖家");
            orderinfo_down_right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetIsOK(MyOrderInfoActivity.this)) {
                        contactSeller(userId, userToken, userTel,chatAgain);
                    } else {
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                }
            });
            orderinfo_down_mid_btn.setText("删除订单");
            orderinfo_down_mid_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderDeleteJson(userId,userToken,order_id);
                }
            });
            orderinfo_down_left_btn.setVisibility(View.GONE);

            orderinfo_left_btn.setVisibility(View.GONE);
            orderinfo_right_btn.setVisibility(View.GONE);
            order_info_two_rl.setVisibility(View.GONE);

        }else if (state == 10){//去支付
            // Payment opens ImmediatelyPayActivity with order_id, order_sn and order_amount after
            // formatting by setFloatTwoZero. The upper row stays visible for this button.
            orderinfo_right_btn.setText("支付");
            orderinfo_right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImmediatelyPayActivity.start(MyOrderInfoActivity.this, order_id, "总管来了", order_sn, setFloatTwoZero(order_amount));
                }
            });
            orderinfo_down_right_btn.setText("联系卖家");
            orderinfo_down_right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetIsOK(MyOrderInfoActivity.this)) {
                        contactSeller(userId, userToken, userTel,chatAgain);
                    } else {
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                }
            });
            orderinfo_down_mid_btn.setText("取消订单");
            orderinfo_down_mid_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderCancelJson(userId,userToken,order_id);
                }
            });

            // For unpaid orders, the middle bottom button cancels the order and the left buttons
            // are hidden.
            orderinfo_left_btn.setVisibility(View.GONE);
            orderinfo_down_left_btn.setVisibility(View.GONE);
        }else if (state == 20){//联系卖家
            orderinfo_down_right_btn.setText("联系卖家");
            orderinfo_down_right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetIsOK(MyOrderInfoActivity.this)) {
                        // Only this state's handler calls initUserToken before contactSeller. The
                        // other states reuse whatever userId and userToken already hold.
                        initUserToken();
                        contactSeller(userId, userToken, userTel,chatAgain);
                    } else {
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                }
            });

            orderinfo_down_mid_btn.setVisibility(View.GONE);

            orderinfo_right_btn.setVisibility(View.GONE);
            orderinfo_left_btn.setVisibility(View.GONE);
            order_info_two_rl.setVisibility(View.GONE);
            orderinfo_down_left_btn.setVisibility(View.GONE);

        }else if (state == 30){//确认收货
            orderinfo_right_btn.setText("确认收货");
            orderinfo_right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Receipt is confirmed only through this dialog. Its negative button finishes
                    // the whole activity, not just the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyOrderInfoActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("确认收货？");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            orderConfirmJson(userId, userToken, order_id);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.show();
                }
            });
            orderinfo_left_btn.setText("查看物流");
            orderinfo_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toActivity hands order_id to OrderCheckFlowActivity under the key "orderId",
                    // the same key used for the review and return screens.
                    toActivity(OrderCheckFlowActivity.class,"orderId",order_id);
                }
            });
            orderinfo_down_right_btn.setText("联系卖家");
            orderinfo_down_right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetIsOK(MyOrderInfoActivity.this)) {
                        contactSeller(userId, userToken, userTel,chatAgain);
                    } else {
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                }
            });

            orderinfo_down_mid_btn.setVisibility(View.GONE);
            orderinfo_down_left_btn.setVisibility(View.GONE);

        }else if (state == 40) {//评论
            // When evaluate_state is 0 the right button opens the review screen. Any other value
            // hides the upper row entirely.
            if (evaluate_state == 0) {
                orderinfo_right_btn.setText("评论");
                orderinfo_right_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toActivity(UserReviewActivity.class, "orderId", order_id);
                    }
                });
            }else {
                orderinfo_right_btn.setVisibility(View.GONE);
                order_info_two_rl.setVisibility(View.GONE);
            }

            orderinfo_down_right_btn.setText("联系卖家");
            orderinfo_down_right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetIsOK(MyOrderInfoActivity.this)) {
                        contactSeller(userId, userToken, userTel,chatAgain);
                    } else {
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                }
            });

            orderinfo_down_mid_btn.setText("删除订单");
            orderinfo_down_mid_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderDeleteJson(userId,userToken,order_id);
                }
            });

            orderinfo_left_btn.setVisibility(View.GONE);
            // isReturn comes from isShowReturnButton, so the return button appears only on
            // finished orders that pass its string checks.
            if (isReturn) {
                orderinfo_down_left_btn.setText("申请退货");
                orderinfo_down_left_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toActivity(ReturnGoodsActivity.class, "orderId", order_id);
                    }
                });

            }else{
                orderinfo_down_left_btn.setVisibility(View.GONE);
            }

        }else if (state == 50){//退货单
            // Return orders hide all five buttons. The status text is empty too, because
            // OrderState has no label for 50.
            orderinfo_left_btn.setVisibility(View.GONE);
            orderinfo_right_btn.setVisibility(View.GONE);
            orderinfo_down_right_btn.setVisibility(View.GONE);
            orderinfo_down_left_btn.setVisibility(View.GONE);
            orderinfo_down_mid_btn.setVisibility(View.GONE);
        }

    }
    //listview适配
    private void initAdapter(MyOrderInfoBean info) {
       // The click position is used directly as an index into bean.getGoods(). The adapter's rows
       // must therefore line up one-to-one with that list.
       final MyOrderInfoBean bean = info;
        final OrderInfoAdapter adapter = new OrderInfoAdapter(MyOrderInfoActivity.this, info,getApplication());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String code = bean.getGoods().get(position).getCode();
                Intent intent = new Intent(MyOrderInfoActivity.this, GoodsInfoActivity.class);
                // GoodsInfoActivity receives the goods code under "code" and the marker "order"
                // under "order".
                intent.putExtra("code",code);
                intent.putExtra("order","order");
                startActivity(intent);
            }
        });

    }
    //给文本框赋值
    private void initTextViews(MyOrderInfoBean info) {

        // The text views are filled after initButtonState has run.
        orderinfo_time_txt.setText("下单时间: " + info.getAdd_time());//下单时间
        orderinfo_shoptitle_txt.setText(info.getStore_name());//店铺
        orderinfo_username_txt.setText(info.getReciver_name());//收货人
        orderinfo_userphone_txt.setText(info.getReciver_mobile());//收货号码
        orderinfo_useraddress_txt.setText(info.getReciver_address());//收货地址
        // The count is the sum of the goods_num values of all items, not the number of rows. Items
        // with counts 1 and 2 show 3, and the amount is formatted by setFloatTwoZero.
        orderinfo_money_txt.setText("共计"+ allGoodsNum(info) +"件实付款 ¥ "+setFloatTwoZero( info.getOrder_amount()));//实付款
        // The shipping fee is shown as received, without the setFloatTwoZero formatting applied to
        // the total.
        orderinfo_freight_txt.setText("(含运费 ¥ " + info.getShipping_fee() + ")");//运费
        orderinfo_ordernum_txt.setText("订单编号: " + info.getOrder_sn());//订单编号
        orderinfo_state_txt.setText(OrderState(info.getOrder_state()));//订单状态

    }
    //优惠栏显示
    private void initComment(MyOrderInfoBean info) {

        // The discount line changes only when common is a non-empty string. Promotion_total is
        // compared as text with "0.00", so a value such as "0" would still display as "-¥0". When
        // common is null or empty, orderinfo_point_txt keeps its layout text.
        if (info.getCommon()!=null) {
            if (!info.getCommon().isEmpty()) {
                if (!info.getPromotion_total().equals("0.00")) {
                    orderinfo_point_txt.setText("店铺优惠:-¥" + info.getPromotion_total());//优惠
                }else {
                    orderinfo_point_txt.setText("");//优惠
                }
            }


        }
    }

    //1.计算总个数
    private int allGoodsNum(MyOrderInfoBean infoBean){

        // Sums goods_num over every item, so an empty goods list gives 0. For example, items with
        // 2 and 3 units give 5.
        List<MyOrderInfoGoodsInfo> goods;
        int num = 0;

        for (int i = 0; i < infoBean.getGoods().size(); i++) {
            goods = infoBean.getGoods();
            num = num + goods.get(i).getGoods_num();

        }
        return num;

    }


    //确认收货
    private void orderConfirmJson(String userid, String token, String order_id){
        // A successful confirmation shows the server's usermessge and finishes the screen without
        // calling setResult, unlike cancel and delete.
        Call<OrderConfirmUtils> call = application.apiService.queryOrderConfirm(userid, token, order_id);
        call.enqueue(new Callback<OrderConfirmUtils>() {
            @Override
            public void onResponse(Call<OrderConfirmUtils> call, Response<OrderConfirmUtils> response) {
                if (response.isSuccessful() && response.errorBody()==null && response.body()!=null) {
                    if (response.body().result ==Utils.resultSuccessCode){
                        toastMessage(response.body().usermessge);
                        finish();
                    }else if (response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode){
                        goLogin();
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderConfirmUtils> call, Throwable t) {
            }
        });


    }

    //取消订单
    private void orderCancelJson(String userid, String token, String order_id){
        // Sent without a confirmation dialog, unlike confirming receipt, as soon as the cancel
        // button is tapped.
        Call<OrderCancelUtils> call = application.apiService.queryOrderCancel(userid, token, order_id);
        call.enqueue(new Callback<OrderCancelUtils>() {
            @Override
            public void onResponse(Call<OrderCancelUtils> call, Response<OrderCancelUtils> response) {
                if (response.isSuccessful() && response.errorBody()==null && response.body()!=null) {
                    // On success the caller gets RESULT_OK with "witch" = "cancel"
                    // before the screen closes.
                    if (response.body().result ==Utils.resultSuccessCode){

                        Intent intent = new Intent();
                        intent.putExtra("witch","cancel");
                        setResult(RESULT_OK,intent);

                        toastMessage(response.body().usermessge);

                        finish();
                    }else if (response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode){
                     goLogin();
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderCancelUtils> call, Throwable t) {
            }
        });


    }

    //删除订单
    private void orderDeleteJson(String userid, String token, String order_id){
        // Sent without a confirmation dialog as soon as either delete button is tapped.
        Call<OrderDeleteUtils> call = application.apiService.queryOrderDelete(userid, token, order_id);
        call.enqueue(new Callback<OrderDeleteUtils>() {
            @Override
            public void onResponse(Call<OrderDeleteUtils> call, Response<OrderDeleteUtils> response) {
                if (response.isSuccessful() && response.errorBody()==null && response.body()!=null) {
                    // On success the caller gets RESULT_OK with "witch" = "delete"
                    // before the screen closes.
                    if (response.body().result ==Utils.resultSuccessCode){
                        Intent intent = new Intent();
                        intent.putExtra("witch","delete");
                        setResult(RESULT_OK,intent);

                        toastMessage(response.body().usermessge);
                        finish();
                    }else if (response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode){
                       goLogin();
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDeleteUtils> call, Throwable t) {
            }
        });


    }

    // 0 已取消   10 待付款   20 待发货   30 待收货   40 已完成
    private String OrderState(int orderState) {
        // Any state other than the five listed, including 50, yields an empty string, so the
        // status text is blank.
        String title = "";
        if (orderState == 0) {
            title = "已取消";
        } else if (orderState == 10) {
            title = "待付款";
        } else if (orderState == 20) {
            title = "待发货";
        } else if (orderState == 30) {
            title = "待收货";
        } else if (orderState == 40) {
            title = "已完成";
        }
        return title;
    }

    //获取云信账号并登录,发起与卖家的聊天
    private void contactSeller(final String userid, String token,final String account, String again) {
        // The overlay hides the content and bottom bar. It is removed by onResponse(int) after the
        // login call, when this request fails, or by onResume when the bottom bar is found hidden.
        initLoading();
        //网络请求
        Call<KitUtils> kitbeenCall = application.apiService.queryKit(userid, token, account, again);
        // Sends userTel as the account argument together with chatAgain. Here the result is a
        // string, so it is compared with String.valueOf of the integer codes used by the other
        // requests.
        kitbeenCall.enqueue(new Callback<KitUtils>() {
            @Override
            public void onResponse(Call<KitUtils> call, Response<KitUtils> response) {
                // Anything thrown while reading the response, for example a null result string, is
                // handled like a failed attempt: chatAgain becomes "1", the overlay is removed and
                // a toast is shown.
                try {
                    if (response.isSuccessful() && response.errorBody()==null && response.body()!=null){
                        if (response.body().getResult().equals(String.valueOf(Utils.resultSuccessCode))) {
                            String acount = response.body().getAccount();//账号
                            String password = response.body().getToken();//密码

                            if (acount != null && password != null) {
                                UserLogin login = new UserLogin();
                                // The overlay stays up until UserLogin reports back through
                                // onResponse(int). The credentials below are saved as soon as
                                // login is started, before its outcome is known. commit() writes
                                // them synchronously.
                                login.login(MyOrderInfoActivity.this, acount, password,im_user,MyOrderInfoActivity.this,isFristLogin);

                                //存储账号
                                getSharedPreferences("NIM", MODE_PRIVATE)
                                        .edit()
                                        .putString("nimacount", acount)
                                        .putString("nimtoken", password)
                                        .commit();
                            } else {
                                // Missing credentials remove the overlay but, unlike the other
                                // failures, leave chatAgain unchanged.
                                initDimsLoading();
                                toastMessage("账号或密码为空");
                            }

                        } else if (response.body().getResult().equals(String.valueOf(Utils.resultRequestFailCode)) ||
                                response.body().getResult().equals(String.valueOf(Utils.resultNotLoginCode))){
                            // The overlay is left up here; onResume removes it when the user
                            // returns and finds the bottom bar hidden.
                            goLogin();
                        } else {
                            // Any other result code is shown using the server's message, and later
                            // attempts are sent as retries.
                            chatAgain = "1";
                            initDimsLoading();
                            toastMessage(response.body().getMessage());
                        }
                    }else {
                        chatAgain = "1";
                        initDimsLoading();
                        toastMessage("发起聊天失败,请检查网络或稍后重试");
                    }
                } catch (Exception e) {
                    chatAgain = "1";
                    initDimsLoading();
                    toastMessage("发起聊天失败,请检查网络或稍后重试");
                }
            }

            @Override
            public void onFailure(Call<KitUtils> call, Throwable t) {
                chatAgain = "1";
                initDimsLoading();
                toastMessage("发起聊天失败,请检查网络或稍后重试");
            }
        });
    }

    @Override
    public void onResponse(int status) {
        // Every login outcome removes the overlay. Only status 0 counts as success; it makes later
        // logins pass false, and any other value shows a failure toast.
        initDimsLoading();
        if (status==0){//登陆成功
            isFristLogin = false;
        }else {
            toastMessage("联系卖家失败,请稍候重试");
        }
        Log.i("Account", "status" + status);
    }

    /**
     * Hides both the scrolling content and the bottom bar while the overlay is shown. onResume
     * reads the bottom bar's visibility to tell that the overlay is still up.
     */
    private void initLoading() {
        orderinfo_bottom_rl.setVisibility(View.GONE);
        scrllowView.setVisibility(View.GONE);
        relativeLayoutLoading.setVisibility(View.VISIBLE);
    }
    /**
     * Undoes initLoading. It is safe to call when no overlay is showing, since it only sets the
     * three visibilities.
     */
    private void initDimsLoading() {
        orderinfo_bottom_rl.setVisibility(View.VISIBLE);
        scrllowView.setVisibility(View.VISIBLE);
        relativeLayoutLoading.setVisibility(View.GONE);
    }
}
