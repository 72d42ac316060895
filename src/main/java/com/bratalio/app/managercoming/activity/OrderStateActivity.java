/*
 * Shows the current user's orders for one state code passed in the "state" extra, loading them
 * page by page from the order-list API into a grid that loads more when pulled up. onResume clears
 * the shared data list and requests page 1. Each successful response appends its page to data and
 * rebuilds the adapter. A pull-up increments curreantPage and sets loadMore before asking for the
 * next page. The adapter calls back here for order actions: paying, tracking, reviewing and
 * opening details start other screens, while confirming delivery posts a confirmation and then
 * reloads page 1.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.MyOrderLIstViewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.MyOrderListBean;
import com.bratalio.app.managercoming.info.MyOredrListDataInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshBase;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.utils.MyOrderListUtils;
import com.bratalio.app.managercoming.utils.OrderConfirmUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单状态详情
 */
public class OrderStateActivity extends BaseActivity implements MyOrderLIstViewAdapter.CheckFlowInterface, MyOrderLIstViewAdapter.GoPayOrderInterface, MyOrderLIstViewAdapter.ReviewInterface, MyOrderLIstViewAdapter.SureDeliveryInterface, MyOrderLIstViewAdapter.OrderNumInterface {
    /**
     * Holds only the page returned by the latest response, while data accumulates every loaded
     * page.
     */
    private List<MyOredrListDataInfo> goodsData;
    private MyOrderLIstViewAdapter adapter;
    private String state;
    private Gson gson = new Gson();
    private RelativeLayout order_state_rl;
    /**
     * Backing list for the adapter; it grows by one page per successful response and is cleared on
     * resume and before confirming delivery.
     */
    private List<MyOredrListDataInfo> data = new ArrayList<>();
    /**
     * Set just before a pull-up request and cleared by its response or failure, so the callback
     * can tell a next-page load from a fresh page-1 load.
     */
    private boolean loadMore = false;
    /**
     * Grid position to scroll to after the adapter is rebuilt; a next-page response adds
     * page_size, so with page_size 10 it goes from 0 to 10 after page 2 arrives, the index of that
     * page's first item.
     */
    private int selection = 0;
    /**
     * page_size and total_rows from the last response; together with curreantPage they decide
     * whether another page exists.
     */
    private int pageSize = 0;
    private int totalRows = 0;
    private int curreantPage = 1;
    private Button button;
    private PullToRefreshGridView order_state_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_state);
        application.addGoodsListActivity(this);
        Utils.ifRefreshMyMain = true;
        // The state code sets both the screen title and the filter sent to the server.
        state = getIntent().getExtras().getString("state", "");
        setMyTitle(orderState(state));
        setMyBtnBack();
        initViews();
        initPullRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing here and reloading from page 1 means coming back from a payment or review
        // screen rebuilds the list instead of appending to it.
        if (data != null) {
            data.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (NetIsOK(this)) {
            showJsonData(state);
            order_state_rl.setVisibility(View.GONE);
            order_state_listview.setVisibility(View.VISIBLE);
        } else {
            order_state_rl.setVisibility(View.VISIBLE);
            order_state_listview.setVisibility(View.GONE);
        }
    }

    private String orderState(String state) {
        // Maps the four known state codes to their titles; any other code gives an empty title but
        // is still sent to the server unchanged.
        return state.equals("p_payment") ? "待付款" : (state.equals("t_payment") ? "待发货" : (state.equals("t_harvested") ? "待收货" : (state.equals("finsh") ? "待评价" : "")));
    }

    private void showJsonData(String state) {
        initUserToken();
        // Resets paging so the reload starts at the top; loadMore is left as it is.
        curreantPage = 1;
        selection = 0;
        // Only the "finsh" state sends evaluate_state "1", the same rule getData applies to later
        // pages.
        if (state.equals("finsh")) {
            initJsonData(userId, userToken, 1, state, "1");
        } else {
            initJsonData(userId, userToken, 1, state, "");
        }
    }

    private void initJsonData(String userid, String token, int page, String order_state, String evaluate_state) {
        Call<MyOrderListUtils> call = MyApplication.apiService.queryMyOrderList(userid, token, page, order_state, evaluate_state);
        call.enqueue(new Callback<MyOrderListUtils>() {
            @Override
            public void onResponse(Call<MyOrderListUtils> call, Response<MyOrderListUtils> response) {
                // Responses that are unsuccessful or have no body are dropped without calling
                // onRefreshComplete.
                if ((response.isSuccessful() && response.errorBody() == null && response.body() != null)) {
                    if (response.body().result == Utils.resultSuccessCode) {
                        MyOrderListUtils body = response.body();
                        // The orders field is turned back into text with toString and parsed again
                        // by Gson into the list bean.
                        MyOrderListBean bean = gson.fromJson(body.orders.toString(), MyOrderListBean.class);
                        goodsData = bean.getData();
                        // An empty page still reaches initAdapter, so the grid is rebuilt with
                        // what data already holds.
                        if (goodsData.size() == 0) {
                            toastMessage("暂无数据");
                        }
                        if (loadMore) {
                            loadMore = false;
                            // Only next-page loads move the scroll position; page-1 loads keep the
                            // 0 set by showJsonData.
                            selection = selection + body.page_size;
                        }
                        pageSize = body.page_size;
                        totalRows = body.total_rows;
                        initAdapter(bean);
                        order_state_listview.onRefreshComplete();
                    } else if (response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode) {
                        // Both the request-failure code and the not-logged-in code send the user
                        // to log in.
                        goLogin();
                    }
                }
            }

            @Override
            public void onFailure(Call<MyOrderListUtils> call, Throwable t) {
                // A page that failed to load is asked for again by the next pull-up.
                if (loadMore) {
                    loadMore = false;
                    curreantPage--;
                }
                order_state_listview.onRefreshComplete();
            }
        });
    }

    private void initViews() {
        button = (Button) findViewById(R.id.button);
        button.setVisibility(View.GONE);
        order_state_rl = (RelativeLayout) findViewById(R.id.order_state_rl);
        order_state_listview = (PullToRefreshGridView) findViewById(R.id.order_state_listview);
    }

    /**
     * 上拉加载更多
     */
    private void initPullRefresh() {
        // Only pulling up from the end triggers onRefresh; page 1 comes from onResume, not from a
        // pull-down.
        order_state_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        order_state_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                order_state_listview.refreshDrawableState();
                if (order_state_listview.isLoadMore()) {
                    if (NetIsOK(OrderStateActivity.this)) {
                        // Another page exists while the rows already covered are fewer than
                        // totalRows: with pageSize 10 and totalRows 25, pages 2 and 3 load (10 <
                        // 25, 20 < 25) and the next pull is refused because 30 is not below 25.
                        if ((curreantPage * pageSize) < totalRows) {
                            curreantPage++;
                            loadMore = true;
                            getData();
                        } else {
                            toastMessage("已经是全部商品");
                            order_state_listview.onRefreshComplete();
                        }
                    } else {
                        order_state_listview.onRefreshComplete();
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                }
            }
        });
    }

    private void initAdapter(MyOrderListBean bean) {
        List<MyOredrListDataInfo> dataList = bean.getData();
        if (dataList == null || data == null) {
            return;
        }
        // The new page is appended, then a fresh adapter is built over all of data, so the grid
        // starts from the top and setSelection restores the position.
        data.addAll(dataList);
        adapter = new MyOrderLIstViewAdapter(OrderStateActivity.this, data, getApplication());
        order_state_listview.setAdapter(adapter);
        order_state_listview.setSelection(selection);
        // The five callbacks are set on each new adapter instance, so they are registered again
        // every time.
        adapter.setOrderNum(this);
        adapter.setCheckFlow(this);
        adapter.setGoPayOrer(this);
        adapter.setReview(this);
        adapter.setSureDelivery(this);
        adapter.notifyDataSetChanged();
    }

    public void getData() {
        if (NetIsOK(this)) {
            initUserToken();
            // Same evaluate_state rule as showJsonData, but with the already incremented
            // curreantPage.
            initJsonData(userId, userToken, curreantPage, state, state.equals("finsh") ? "1" : "");
            order_state_rl.setVisibility(View.GONE);
            order_state_listview.setVisibility(View.VISIBLE);
        } else {
            order_state_rl.setVisibility(View.GONE);
            order_state_listview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void checkFlow(int position, String order_id) {
        toActivity(OrderCheckFlowActivity.class, "orderId", order_id);
    }

    @Override
    public void goPayOrder(int position, String order_id) {
        // position refers to the adapter's list, which holds all loaded pages
        float order_amount = data.get(position).getOrder_amount();
        String order_sn = data.get(position).getOrder_sn();
        ImmediatelyPayActivity.start(this, order_id, "总管来了", order_sn, setFloatTwoZero(order_amount));
    }

    @Override
    public void review(int position, String order_id) {
        toActivity(UserReviewActivity.class, "orderId", order_id);
    }

    @Override
    public void sureDelivery(int position, String order_id) {
        // The list is emptied before the confirmation request; a successful confirmation refills
        // it from page 1 through showJsonData.
        data.clear();
        orderConfirmJson(userId, userToken, order_id);
    }

    @Override
    public void orderNum(int position, List<MyOredrListDataInfo> data) {
        // Reads from the list the adapter hands in rather than from the data field.
        String order_id = data.get(position).getOrder_id();
        toActivity(MyOrderInfoActivity.class, "order_id", order_id);
    }

    private void orderConfirmJson(String userid, String token, String order_id) {
        Call<OrderConfirmUtils> call = MyApplication.apiService.queryOrderConfirm(userId, token, order_id);
        call.enqueue(new Callback<OrderConfirmUtils>() {
            @Override
            public void onResponse(Call<OrderConfirmUtils> call, Response<OrderConfirmUtils> response) {
                if ((response.isSuccessful() && response.errorBody() == null && response.body() != null)) {
                    if (response.body().result == Utils.resultSuccessCode) {
                        toastMessage(response.body().usermessge);
                        // Reloads page 1 so the list reflects the confirmed order's new state.
                        showJsonData(state);
                    } else if (response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode) {
                        goLogin();
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderConfirmUtils> call, Throwable t) {
            }
        });
    }
}
