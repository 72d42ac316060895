/*
 * Runs a keyword goods search and shows the results in a grid that loads more pages on a pull. The
 * first keyword comes from the "editview" extra, and a new search can start from the keyboard's
 * search key or the magnifier image. Each new search clears dataList, resets page and selection,
 * and requests page 1 from queryHomeSerch. The reply's goods field is turned back into text and
 * parsed with Gson into HomeSerchBean. Pages append to dataList, and curreantPage, pageSize and
 * totalRows decide whether a pull from the end asks for another. endLoad closes every request and
 * steps the page back when a requested page was not added. A tap opens GoodsInfoActivity for items
 * with a usable code.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.ShopShowAllGoodsGridViewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.HomeSerchBean;
import com.bratalio.app.managercoming.info.ShopShowGoodsDataInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshBase;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.utils.HomeSerchUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeSerchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Gson gson = new Gson();

    private EditText editTextView;
    /**
     * The current search keyword; getData reuses it for later pages, and only a new search
     * replaces it.
     */
    private String editview ;
    private ImageView glass_img;
    private RelativeLayout shop_goods_q_rl;
    private PullToRefreshGridView mGridView;

    private ShopShowAllGoodsGridViewAdapter adapter;
    /**
     * The last page received, kept only as the argument passed to initAdapter.
     */
    private List<ShopShowGoodsDataInfo> data;

    private int curreantPage = 1;
    private int pageSize = 0;
    private int totalRows = 0;
    /**
     * Set before a next-page request and cleared by a parsed success; otherwise endLoad clears it
     * and also undoes the page step.
     */
    private boolean loadMore = false;
    /**
     * The grid index restored after each adapter rebuild, grown by page_size for each appended
     * page.
     */
    private int selection = 0;
    private List<ShopShowGoodsDataInfo> dataList = new ArrayList<>();;

    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_goods_list);
        application.addGoodsListActivity(this);
        Bundle bundle = getIntent().getExtras();
        editview = bundle.getString("editview", "");
        initViews();

        // An offline start shows the shop_goods_q_rl panel instead of the grid and sends no
        // request, but the pull listener is still attached below.
        if (NetIsOK(this)) {
            initJson(editview, curreantPage);
            shop_goods_q_rl.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        } else {
            shop_goods_q_rl.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        }
        initPullRefresh();

    }

    private void initViews() {
        glass_img = (ImageView) findViewById(R.id.glass_img);
        shop_goods_q_rl = (RelativeLayout) findViewById(R.id.shop_goods_q_rl);
        mGridView = (PullToRefreshGridView) findViewById(R.id.shop_goodslist_gridview);
        mGridView.setOnItemClickListener(this);
        editTextView = (EditText) findViewById(R.id.editTextView);
        editTextView.setText(editview);
        editTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (NetIsOK(HomeSerchActivity.this)) {
                        // Same steps as the magnifier tap below: clear the shown results, take the
                        // trimmed text as the keyword and request page 1.
                        if (dataList != null && !dataList.isEmpty()) {
                            dataList.clear();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        //新的搜索从第一页开始
                        editview = editTextView.getText().toString().trim();
                        // Page and selection are reset so the reply fills an empty list from index
                        // 0.
                        curreantPage = 1;
                        selection = 0;
                        initJson(editview, 1);
                    } else {
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                }
                return false;
            }
        });
        // A magnifier tap runs the same new search as the keyboard's search action.
        glass_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetIsOK(HomeSerchActivity.this)) {
                    if (dataList != null && !dataList.isEmpty()) {
                        dataList.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    //新的搜索从第一页开始
                    editview = editTextView.getText().toString().trim();
                    curreantPage = 1;
                    selection = 0;
                    initJson(editview, 1);
                } else {
                    toastMessage("当前网络不可用,请稍后重试");
                }
            }
        });
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initPullRefresh() {
        //设置刷新模式
        mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        //刷新时候的监听函数
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                //更新刷新的时间
                String lastUpdatedLabel = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdatedLabel);
                mGridView.refreshDrawableState();

                if (mGridView.isLoadMore()) {
                    if (NetIsOK(HomeSerchActivity.this)) {
                        // Same paging test as the group-buy list: with pageSize 20 and totalRows
                        // 45, page 2 gives 40 < 45, so page 3 is asked for; on page 3, 60 < 45
                        // fails and the all-loaded message shows.
                        if (curreantPage * pageSize < totalRows) {
                            ++curreantPage;
                            loadMore = true;
                            getData();
                        } else {
                            toastMessage("已经是全部商品");
                            mGridView.onRefreshComplete();
                        }
                    } else {
                        mGridView.onRefreshComplete();
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                }
            }
        });
    }

    private void getData() {
        initJson(editview, curreantPage);
    }

    /**
     * Ends the pull. A load-more whose page did not come (loadMore still set) steps the page back, so
     * the next pull asks for it again.
     */
    private void endLoad() {
        if (loadMore) {
            loadMore = false;
            --curreantPage;
        }
        mGridView.onRefreshComplete();
    }

    private void initAdapter(List<ShopShowGoodsDataInfo> data) {

        // A null page changes nothing.
        if (dataList == null || data == null) {
            return;
        }
        dataList.addAll(data);
        // A new adapter is built over the full accumulated list for every page, and setSelection
        // then returns the grid to the start of the newest page.
        adapter = new ShopShowAllGoodsGridViewAdapter(this, dataList, getApplication());
        mGridView.setAdapter(adapter);
        mGridView.setSelection(selection);
        adapter.notifyDataSetChanged();
    }

    private void initJson(String keyword, int page) {
        Call<HomeSerchUtils> call = MyApplication.apiService.queryHomeSerch(keyword, page);
        call.enqueue(new Callback<HomeSerchUtils>() {
            @Override
            public void onResponse(Call<HomeSerchUtils> call, Response<HomeSerchUtils> response) {
                if (response.isSuccessful() && response.errorBody() == null) {
                    if (response.body() != null) {
                        HomeSerchUtils resultBean = response.body();
                        if (resultBean.goods != null) {
                            // Parsing depends on goods.toString() yielding JSON text that maps
                            // onto HomeSerchBean.
                            HomeSerchBean homeSerchBean = gson.fromJson(resultBean.goods.toString(), HomeSerchBean.class);
                            if (homeSerchBean.getResult() == Utils.resultSuccessCode) {
                                data = homeSerchBean.getData();
                                // A parsed success clears loadMore here, so the later endLoad call
                                // only ends the pull and does not step the page back. For example,
                                // page_size 20 moves selection from 20 to 40, the first item of
                                // page 3.
                                if (loadMore) {
                                    loadMore = false;
                                    selection = selection + homeSerchBean.getPage_size();
                                }
                                pageSize = homeSerchBean.getPage_size();
                                totalRows = homeSerchBean.getTotal_rows();
                                initAdapter(data);
                                // the grid replaces the offline panel here too, for a search made after an offline start
                                shop_goods_q_rl.setVisibility(View.GONE);
                                mGridView.setVisibility(View.VISIBLE);
                                mGridView.onRefreshComplete();
                            } else {
                                // On a non-success result code the server's message is shown, and
                                // because loadMore is still set, endLoad undoes the page step.
                                toastMessage(homeSerchBean.getUsermessge().toString());
                                mGridView.onRefreshComplete();
                            }
                        }
                    }
                }
                // Any reply ends the pull; a page it did not add is asked for again.
                endLoad();
            }

            @Override
            public void onFailure(Call<HomeSerchUtils> call, Throwable t) {
                // A transport failure undoes a pending page step the same way, then shows the
                // failure message.
                endLoad();
                toastMessage("商品查询失败,请稍候重试");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i("onclick--", "click");
        Log.i("onclick--", String.valueOf(dataList.get(position).getCode()));
        // Checks run in order: a null list, a null item, then a code that is null, the text "null"
        // or empty. Any of these shows a toast instead of navigating.
        if (dataList == null || dataList.get(position) == null || dataList.get(position).getCode() == null || dataList.get(position).getCode().equals("null") ||
                dataList.get(position).getCode().isEmpty()) {
            toastMessage("暂无此商品详细信息");
        } else {
            String code = dataList.get(position).getCode();
            HomeSerchActivity.this.toActivity(GoodsInfoActivity.class, "code", code);
        }
    }
}
