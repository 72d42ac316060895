/*
 * Shows the user's refund and return orders in a pull-up grid, loading them from the server one
 * page at a time. onCreateView builds the view, asks for page 1 when the activity's NetIsOK check
 * passes, and wires the pull listener. Each pull-up raises curreantPage and goes through getData
 * to initJsonData. initJsonData enqueues the request; on an answer it appends that page's rows to
 * the shared data list, records page_size and total_rows, and rebuilds the adapter with the whole
 * list. The pull listener and the callbacks share curreantPage, pageSize, totalRows and loadMore,
 * and each answer or failure ends the pull indicator.
 */
package com.bratalio.app.managercoming.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.OrderRefoundActivity;
import com.bratalio.app.managercoming.adapter.MyOrderRefoundLIstViewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.MyOrderRefoundDataInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshBase;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.utils.MyOrderRefoundListUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 退款退货
 */
public class OrderRefoundFragment extends Fragment {
    public PullToRefreshGridView order_refound_listview;
    private MyOrderRefoundLIstViewAdapter adapter;
    /**
     * Holds the rows of the most recent successful page only; data holds all pages together.
     */
    private List<MyOrderRefoundDataInfo> goodsData;
    /**
     * Set just before a next-page request and cleared when its answer or failure arrives.
     */
    private boolean loadMore = false;
    /**
     * Taken from page_size and total_rows of the last successful response. Both stay 0 until then.
     */
    private int pageSize = 0;
    private int totalRows = 0;
    private Gson gson = new Gson();
    /**
     * The page that getData sends. It starts at 1 and grows on pull-up while rows remain; a page
     * that fails takes it back, to 0 when page 1 failed, so the next pull asks for that page again.
     */
    private int curreantPage = 1;
    private View view;
    //上半部分
    private RelativeLayout top_layout;
    private RelativeLayout default_background;
    //数据列表
    List<MyOrderRefoundDataInfo> data = new ArrayList<>();
    Context context = getActivity();
    private OrderRefoundActivity orderRefoundActivity = (OrderRefoundActivity) getActivity();
    private MyApplication application = MyApplication.getInstance();

