/*
 * Shows a store's goods that match a search keyword in a grid that loads more pages when pulled
 * from the end, and opens a goods detail screen on tap. onCreate reads the store id and keyword
 * from the starting intent and requests page 1. The search icon and the keyboard's search key
 * empty the list and request page 1 again for the new text. Each reply appends its page to
 * dataList and rebinds the grid, while endLoad closes the pull. The page counter, the load-more
 * flag, the scroll position and the current keyword are shared across these paths.
 */
package com.bratalio.app.managercoming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.ShopShowAllGoodsGridViewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.ShopShowGoodsDataInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshBase;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.utils.ShopShowUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopSerchListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageView imgBack;
    private PullToRefreshGridView mGridView;
    /**
     * Stays at its last requested page between pulls. endLoad moves it back one when a load-more
     * page does not arrive.
     */
    private int curreantPage = 1; // 由于联网是异步的(请求数据)，且重用，必须有默认值即第一次为1，每次+1，后台获取第几页的数据
    private int pageSize = 0; // 每页条数
    private int totalRows = 0; // 当前查询出总条数

    private String storeId;
    /**
     * Set only just before a pull-up request. The success path clears it, so endLoad can tell
     * whether that page was added.
     */
    private boolean loadMore = false; // 上啦标志 PULL_FROM_END
    private ShopShowAllGoodsGridViewAdapter adapter;
    /**
     * The grid scrolls to this index after each rebind. It grows by one page size per load-more,
     * so it points at the first row of the newly added page.
     */
    private int selection = 0;
    private List<ShopShowGoodsDataInfo> data;
    /**
     * The only list the adapter shows and onItemClick indexes into. Pages are appended here in
     * arrival order.
     */
    private ArrayList<ShopShowGoodsDataInfo> dataList = new ArrayList<ShopShowGoodsDataInfo>();

    //讲搜索内容回现
    private String editview;

    /**
     * 搜索
     */
    private ImageView glass_img;

    private EditText editTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_goods_list);
        application.addGoodsListActivity(this);
        // The starting intent must carry extras, since getExtras() is dereferenced directly.
        // Missing keys fall back to empty strings.
        storeId = getIntent().getExtras().getString("storeId", "");
        editview = getIntent().getExtras().getString("editview", "");
        initViews();
        // Runs after initViews because the reply fills mGridView, which initViews looks up.
        initJson(storeId, 1, "all", editview);
        initPullRefresh();
    }

    private void initViews() {
        mGridView = (PullToRefreshGridView) findViewById(R.id.shop_goodslist_gridview);
        mGridView.setOnItemClickListener(this);
        editTextView = (EditText) findViewById(R.id.editTextView);
        editTextView.setText(editview);

        glass_img = (ImageView) findViewById(R.id.glass_img);
        glass_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextView.getText() == null || editTextView.getText().toString().trim().equals("")) {
                    toastMessage("请输入要查询的商品");
                    return;
                } else {
                    // Clearing and notifying first blanks the grid at once, even when the network
                    // check below then fails.
                    if (dataList != null && !dataList.isEmpty()) {
                        dataList.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (NetIsOK(ShopSerchListActivity.this)) {
                        editview = editTextView.getText().toString().trim();
                        // Resets paging so a new search starts from its first page and the top of
                        // the grid.
                        curreantPage = 1;
                        selection = 0;
                        initJson(storeId, 1, "all", editTextView.getText().toString().trim());
                    } else {
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                }
            }
        });
        // Applies the same steps as the search icon, but only for the IME search action. It
        // returns false on every path, so the keyboard's default handling still runs.
        editTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (editTextView.getText() == null || editTextView.getText().toString().trim().equals("")) {
                        toastMessage("请输入要查询的商品");
                        return false;
                    } else {
                        if (dataList != null && !dataList.isEmpty()) {
                            dataList.clear();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (NetIsOK(ShopSerchListActivity.this)) {
                            editview = editTextView.getText().toString().trim();
                            curreantPage = 1;
                            selection = 0;
                            initJson(storeId, 1, "all", editTextView.getText().toString().trim());
                        } else {
                            toastMessage("当前网络不可用,请稍后重试");
                        }
                        return false;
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

    private void initPullRefresh() {
        // Allows only pulling from the end, so a pull never reloads page 1. It can only add the
        // next page.
        mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mGridView.refreshDrawableState();
                if (mGridView.isLoadMore()) {
                    if (NetIsOK(ShopSerchListActivity.this)) {
                        // Loaded rows are compared to the server total. With a page size of 10 and
                        // 25 rows, page 1 gives 10 < 25 and page 2 gives 20 < 25, so both advance;
                        // page 3 gives 30, which is not below 25, so the toast follows. Before any
                        // successful reply both values are 0, so a pull only shows the toast.
                        if (curreantPage * pageSize < totalRows) {
                            curreantPage = curreantPage + 1;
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

    /**
     * Requests the current page for the stored keyword, not for the text now in the box.
     */
    private void getData() {
        initJson(storeId, curreantPage, "all", editview);
    }

    /**
     * Ends the pull. A load-more whose page did not come (loadMore still set) steps the page back, so
     * the next pull asks for it again.
     */
    private void endLoad() {
        if (loadMore) {
            loadMore = false;
            curreantPage = curreantPage - 1;
        }
        mGridView.onRefreshComplete();
    }

    /**
     * Appends the page and builds a new adapter over the whole list each time. It then scrolls to
     * selection, so the earlier rows remain above the new page.
     */
    private void initAdapter(List<ShopShowGoodsDataInfo> data) {
        if (dataList != null && data != null) {
            dataList.addAll(data);
            adapter = new ShopShowAllGoodsGridViewAdapter(this, dataList, getApplication());
            mGridView.setAdapter(adapter);
            mGridView.setSelection(selection);
            adapter.notifyDataSetChanged();
        }
    }


    private void initJson(String store_id, int page, String state, String keysword) {
        // The request is async and is not cancelled. Its callback reads and writes the activity's
        // fields whenever it returns.
        final Call<ShopShowUtils<List<ShopShowGoodsDataInfo>>> call = MyApplication.apiService.queryShopShow(store_id, page, state, keysword);
        call.enqueue(new Callback<ShopShowUtils<List<ShopShowGoodsDataInfo>>>() {
            @Override
            public void onResponse(Call<ShopShowUtils<List<ShopShowGoodsDataInfo>>> call, Response<ShopShowUtils<List<ShopShowGoodsDataInfo>>> response) {
                // Network state is checked again when the reply arrives. If it is down, the reply
                // is dropped with a toast.
                if (NetIsOK(ShopSerchListActivity.this)) {
                    if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
                        // A reply with a non-success code is shown as a toast. loadMore stays set,
                        // so endLoad takes back the page advance.
                        if (response.body().result == Utils.resultSuccessCode) {
                            ShopShowUtils<List<ShopShowGoodsDataInfo>> body = response.body();
                            data = body.data;
                            if (loadMore) {
                                loadMore = false;
                                // Moves the scroll target past the rows that were already loaded,
                                // using the page size from this reply.
                                selection = selection + body.page_size;
                            }
                            // These are refreshed from every successful reply, and the next
                            // pull-up check depends on them.
                            pageSize = body.page_size;
                            totalRows = body.total_rows;
                            initAdapter(data);
                            mGridView.onRefreshComplete();
                        } else {
                            toastMessage(response.body().usermessge);
                            mGridView.onRefreshComplete();
                        }
                    }
                } else {
                    toastMessage("当前网络不可用,请稍后重试");
                }
                // Any reply ends the pull; a page it did not add is asked for again.
                endLoad();
            }

            @Override
            public void onFailure(Call<ShopShowUtils<List<ShopShowGoodsDataInfo>>> call, Throwable t) {
                // A transport failure ends the pull and rolls back a pending load-more the same
                // way an unusable reply does. No message is shown.
                endLoad();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps directly onto dataList, because the adapter is always built over that
        // list.
        String code = dataList.get(position).getCode();//调取编码
        Intent intent = new Intent(this, GoodsInfoActivity.class);
        intent.putExtra("code", code);
        // Opens the detail screen with the goods code and a fixed "shop" state.
        intent.putExtra("state", "shop");
        startActivity(intent);
    }
}
