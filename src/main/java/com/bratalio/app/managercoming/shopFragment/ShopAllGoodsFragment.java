/*
 * Shows a store's goods in a grid that fetches further pages when pulled from the bottom, and
 * connects the host activity's search box and magnifier icon to the search list screen.
 * onCreateView reads storeId from the activity's intent, requests page 1 of the "all" listing,
 * then sets up pull-up paging. Each load-more pull advances curreantPage and calls initJsonData.
 * Its callback stores pageSize and totalRows, appends the page to dataList and rebuilds the
 * adapter through initAdapter, or moves the page back when the request fails. The paging fields,
 * loadMore, selection and dataList are shared between the pull listener and that asynchronous
 * callback.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.GoodsInfoActivity;
import com.bratalio.app.managercoming.activity.ShopSerchListActivity;
import com.bratalio.app.managercoming.adapter.ShopShowAllGoodsGridViewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.base.ShopBaseFragment;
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

public class ShopAllGoodsFragment extends ShopBaseFragment {
    private View view;
    private MyApplication myApplication;//用于管理ApiService;
    private PullToRefreshGridView mGridView;
    /**
     * Paging state. pageSize and totalRows stay 0 until the first 200 response fills them in. A
     * page that fails takes curreantPage back, to 0 when page 1 failed.
     */
    private int curreantPage = 1;
    private int pageSize = 0;
    private int totalRows = 0;
    /**
     * Set only when a page after the first is requested. The success handler uses it once to move
     * selection forward, and every failure path clears it.
     */
    private boolean loadMore = false;
    /**
     * Grid position restored after each adapter rebuild. For example, it is 0 after page 1 and 10
     * after page 2 with page_size 10, which brings the first item of the new page into view.
     */
    private int selection = 0;
    private ImageView GlassImg;
    private EditText editTextView;
    /**
     * Passed unchanged to every page request and to the search screen.
     */
    private String storeId;
    /**
     * Holds every page loaded so far, in arrival order. initAdapter appends to it and item clicks
     * index into it, and the field is never reassigned.
     */
    private List<ShopShowGoodsDataInfo> dataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_shop_all_goods,null);
        myApplication = (MyApplication) getActivity().getApplication();
        // getStringExtra gives null when the extra is absent, and the value is then used as is in
        // requests.
        storeId = getActivity().getIntent().getStringExtra("storeId");
        // Views are looked up first because the pull listener and the response callback both use
        // mGridView. The first request asks for page 1, matching the initial curreantPage.
        initViews();
        initJsonData(storeId,1,"all","");
        initPullRefresh();
        return view;
    }

    private void initViews() {
        mGridView = (PullToRefreshGridView) view.findViewById(R.id.shop_all_goods_gridview);
        // The search box and icon are found in the host activity's view tree, not in this
        // fragment's layout. Setting a listener on them replaces any listener set there before.
        editTextView = (EditText) getActivity().findViewById(R.id.editTextView);
        GlassImg();   //调用方法监听搜索图标
    }

    /**
     * 监听搜索图标触发点击事件
     */
    private void GlassImg() {
        GlassImg = (ImageView) getActivity().findViewById(R.id.glass_img);
        // Opens the search list only when the network check passes and the trimmed text is
        // non-empty. The store id goes in the extra "storeId" and the trimmed text in "editview".
        GlassImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetIsOK(getActivity())){
                    if(!editTextView.getText().toString().trim().isEmpty()) {
                        Intent intent = new Intent(getActivity(), ShopSerchListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("storeId", storeId);
                        bundle.putString("editview", editTextView.getText().toString().trim());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(), "请输入您要搜索的商品", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getActivity(), "当前网络不可用,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Applies the icon's checks and extras to the keyboard's search action. Other editor
        // actions do nothing here.
        editTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是搜索键
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (NetIsOK(getActivity())){
                        if(!editTextView.getText().toString().trim().isEmpty()) {
                            Intent intent = new Intent(getActivity(), ShopSerchListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("storeId", storeId);
                            bundle.putString("editview",editTextView.getText().toString().trim());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else {
                            Toast.makeText(getActivity(), "请输入您要搜索的商品", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getActivity(), "当前网络不可用,请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * 上拉加载更多
     */
    private void initPullRefresh() {
        // Only a pull past the end of the grid fires the listener, so it serves paging rather than
        // reloading from the top.
        mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // Sets the current date and time, abbreviated, as the header's last-updated text
                // on every pull, including pulls that end without a request.
                String label = DateUtils.formatDateTime(getActivity()
                                .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新最后刷新时间
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);

                mGridView.refreshDrawableState();
                // Only a load-more pull can send a request.
                if (mGridView.isLoadMore()) {// 上拉加载更多
                    if (NetIsOK(getActivity())) {
                        Log.v("ordermsg-------",totalRows +"----"+pageSize+"----"+curreantPage);
                        // Stops when the pages loaded so far cover totalRows. For example, page 3
                        // with pageSize 10 and totalRows 25 gives 30 >= 25, so there is no
                        // request. While page 1 is on its way, 1 * 0 >= 0 also stops; after it
                        // failed, page 0 asks for it again.
                        if(curreantPage > 0 && curreantPage * pageSize >= totalRows){
                            Toast.makeText(getActivity(), "已经是全部商品", Toast.LENGTH_SHORT).show();
                            mGridView.onRefreshComplete();
                            return;
                        }else {
                            // The page is advanced before the request. loadMore tells the response
                            // handler to move the scroll position, which page 1 leaves at the top.
                            curreantPage++;
                            loadMore = curreantPage > 1;
                            getData();
                        }
                    } else {
                        // Ends the pull without changing the page, so the next pull tries the same
                        // page.
                        mGridView.onRefreshComplete();
                        Toast.makeText(getActivity(), "当前网络不可用,请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 请求数据
     */
    private void getData() {
        // Uses curreantPage as already advanced by the pull listener.
        initJsonData(storeId,curreantPage,"all","");
    }

    private void initAdapter(List<ShopShowGoodsDataInfo> data) {
        // A null page leaves dataList and the grid unchanged.
        if (dataList == null || data == null){
            return;
        }
        dataList.addAll(data);
        // A new adapter is built over the whole list each time, which resets the scroll.
        // setSelection then moves the grid back to the saved position.
        ShopShowAllGoodsGridViewAdapter adapter = new ShopShowAllGoodsGridViewAdapter(getActivity(),dataList,myApplication);
        mGridView.setAdapter(adapter);
        mGridView.setSelection(selection);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // dataList backs the adapter, so the grid position picks the same item.
                    // GoodsInfoActivity receives "state" set to "shop" and the item's code.
                    String code = dataList.get(position).getCode();
                    Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                    intent.putExtra("state","shop");
                    intent.putExtra("code", code);
                    startActivity(intent);
            }
        });
    }

    /**
     * 请求网络数据
     */
    private void initJsonData(String store_id, int page, String state, String keysword) {
        // Sends the store id, page, listing state and keyword. Every call in this fragment passes
        // "all" and an empty keyword.
        Call<ShopShowUtils<List<ShopShowGoodsDataInfo>>> call = MyApplication.apiService.queryShopShow(store_id, page, state, keysword);
        call.enqueue(new Callback<ShopShowUtils<List<ShopShowGoodsDataInfo>>>() {
            @Override
            public void onResponse(Call<ShopShowUtils<List<ShopShowGoodsDataInfo>>> call, Response<ShopShowUtils<List<ShopShowGoodsDataInfo>>> response) {
                // Only a successful HTTP response whose body reports result 200 updates the list
                // and paging state. Any other answer ends the pull and takes the page back.
                if (response.isSuccessful() && response.errorBody() == null) {
                    ShopShowUtils<List< ShopShowGoodsDataInfo>> body = response.body();
                    if(body.result==Utils.resultSuccessCode){
                        if (loadMore){
                            loadMore = false;
                            // Moves the restore position forward by one page, for example from 10
                            // to 20 after page 3 with page_size 10.
                            selection = selection+body.page_size;
                        }
                        // Recorded on every success, page 1 included, so the pull listener's stop
                        // test uses the server's latest totals.
                        pageSize = body.page_size;
                        totalRows = body.total_rows;
                        List<ShopShowGoodsDataInfo> data = response.body().getData();
                        initAdapter(data);
                        mGridView.onRefreshComplete();
                        return;
                    }
                }
                // Undoes the advance made before the request. For example, a failed page 2 leaves
                // curreantPage at 1, so the next pull asks for page 2 again.
                curreantPage--;
                loadMore = false;
                mGridView.onRefreshComplete();
            }

            @Override
            public void onFailure(Call<ShopShowUtils<List<ShopShowGoodsDataInfo>>> call, Throwable t) {
                // A network or conversion failure gets the same rollback as an unsuccessful
                // response, plus a toast.
                curreantPage--;
                loadMore = false;
                mGridView.onRefreshComplete();
                // The application's context, as the store may have been closed by now.
                Toast.makeText(myApplication, "数据获取失败,请稍候重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
