/*
 * Shows the tracking record of one order, whose id comes from the "orderId" intent extra. When
 * getLoginState() returns false and there is a network, one request fetches the order's logistics.
 * The first element of the reply fills the name and order-number texts. Its content list either
 * feeds the ListView or, when null or empty, is swapped for a placeholder layout. A scroll
 * listener makes the title bar transparent while the header image is on screen and solid once it
 * has scrolled away.
 */
package com.bratalio.app.managercoming.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.OrderCheckFlowListViewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.OrderCheckFlowDataContentInfo;
import com.bratalio.app.managercoming.info.OrderCheckFlowDataInfo;
import com.bratalio.app.managercoming.utils.OrderCheckFlowUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 包裹跟踪
 */
public class OrderCheckFlowActivity extends BaseActivity {
    private ImageView cf_back_btn;
    private TextView cf_name_txt;
    private TextView cf_num_txt;
    private TextView cf_state_txt;
    private ListView cf_listview;
    private RelativeLayout cf_title_rl;

    private String orderId;
    private ScrollView scrollView;
    private ImageView imgViewBackground;


    private int screenWidth, screenHeight;
    /**
     * Passed to getLocalVisibleRect on every scroll, which writes the image's visible area into
     * it. Its screen-sized starting bounds are overwritten.
     */
    Rect rect;

    private View cf_q_view;
    private RelativeLayout cf_q_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_check_flow);
        // A missing extra gives an empty order id.
        orderId = getIntent().getExtras().getString("orderId", "");

        initViews();

        if (NetIsOK(OrderCheckFlowActivity.this)) {
            // If getLoginState() returns true, the user is sent to log in and no request is made.
            // Otherwise initUserToken fills userId and userToken before initJson uses them.
            if (getLoginState()) {
                goLogin();
            } else {
                initUserToken();
                initJson(userId, userToken, orderId);
            }
        } else {
            toastMessage("当前网络不可用,请稍后重试");
        }

        Point p = new Point();
        getWindowManager().getDefaultDisplay().getSize(p);
        screenWidth = p.x;
        screenHeight = p.y;


        rect = new Rect(0, 0, screenWidth, screenHeight);
        int[] location = new int[2];
        imgViewBackground.getLocationInWindow(location);
    }

    private void initViews() {
        cf_title_rl = (RelativeLayout) findViewById(R.id.cf_title_rl);
        cf_back_btn = (ImageView) findViewById(R.id.cf_back_btn);
        cf_name_txt = (TextView) findViewById(R.id.cf_name_txt);
        cf_num_txt = (TextView) findViewById(R.id.cf_num_txt);
        cf_state_txt = (TextView) findViewById(R.id.cf_state_txt);
        cf_listview = (ListView) findViewById(R.id.cf_listview);

        imgViewBackground = (ImageView) findViewById(R.id.imgViewBackground);
        scrollView = (ScrollView) findViewById(R.id.cf_scrollView);

        cf_q_rl = (RelativeLayout) findViewById(R.id.cf_q_rl);
        cf_q_view = findViewById(R.id.cf_q_view);


        // View.OnScrollChangeListener exists only from API 23. On older devices the title bar
        // keeps its starting background.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // getLocalVisibleRect returns true while any part of the image is on screen,
                    // so the bar stays transparent until the image has fully scrolled off.
                    if (imgViewBackground.getLocalVisibleRect(rect)) {
                        cf_title_rl.setBackgroundColor(Color.parseColor("#00000000"));
                    } else {
                        cf_title_rl.setBackgroundColor(Color.parseColor("#441A5D"));
                    }
                }
            });
        }

        // A tap anywhere on the title row closes the screen.
        cf_title_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderCheckFlowActivity.this.finish();
            }
        });
    }

    private void initAdapter(List<OrderCheckFlowDataContentInfo> info) {
        OrderCheckFlowListViewAdapter adapter = new OrderCheckFlowListViewAdapter(this, info);
        cf_listview.setAdapter(adapter);
    }

    /**
     * Fetches the logistics record for the user and order and fills the screen from the reply's
     * first data element.
     */
    private void initJson(String userid, String token, String order_id) {
        Call<OrderCheckFlowUtils<List<OrderCheckFlowDataInfo>>> call = MyApplication.apiService.queryOrderCheckFlow(userid, token, order_id);
        call.enqueue(new retrofit2.Callback<OrderCheckFlowUtils<List<OrderCheckFlowDataInfo>>>() {
            @Override
            public void onResponse(Call<OrderCheckFlowUtils<List<OrderCheckFlowDataInfo>>> call, Response<OrderCheckFlowUtils<List<OrderCheckFlowDataInfo>>> response) {
                if (response.isSuccessful() && response.errorBody() == null) {
                    if (response.body() != null) {
                        if (response.body().result == Utils.resultSuccessCode) {
                            OrderCheckFlowUtils<List<OrderCheckFlowDataInfo>> body = response.body();
                            // Only the first element of the data list is read. It supplies the
                            // name, the order code and the content list.
                            OrderCheckFlowDataInfo dataInfo = body.getData().get(0);
                            cf_name_txt.setText(dataInfo.getL_name());
                            cf_num_txt.setText("订单号:" + dataInfo.getCode());
                            List<OrderCheckFlowDataContentInfo> info = body.getData().get(0).getContent();
                            // A null or empty content list shows the cf_q_rl placeholder in place
                            // of the list view.
                            if (info == null || info.isEmpty()) {
                                cf_q_view.setVisibility(View.GONE);
                                cf_q_rl.setVisibility(View.VISIBLE);
                            } else {
                                cf_q_view.setVisibility(View.VISIBLE);
                                cf_q_rl.setVisibility(View.GONE);
                                initAdapter(info);
                            }
                        } else if (response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode) {
                            goLogin();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<OrderCheckFlowUtils<List<OrderCheckFlowDataInfo>>> call, Throwable t) {

            }
        });
    }


    @Override
    protected void onResume() {
        // Each time the screen comes back it scrolls to the top, so the header image is in view
        // again.
        scrollView.scrollTo(0, 0);
        super.onResume();
    }

}
