/*
 * Shows one store's goods in a pull-to-refresh grid that loads one page at a time, plus a search
 * box that passes the query to a search screen. onCreate calls initJson for page 1. Each
 * successful response stores the paging totals and passes the page to initAdapter, which appends
 * it to dataList and rebinds the grid. Pulling up asks for the next page while currentPage *
 * page_size is below total_rows. Pulling down clears dataList and starts again from page 1. A
 * failed request moves currentPage back, so the same page is requested again.
 */
package com.bratalio.app.managercoming.activity;

import android.content.Intent;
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

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.ShopGoodsGridViewAdapter;
import com.bratalio.app.managercoming.info.ShopGoodsListDataInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshBase;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.utils.ShopGoodsListUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopGoodsListActivity extends BaseActivity {
    /**
     * page_size, total_rows and page_count are overwritten by each successful response. They stay
     * 0 until the first one arrives.
     */
    int page_size;
    int total_rows;
    int page_count;
    /**
     * Counts from 1. It is advanced before a request and moved back when that request fails.
     */
    int currentPage = 1;
    private ImageView glass_img;
    private RelativeLayout shop_goods_q_rl;
    private EditText editTextView;
    private ImageView imgBack;
    private PullToRefreshGridView shop_goodslist_gridview;
    private ShopGoodsGridViewAdapter adapter;
    private List<ShopGoodsListDataInfo> dataList = new ArrayList<>();
    /**
     * Grid index of the first item of the next page. initAdapter scrolls to it after each load.
     */
    private int selection = 0;
    private String storeId;
    private String stateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_goods_list);
        application.addGoodsListActivity(this);
        // Both extras default to empty strings and are sent with every page request.
        stateId = getIntent().getExtras().getString("stateId", "");
        storeId = getIntent().getExtras().getString("storeId", "");
        initViews();
        if (NetIsOK(ShopGoodsListActivity.this)) {
            shop_goods_q_rl.setVisibility(View.GONE);
            shop_goodslist_gridview.setVisibility(View.VISIBLE);
            initJson(storeId, currentPage, stateId);
        } else {
            shop_goods_q_rl.setVisibility(View.VISIBLE);
            shop_goodslist_gridview.setVisibility(View.GONE);
        }

    }

    private void initViews() {
        glass_img = (ImageView) findViewById(R.id.glass_img);
        shop_goods_q_rl = (RelativeLayout) findViewById(R.id.shop_goods_q_rl);
        shop_goodslist_gridview = (PullToRefreshGridView) findViewById(R.id.shop_goodslist_gridview);
        // BOTH turns on both pull directions. isLoadMore in the listener tells them apart.
        shop_goodslist_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        shop_goodslist_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // The current date and time in short form, shown as the last-updated label.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                shop_goodslist_gridview.refreshDrawableState();

                if (shop_goodslist_gridview.isLoadMore()) {
                    if (NetIsOK(ShopGoodsListActivity.this)) {
                        // Example with page_size 10 and total_rows 25: after page 2, 20 < 25, so
                        // page 3 is requested. After page 3, 30 is not below 25, so the "all
                        // loaded" toast shows. Before any response both values are 0, so no
                        // further page is requested.
                        if (currentPage * page_size < total_rows) {
                            currentPage++;
                            initJson(storeId, currentPage, stateId);
                            // The refresh indicator closes as soon as the request is queued. The
                            // grid updates later, when initAdapter runs on the response.
                            shop_goodslist_gridview.onRefreshComplete();
                        } else {
                            shop_goodslist_gridview.onRefreshComplete();
                            toastMessage("数据加载完成");

                        }
                    } else {
                        shop_goodslist_gridview.onRefreshComplete();
                        toastMessage("当前网络不可用,请稍后重试");
                    }

                } else {
                    if (NetIsOK(ShopGoodsListActivity.this)) {
                        if (dataList != null) {
                            // Clearing the list and notifying the adapter empties the grid at
                            // once. Resetting selection to 0 makes the reloaded first page scroll
                            // to the top.
                            dataList.clear();
                        }

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        currentPage = 1;
                        selection = 0;
                        initJson(storeId, currentPage, stateId);
                        shop_goodslist_gridview.onRefreshComplete();
                    } else {
                        shop_goodslist_gridview.onRefreshComplete();
                        toastMessage("当前网络不可用,请稍后重试");
                    }

                }
            }
        });
        editTextView = (EditText) findViewById(R.id.editTextView);
        glass_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetIsOK(ShopGoodsListActivity.this)) {
                    // The text is trimmed, so input of only spaces counts as empty.
                    if (editTextView.getText().toString().trim().isEmpty()) {
                        toastMessage("请输入您要搜索的商品");
                    } else {
                        // The search screen gets the store id and the trimmed query under the keys
                        // "storeId" and "editview".
                        Intent intent = new Intent(ShopGoodsListActivity.this, ShopSerchListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("storeId", storeId);
                        bundle.putString("editview", editTextView.getText().toString().trim());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    toastMessage("当前网络不可用,请稍后重试");
                }

            }
        });
        editTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Returning false leaves every action
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!editTextView.getText().toString().trim().isEmpty()) {
                        if (NetIsOK(ShopGoodsListActivity.this)) {
                            Intent intent = new Intent(ShopGoodsListActivity.this, ShopSerchListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("storeId", storeId);
                            bundle.putString("editview", editTextView.getText().toString().trim());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            toastMessage("当前网络不可用,请稍后重试");
                        }

                    } else {
                        toastMessage("请输入您要搜索的商品");
                    }
                }
                return false;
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

    private void initAdapter(final List<ShopGoodsListDataInfo> data) {
        // If data is null, nothing is appended and the grid is not rebound, but the click listener
        // is still set.
        if (dataList != null && data != null) {
            dataList.addAll(data);
            // A new adapter over the whole accumulated list is built for each page, and
            // setSelection then scrolls to the first new item. With page_size 10: the first load
            // scrolls to 0 and sets selection to 10. The second load scrolls to 10 and sets
            // selection to 20.
            adapter = new ShopGoodsGridViewAdapter(ShopGoodsListActivity.this, application, dataList);
            Log.i("dataList.size()", String.valueOf(dataList.size()));
            shop_goodslist_gridview.setAdapter(adapter);
            shop_goodslist_gridview.setSelection(selection);
            Log.i("之前selection", String.valueOf(selection));
            selection = selection + page_size;
            Log.i("之后selection", String.valueOf(selection));
            adapter.notifyDataSetChanged();
        }

        shop_goodslist_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid shows all loaded pages, so look the item up in the accumulated list
                String code = dataList.get(position).getCode();
                toActivity(GoodsInfoActivity.class, "code", code);
            }
        });
    }

    private void initJson(String store_id, int currentPage, String state) {
        Call<ShopGoodsListUtils<List<ShopGoodsListDataInfo>>> call = application.apiService.queryShopGoodsList(store_id, currentPage, state);
        call.enqueue(new Callback<ShopGoodsListUtils<List<ShopGoodsListDataInfo>>>() {
            @Override
            public void onResponse(Call<ShopGoodsListUtils<List<ShopGoodsListDataInfo>>> call, Response<ShopGoodsListUtils<List<ShopGoodsListDataInfo>>> response) {
                // An HTTP failure or missing body goes through onFailure, so the page number is
                // moved back.
                if (!response.isSuccessful() || response.errorBody() != null || response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                if (response.body().result == Utils.resultSuccessCode) {
                    // The pull-up check in onRefresh always uses the totals from the latest
                    // response.
                    page_size = response.body().page_size;
                    page_count = response.body().page_count;
                    total_rows = response.body().total_rows;
                    Log.i("page_size", String.valueOf(page_size));
                    Log.i("page_count", String.valueOf(page_count));
                    Log.i("total_rows", String.valueOf(total_rows));
                    List<ShopGoodsListDataInfo> data = response.body().data;
                    initAdapter(data);
                } else {
                    // When the server rejects the request, its message is shown and the page
                    // number is moved back as for a failed call.
                    toastMessage(response.body().usermessge);
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ShopGoodsListUtils<List<ShopGoodsListDataInfo>>> call, Throwable t) {
                // A page that failed to load is asked for again by the next pull-up.
                if (currentPage > 1) {
                    // Inside this callback, currentPage is the page that was requested, because
                    // the method parameter hides the field. The field is set to one less. For
                    // example, a failed page 3 sets the field to 2. A failed page 1 leaves it
                    // unchanged.
                    ShopGoodsListActivity.this.currentPage = currentPage - 1;
                }
            }
        });
    }

}
