/*
 * Shows a paged grid of group-buy goods fetched with apiService.tuangou and opens
 * GoodsInfoActivity with the tapped item's code. Pages accumulate in dataList. The curreantPage,
 * pageSize and totalRows values from the last good reply decide whether a pull from the end asks
 * for another page. A pull from the start clears the list and reloads page 1. loadMore marks a
 * pending next-page request: a good reply clears it and moves selection to the new page's first
 * item, while a failed one clears it and steps curreantPage back. Without network at start nothing
 * is loaded and no pull listener is set.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.TuanGouAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.TuanGouBean;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshBase;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.utils.TuanGouUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupBuyingActivity extends BaseActivity {

    /**
     * The 1-based page last requested; it is raised before a load-more and lowered again if that
     * load fails.
     */
    private int curreantPage = 1;
    private TextView title;
    private ImageView back;
    /**
     * True only between asking for a next page and its reply.
     */
    private boolean loadMore;
    private TuanGouAdapter adapter;
    private List<TuanGouBean> dataList = new ArrayList<>();;
    private PullToRefreshGridView mGridView;

    private Gson gson = new Gson();
    /**
     * The grid position restored after each adapter rebuild: 0 after a fresh load, plus page_size
     * for each appended page.
     */
    private int selection = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buying);
        application.addGoodsListActivity(this);

        initViews();

        // The pull listener is attached only when online, so an offline start leaves the grid
        // without pull handling.
        if (NetIsOK(this)) {
            initJson(curreantPage);

            initPullRefresh();
        } else {
            toastMessage("当前网络不可用,请稍后重试");
        }
    }

    private void initPullRefresh() {
        //设置刷新模式
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);

        //刷新时候的监听函数
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                //更新刷新的时间
                String lastUpdatedLabel = DateUtils.formatDateTime(GroupBuyingActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdatedLabel);
                mGridView.refreshDrawableState();

                // Worked example: with pageSize 10 and totalRows 25, on page 2 the test 20 < 25
                // passes and page 3 is requested; on page 3, 30 < 25 fails and the all-loaded
                // message shows. Before the first reply both values are 0, so a pull from the end
                // reports everything loaded.
                if (mGridView.isLoadMore()) {
                    if (NetIsOK(GroupBuyingActivity.this)) {
                        if (curreantPage * pageSize < totalRows) {
                            ++curreantPage;
                            loadMore = true;
                            initJson(curreantPage);
                        } else {
                            toastMessage("已经是全部商品");
                            mGridView.onRefreshComplete();
                        }
                    } else {
                        mGridView.onRefreshComplete();
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                } else {
                    // A pull from the start with network resets the page, loadMore, selection and
                    // the list before asking for page 1, so the reply replaces rather than
                    // appends.
                    if (NetIsOK(GroupBuyingActivity.this)) {
                        //下拉刷新时从第一页重新加载
                        curreantPage = 1;
                        loadMore = false;
                        selection = 0;
                        clearAdapter();
                        initJson(curreantPage);
                    } else {
                        mGridView.onRefreshComplete();
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                }
            }
        });
    }
    /**
     * Set from each good reply's page_size and total_rows; both stay 0 until the first reply.
     */
    private int pageSize = 0;
    private int totalRows = 0;
    private void initJson(int page) {
        Call<TuanGouUtils<List<TuanGouBean>>> call = MyApplication.apiService.tuangou(page);
        call.enqueue(new Callback<TuanGouUtils<List<TuanGouBean>>>() {
            @Override
            public void onResponse(Call<TuanGouUtils<List<TuanGouBean>>> call, Response<TuanGouUtils<List<TuanGouBean>>> response) {
                // Non-2xx replies and wrong result codes both go through onFailure, so a failed
                // load-more is undone the same way as a network error.
                if (!response.isSuccessful() || response.errorBody() != null) {
                    onFailure(call, null);
                    return;
                }
                if (response.body() != null && response.body().result == Utils.resultSuccessCode) {
                    TuanGouUtils<List<TuanGouBean>> body = response.body();
                    if (loadMore) {
                        loadMore = false;
                        // Selection advances by one page, e.g. from 0 to 10 after page 2 with
                        // page_size 10, which is the index of that page's first item in dataList.
                        selection = selection + body.page_size;
                    }

                    pageSize = body.page_size;
                    totalRows = body.total_rows;
                    List<TuanGouBean> data = response.body().getData();
                    initAdapter(data);
                    mGridView.onRefreshComplete();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<TuanGouUtils<List<TuanGouBean>>> call, Throwable t) {
                // A load-more that brought no page: the next pull asks for the same page again.
                if (loadMore) {
                    loadMore = false;
                    --curreantPage;
                }
                mGridView.onRefreshComplete();
            }
        });
    }

    private void initAdapter(List<TuanGouBean> data) {
        // A null page leaves the list and the adapter untouched.
        if (dataList == null || data == null) {
            return;
        }
        dataList.addAll(data);
        // A fresh adapter over the whole accumulated list is set for every page, and setSelection
        // then restores the position that selection tracks.
        adapter = new TuanGouAdapter(this, dataList, application);
        mGridView.setAdapter(adapter);
        mGridView.setSelection(selection);

        // The listener reads dataList at click time, so the position indexes the accumulated list.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String code = GroupBuyingActivity.this.dataList.get(position).getCode();
                toActivity(GoodsInfoActivity.class, "code", code);
            }
        });
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.my_title_name);
        title.setText("今日团购");
        back = (ImageView) findViewById(R.id.my_back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGridView = (PullToRefreshGridView) findViewById(R.id.shop_goodslist_gridview);
    }

    /**
     * Empties the list in place and notifies the current adapter of the change, before page 1 is
     * requested again.
     */
    private void clearAdapter() {
        if (dataList != null) {
            dataList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