    //===============================================将数据显示在listview上面===========================================================
    //创建视图
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set here, once the fragment is attached, because every network check, token refresh,
        // toast and login redirect below goes through this reference.
        orderRefoundActivity = (OrderRefoundActivity) getActivity();
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_refond, null);
        order_refound_listview = (PullToRefreshGridView) view.findViewById(R.id.order_refound_listview);
        default_background = (RelativeLayout) view.findViewById(R.id.default_background);
        showJsonData();
        //设置下拉刷新
        initPullRefresh();
        return view;
    }

    //设置界面数据
    public void setdata(List<MyOrderRefoundDataInfo> data) {
        Log.i("OrderRefoundActivity", "setdata: " + data.size());
        // A new adapter is built on every call with the full list passed in, rather than the old
        // adapter being updated.
        adapter = new MyOrderRefoundLIstViewAdapter(orderRefoundActivity, data, MyApplication.getInstance());
        order_refound_listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void showJsonData() {
        // With the network up it fetches page 1 and shows the grid. Otherwise it sends nothing and
        // shows the default background in place of the grid.
        if (orderRefoundActivity.NetIsOK(orderRefoundActivity)) {
            orderRefoundActivity.initUserToken();
            // Page 1 is passed directly here rather than curreantPage; curreantPage also starts at
            // 1, so the two agree on first load.
            initJsonData(OrderRefoundActivity.userId, OrderRefoundActivity.userToken, 1);
            default_background.setVisibility(View.GONE);
            order_refound_listview.setVisibility(View.VISIBLE);
        } else {
            Log.i("OrderRefoundActivity", "showJsonData: ");
            default_background.setVisibility(View.VISIBLE);
            order_refound_listview.setVisibility(View.GONE);
        }
    }

    //请求网络数据
    private void initJsonData(String userid, String token, final int page) {
        // The page argument only goes into the request. The callbacks never read it and adjust
        // curreantPage instead.
        Call<MyOrderRefoundListUtils> call = application.apiService.queryOrderRefundList(userid, token, page);
        call.enqueue(new Callback<MyOrderRefoundListUtils>() {
            @Override
            public void onResponse(Call<MyOrderRefoundListUtils> call, Response<MyOrderRefoundListUtils> response) {
                // Only an HTTP success with a body and result 200 updates the list. Results equal
                // to Utils.resultRequestFailCode or Utils.resultNotLoginCode go to login. Any answer but 200 ends the pull and
                // takes the page back.
                if (response.isSuccessful() && response.errorBody() == null) {
                    if (response.body() != null) {
                        if (response.body().result == Utils.resultSuccessCode) {
                            goodsData = response.body().getData();
                            // Each page is added to the ones loaded before.
                            data.addAll(goodsData);
                            // An empty page still counts as success: the toast shows, the counters
                            // are updated and the grid is redrawn with the rows loaded before.
                            if (goodsData.size() == 0) {
                                orderRefoundActivity.toastMessage("暂无数据");
                            }
                            if (loadMore) {
                                loadMore = false;
                            }
                            // These two values drive the pull listener's stop test. With page_size
                            // 10 and total_rows 0, page 1 gives 10 < 0, which is false, so the
                            // next pull shows the all-loaded toast.
                            pageSize = response.body().page_size;
                            totalRows = response.body().total_rows;
                            setdata(data);
                            order_refound_listview.onRefreshComplete();
                            return;
                        } else if (response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode) {
                            // After goLogin, control still falls through to the rollback below, so
                            // the page is taken back as for any other rejected answer.
                            orderRefoundActivity.goLogin();
                        }
                    }
                }
                // Example: a pull raises the page from 2 to 3 and page 3 fails, so the page drops
                // back to 2. With page_size 10 and total_rows 25, 2 * 10 < 25 still holds, so the
                // next pull asks for page 3 again. Rows already in data are kept.
                curreantPage--;
                loadMore = false;
                order_refound_listview.onRefreshComplete();
            }

            @Override
            public void onFailure(Call<MyOrderRefoundListUtils> call, Throwable t) {
                // A transport failure rolls the page back in the same way as a rejected answer,
                // and also tells the user to retry later.
                curreantPage--;
                loadMore = false;
                order_refound_listview.onRefreshComplete();
                orderRefoundActivity.toastMessage("数据获取失败,请稍候重试");
            }
        });
    }

    //设置上拉加载
    private void initPullRefresh() {
        // Only pulling from the end of the grid is enabled, so this listener serves paging and not
        // a reload from the top.
        order_refound_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        order_refound_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // The loading header's last-updated label is set on every pull, before any check,
                // to the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                order_refound_listview.refreshDrawableState();
                // The paging logic runs only when the grid's isLoadMore reports true.
                if (order_refound_listview.isLoadMore()) {
                    if (orderRefoundActivity.NetIsOK(orderRefoundActivity)) {
                        // With page_size 10 and total_rows 25, page 2 gives 20 < 25, so page 3 is
                        // fetched. On page 3, 30 < 25 fails and the all-loaded toast shows. After a
                        // failed page 1 the page is 0, and page 1 is fetched.
                        if (curreantPage == 0 || curreantPage * pageSize < totalRows) {
                            // The page is raised before the request so that getData sends the new
                            // page; a failure lowers it again in the callback.
                            curreantPage++;
                            loadMore = true;
                            getData();
                        } else {
                            orderRefoundActivity.toastMessage("已经是全部商品");
                            // No request is sent on this branch, so the pull has to be ended here.
                            order_refound_listview.onRefreshComplete();
                        }
                    } else {
                        order_refound_listview.onRefreshComplete();
                        orderRefoundActivity.toastMessage("当前网络不可用,请稍后重试");
                    }
                }

            }
        });
    }

    /**
     * 重新获取数据
     */
    public void getData() {
        // Sends the request for curreantPage as it stands, so callers raise it first. When NetIsOK
        // fails, it sends nothing but still shows the grid and hides the background. showJsonData,
        // by contrast, shows the background in that case.
        if (orderRefoundActivity.NetIsOK(orderRefoundActivity)) {
            orderRefoundActivity.initUserToken();
            initJsonData(OrderRefoundActivity.userId, OrderRefoundActivity.userToken, curreantPage);
            default_background.setVisibility(View.GONE);
            order_refound_listview.setVisibility(View.VISIBLE);
        } else {
            default_background.setVisibility(View.GONE);
            order_refound_listview.setVisibility(View.VISIBLE);
        }
    }
}
