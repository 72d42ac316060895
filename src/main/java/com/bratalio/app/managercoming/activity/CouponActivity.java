/*
 * Shows the user's coupons in a pull-to-refresh grid with three tabs (not used, used, expired),
 * loading them page by page from application.apiService.queryCoupon. onCreate loads page 1 of
 * not_use if the network is up and otherwise shows the no-network panel. changeState switches tab
 * by cancelling the pending call, clearing the list and reloading page 1, and a pull from the end
 * fetches the next page. The request callback updates the tab counts, appends rows, and steps the
 * page number back when a load-more brings no page; it shares the paging fields with these paths.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.CouponListviewAdapter;
import com.bratalio.app.managercoming.info.CouponDataInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshBase;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.utils.CouponListUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CouponActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout coupon_q_rl,coupon_qnet_rl;
    private ImageView coupon_q_img;
    private PullToRefreshGridView coupon_listview;
    private TextView coupon_unused_txt, coupon_used_txt, coupon_past_txt;
    /**
     * Accumulates rows across pages; only changeState clears it.
     */
    private List<CouponDataInfo> dataList = new ArrayList<>();
    private CouponListviewAdapter couponListviewAdapter;
    /**
     * Page number to request next, plus page_size and total_rows from the last successful reply.
     * Both start at 0, so a pull before any data arrives reports that all coupons are loaded.
     */
    private int curreantPage = 1, pageSize = 0, totalRows = 0;
    /**
     * True only while a next-page request is in flight. The callback uses it to advance selection
     * on success, or to step curreantPage back otherwise.
     */
    private boolean loadMore = false;
    /**
     * Grid position to scroll to after the adapter is rebuilt. It grows by page_size on each
     * successful load-more: with 10 rows per page it is 10 after page 2 arrives, which is the
     * first new row.
     */
    private int selection = 0;
    /**
     * Status sent with each request; onClick sets it to not_use, use or over.
     */
    private String state = "not_use";
    /**
     * The latest request, cancelled when the tab changes so its reply never lands in the new list.
     */
    private Call<CouponListUtils<List<CouponDataInfo>>> lastCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        setMyTitle("优惠卷");
        setMyBtnBack();

        initViews();
        if (NetIsOK(this)) {
            coupon_qnet_rl.setVisibility(View.GONE);
            initUserToken();
            initJsonData(userId, userToken, 1, state, null);
        } else {
            coupon_qnet_rl.setVisibility(View.VISIBLE);
            coupon_q_rl.setVisibility(View.GONE);
            coupon_listview.setVisibility(View.GONE);
        }
        initPullRefresh();
    }

    private void initViews() {
        coupon_unused_txt = (TextView) findViewById(R.id.coupon_unused_txt);
        // The not-used tab starts highlighted to match the default state.
        coupon_unused_txt.setTextColor(this.getResources().getColor(R.color.color_e50053));
        coupon_used_txt = (TextView) findViewById(R.id.coupon_used_txt);
        coupon_past_txt = (TextView) findViewById(R.id.coupon_past_txt);
        coupon_listview = (PullToRefreshGridView) findViewById(R.id.coupon_listview);
        coupon_q_img = (ImageView) findViewById(R.id.coupon_q_img);
        coupon_q_rl= (RelativeLayout) findViewById(R.id.coupon_q_rl);
        coupon_qnet_rl= (RelativeLayout) findViewById(R.id.coupon_qnet_rl);
        coupon_past_txt.setOnClickListener(this);
        coupon_used_txt.setOnClickListener(this);
        coupon_unused_txt.setOnClickListener(this);
    }

    private void initPullRefresh() {
        // Only pulling from the end is enabled, so a pull means loading the next page; there is no
        // refresh from the top.
        coupon_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        coupon_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 这里需要新建一个完全的标签然后把当前的刷新时间加进去
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                coupon_listview.refreshDrawableState();

                // Any refresh that is not a load-more does nothing here.
                if (coupon_listview.isLoadMore()) {
                    if (NetIsOK(CouponActivity.this)) {
                        // More pages exist while the rows already covered are fewer than
                        // total_rows. On page 2 with 10 per page and 25 rows, 20 < 25, so page 3
                        // is fetched. On page 3, 30 is not below 25, so the toast says everything
                        // is loaded and the spinner stops.
                        if (curreantPage * pageSize < totalRows) {
                            curreantPage++;
                            loadMore = true;
                            getData();
                        } else {
                            toastMessage("已经是全部优惠卷");
                            coupon_listview.onRefreshComplete();
                        }
                    } else {
                        coupon_listview.onRefreshComplete();
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                }
            }
        });
    }

    /**
     * Reuses the current fields; tv is null because no tab needs re-enabling after a load-more.
     */
    private void getData() {
        initJsonData(userId, userToken, curreantPage, state, null);
    }

    /**
     * tv is the tab whose tap started this request, which changeState disabled; both callbacks
     * enable it again. Storing the call in lastCall lets the next tab change cancel it.
     */
    private void initJsonData(String userid, String token, int page, final String status, final TextView tv) {
        Call<CouponListUtils<List<CouponDataInfo>>> call = application.apiService.queryCoupon(userid, token, page, status);
        lastCall = call;
        call.enqueue(new retrofit2.Callback<CouponListUtils<List<CouponDataInfo>>>() {
            @Override
            public void onResponse(Call<CouponListUtils<List<CouponDataInfo>>> call, Response<CouponListUtils<List<CouponDataInfo>>> response) {
                // The network is checked again when the reply arrives. If it is down by then, the
                // no-network panel replaces the list whatever the reply held.
                if (NetIsOK(CouponActivity.this)) {
                    coupon_qnet_rl.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.errorBody() == null) {
//                    请求成功
                        if (response.body() != null) {
//                            code==200,有数据
                            if (response.body().result == Utils.resultSuccessCode) {
                                CouponListUtils<List<CouponDataInfo>> jsonArray = response.body();
                                List<CouponDataInfo> data = jsonArray.getData();
                                // Every success reply refreshes the counts on all three tabs, not
                                // just the active one.
                                coupon_unused_txt.setText("未使用(" + jsonArray.not_use_rows + ")");
                                coupon_used_txt.setText("已使用(" + jsonArray.use_rows + ")");
                                coupon_past_txt.setText("已过期(" + jsonArray.over_rows + ")");
                                // Success clears loadMore here, so the rollback after the branches
                                // is skipped for this reply.
                                if (loadMore) {
                                    loadMore = false;
                                    selection = selection + jsonArray.page_size;
                                }
                                pageSize = jsonArray.page_size;
                                totalRows = jsonArray.total_rows;
                                coupon_listview.setVisibility(View.VISIBLE);
                                coupon_q_rl.setVisibility(View.GONE);
                                initAdapter(data);
                                coupon_listview.onRefreshComplete();
                            } else if (response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode) {
                                goLogin();
                            } else if (response.body().result == Utils.resultFailCode) {
//                    暂时没有数据显示出来
                                try {
                                    CouponListUtils<List<CouponDataInfo>> jsonArray = response.body();
                                    coupon_unused_txt.setText("未使用(" + jsonArray.not_use_rows + ")");
                                    coupon_used_txt.setText("已使用(" + jsonArray.use_rows + ")");
                                    coupon_past_txt.setText("已过期(" + jsonArray.over_rows + ")");
                                } catch (Exception e) {
                                    coupon_unused_txt.setText("未使用(" + 0 + ")");
                                    coupon_used_txt.setText("已使用(" + 0 + ")");
                                    coupon_past_txt.setText("已过期(" + 0 + ")");
                                }

                                coupon_listview.setVisibility(View.GONE);
                                coupon_q_rl.setVisibility(View.VISIBLE);

                            } else {
                                coupon_listview.setVisibility(View.GONE);
                                coupon_q_rl.setVisibility(View.VISIBLE);

                            }
                        }
                    }


                } else {
                    coupon_qnet_rl.setVisibility(View.VISIBLE);
                    coupon_q_rl.setVisibility(View.GONE);
                    coupon_listview.setVisibility(View.GONE);
                }
                // A load-more that brought no page: the next pull asks for the same page again.
                if (loadMore) {
                    loadMore = false;
                    curreantPage--;
                }
                // Stops the spinner on every reply, including those that skipped the success
                // branch.
                coupon_listview.onRefreshComplete();
                if (tv != null) {
                    tv.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<CouponListUtils<List<CouponDataInfo>>> call, Throwable t) {
                if (loadMore) {
                    loadMore = false;
                    curreantPage--;
                }
                coupon_listview.onRefreshComplete();
                if (tv != null) {
                    tv.setEnabled(true);
                }
            }
        });
    }

    /**
     * Appends the page to dataList, builds a new adapter over the whole list and scrolls to
     * selection. After a load-more the grid therefore lands on the first new row rather than the
     * top. A null page leaves the grid unchanged.
     */
    private void initAdapter(List<CouponDataInfo> data) {
        if (dataList != null && data != null) {
            dataList.addAll(data);
            couponListviewAdapter = new CouponListviewAdapter(CouponActivity.this, dataList, getApplication());
            coupon_listview.setAdapter(couponListviewAdapter);
            coupon_listview.setSelection(selection);
            couponListviewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_unused_txt:
                changeState("not_use", coupon_unused_txt);
                break;
            case R.id.coupon_used_txt:
                changeState("use", coupon_used_txt);
                break;
            case R.id.coupon_past_txt:
                changeState("over", coupon_past_txt);
                break;
        }
    }

    private void changeState(String myState, TextView tv) {
        if (NetIsOK(this)) {
            // Stays disabled until the request's callback enables it, so repeated taps cannot
            // queue duplicate loads for the same tab.
            tv.setEnabled(false);
            state = myState;
            if (lastCall != null) {
                // Cancelled before the list is cleared so a late reply for the old tab cannot
                // append its rows to the new one.
                lastCall.cancel();
            }
            // Paging restarts at page 1 with scroll offset 0, and loadMore is reset so the new
            // reply is not treated as a next page.
            dataList.clear();
            selection = 0;
            curreantPage = 1;
            loadMore = false;
            initJsonData(userId, userToken, curreantPage, state, tv);
            // Every tab is reset to the plain colour, then only the chosen one is highlighted.
            coupon_unused_txt.setTextColor(CouponActivity.this.getResources().getColor(R.color.color_333333));
            coupon_used_txt.setTextColor(CouponActivity.this.getResources().getColor(R.color.color_333333));
            coupon_past_txt.setTextColor(CouponActivity.this.getResources().getColor(R.color.color_333333));
            tv.setTextColor(CouponActivity.this.getResources().getColor(R.color.color_e50053));
        } else {
            toastMessage("当前网络不可用,请稍后重试");
        }

    }
}
