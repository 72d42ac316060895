/*
 * Shows a store's goods page by page in a grid that loads the next page when pulled from its end,
 * plus search from the hosting activity's search box. The first page is requested as the view is
 * created; each later pull checks the page number against the page size and total the server last
 * reported before sending a request. Each successful reply has its map entries appended to one
 * running list, a new adapter is built over that whole list, and the grid is scrolled to a
 * position that advances by the page size on each added page. The page number, the load-more flag
 * and the scroll position are shared between the pull handler and the response callback, which end
 * the pull indicator on every path.
 */
package com.bratalio.app.managercoming.shopFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.GoodsInfoActivity;
import com.bratalio.app.managercoming.activity.ShopSerchListActivity;
import com.bratalio.app.managercoming.adapter.ShopNewListViewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.base.ShopBaseFragment;
import com.bratalio.app.managercoming.info.ShopNewDataInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshBase;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.utils.ShopNewUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopNewFragment extends ShopBaseFragment{
    private View view;
    /**
     * One-based page number sent to the server; a page that fails takes it back, to 0 when page 1
     * failed. pageSize and totalRows come from the latest response.
     */
    private int curreantPage = 1;
    private int pageSize = 0;
    private int totalRows = 0;
    /**
     * True only while a request for page 2 or later is in flight; tells the response to advance
     * the scroll position.
     */
    private boolean loadMore = false;
    /**
     * Grid position restored after each adapter rebuild; grows by the reported page size with each
     * extra page loaded.
     */
    private int selection = 0;
    /**
     * Every entry received so far, in arrival order; each new page is appended, never replacing
     * earlier pages.
     */
    private List<Map.Entry<String, List<ShopNewDataInfo>>> dataMapList=new ArrayList<>();
    private String storeId;
    private EditText editTextView;
    private ImageView glass_img;
    private PullToRefreshGridView mListView;
    private MyApplication myApplication;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated afresh on every call, with no parent.
        view = View.inflate(getActivity(), R.layout.fragment_shop_new, null);
        myApplication=(MyApplication)getActivity().getApplication();
        storeId=getActivity().getIntent().getStringExtra("storeId");
        initViews();
        // The first page is requested before the pull listener is set up; the reply arrives later
        // on its own.
        initJson(storeId,1);
        initPullRefresh();
        return view;
    }

    private void initViews(){
        mListView = (PullToRefreshGridView) view.findViewById(R.id.shop_new_listview);
        // The search box and its icon come from the hosting activity's layout, not from this
        // fragment's view.
        editTextView = (EditText) getActivity().findViewById(R.id.editTextView);
        glass_img = (ImageView) getActivity().findViewById(R.id.glass_img);
        glass_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon checks the network before anything else; an empty or blank query only
                // shows a prompt.
                if (NetIsOK(getActivity())) {
                    if (!editTextView.getText().toString().trim().isEmpty()) {
                        Intent intent = new Intent(getActivity(), ShopSerchListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("storeId",storeId);
                        // The query is trimmed before it is sent, so surrounding spaces never
                        // reach the search screen.
                        bundle.putString("editview", editTextView.getText().toString().trim());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "请输入您要搜索的商品", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "当前网络不可用,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        editTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the same search as the icon, but without the
                // network check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!editTextView.getText().toString().trim().isEmpty()) {
                        Intent intent = new Intent(getActivity(), ShopSerchListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("storeId",storeId);
                        bundle.putString("editview", editTextView.getText().toString().trim());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "请输入您要搜索的商品", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false leaves the action to the editor's default handling as well.
                return false;
            }
        });
    }

    private void initPullRefresh(){
        // Only pulling from the end is enabled, so a pull means load more, never refresh from the
        // top.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                //更新时间
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mListView.refreshDrawableState();

                //加载更多
                if (mListView.isLoadMore()) {
                    if (NetIsOK(getActivity())) {
                        // More pages exist while loaded rows fall short of the total. Page 2 of
                        // size 10 covers 20 rows, so with 25 in total page 3 is requested. Page 0
                        // (page 1 failed) asks for page 1 again, with no scroll shift.
                        if (curreantPage == 0 || curreantPage * pageSize < totalRows) {
                            curreantPage++;
                            loadMore = curreantPage > 1;
                            getData();
                        } else {
                            Toast.makeText(getActivity(), "已经是全部商品", Toast.LENGTH_SHORT).show();
                            // Branches that send no request end the refresh indicator here. A
                            // request ends it in onResponse or onFailure.
                            mListView.onRefreshComplete();
                        }
                    } else {
                        mListView.onRefreshComplete();
                        Toast.makeText(getActivity(), "当前网络不可用,请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void getData(){
        // Requests whatever page curreantPage holds, so it must be updated first.
        initJson(storeId,curreantPage);
    }

    private void initAdapter(final List<Map.Entry<String, List<ShopNewDataInfo>>> dataMap){
        // A null entry list leaves the grid untouched.
        if (dataMapList!=null && dataMap!=null) {
            dataMapList.addAll(dataMap);
            // A new adapter is built over the whole accumulated list each time, rather than
            // updating the old one.
            ShopNewListViewAdapter shopNewListViewAdapter = new ShopNewListViewAdapter(getActivity(), dataMapList,myApplication);
            shopNewListViewAdapter.setGoToGoodsInfo(new ShopNewListViewAdapter.GoToGoodsInfoInterface() {
                @Override
                public void goToGoodsInfo(String code) {
                    Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                    intent.putExtra("state", "shop");
                    intent.putExtra("code", code);
                    startActivity(intent);
                }
            });
            mListView.setAdapter(shopNewListViewAdapter);
            // Without this the new adapter would show the grid from the top; here it lands where
            // the newly appended items begin.
            mListView.setSelection(selection);
        }
    }

    private void initJson(String store_id,int page){
        Call<ShopNewUtils<List<ShopNewDataInfo>>> call=myApplication.apiService.queryShopNew(store_id,page);
        call.enqueue(new Callback<ShopNewUtils<List<ShopNewDataInfo>>>() {
            @Override
            public void onResponse(Call<ShopNewUtils<List<ShopNewDataInfo>>> call, Response<ShopNewUtils<List<ShopNewDataInfo>>> response) {
                // A non-200 result or HTTP failure leaves the list unchanged, ends the pull and
                // takes the page back.
                if (response.isSuccessful() && response.errorBody() == null && response.body().result == Utils.resultSuccessCode) {
                    ShopNewUtils<List<ShopNewDataInfo>> shopNewUtilsList=response.body();
                    // Only a load-more reply shifts the scroll; with page size 10, loading page 2
                    // moves selection from 0 to 10 and page 3 to 20.
                    if(loadMore){
                        loadMore = false;
                        selection = selection + shopNewUtilsList.page_size;
                    }
                    // The newest reply's paging figures replace the old ones and govern the next
                    // pull's check.
                    pageSize=shopNewUtilsList.page_size;
                    totalRows=shopNewUtilsList.total_rows;
                    Map<String,List<ShopNewDataInfo>> data=shopNewUtilsList.getData();
                    List<Map.Entry<String,List<ShopNewDataInfo>>> dataMap=new ArrayList<>();
                    // Entries are appended in the map's own iteration order.
                    for (Map.Entry<String, List<ShopNewDataInfo>> map : data.entrySet()) {
                        dataMap.add(map);
                    }
                    initAdapter(dataMap);
                    mListView.onRefreshComplete();
                } else {
                    curreantPage--;
                    loadMore = false;
                    mListView.onRefreshComplete();
                }
            }
            @Override
            public void onFailure(Call<ShopNewUtils<List<ShopNewDataInfo>>> call, Throwable t) {
                // A failed request logs its exception and then undoes the paging step exactly as a
                // failed reply does.
                Log.v("Throwable",t.toString());
                curreantPage--;
                loadMore = false;
                mListView.onRefreshComplete();
                // The application's context, as the store may have been closed by now.
                Toast.makeText(myApplication, "数据获取失败,请稍候重试", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
