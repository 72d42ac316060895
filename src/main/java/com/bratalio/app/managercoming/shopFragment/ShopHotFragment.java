/*
 * Shows a store's "hot" goods in a grid that fetches further pages when pulled from the bottom,
 * and connects the host activity's search box and magnifier icon to the search list screen.
 * onCreateView reads storeId from the activity's intent, requests page 1 and sets up pull-up
 * paging. Each load-more pull advances curreantPage and calls initJsonAdapter. Its callback stores
 * the server's page size and row total, then appends the page through initAdapter, which rebuilds
 * the grid adapter over the whole list. A failure moves the page back. The paging fields,
 * loadMore, selection and dataList are shared between the pull listener and that asynchronous
 * callback.
 */
package com.bratalio.app.managercoming.shopFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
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
import com.bratalio.app.managercoming.adapter.ShopHotGridViewAdapter;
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

public class ShopHotFragment extends ShopBaseFragment {
    private View view;
    private MyApplication myApplication;//用于管理ApiService;
    private PullToRefreshGridView mGridView;
    /**
     * Page last requested. It starts at 1 for the initial request, and a failed page 1 leaves it
     * at 0.
     */
    private int curreantPage = 1;
    /**
     * Both stay 0 until a successful response fills them in, and the pull listener compares them
     * to decide whether more pages exist.
     */
    private int pageSize = 0;
    private int totalRows = 0;
    /**
     * Set only when a page after the first is requested. The success handler uses it once to shift
     * selection, and every failure clears it.
     */
    private boolean loadMore = false;
    /**
     * Grid position restored after each adapter rebuild, for example 20 after page 2 with
     * page_size 20.
     */
    private int selection = 0;
    private ImageView GlassImg;
    private EditText editTextView;
    private String storeId;
    /**
     * Every page loaded so far, in order. Items are only appended, and clicks index into it by
     * grid position.
     */
    private List<ShopShowGoodsDataInfo> dataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.shop_hot_fragment, null);
        myApplication = (MyApplication) getActivity().getApplication();
        // getStringExtra gives null when the extra is absent, and the value is then passed as is
        // to requests and search.
        storeId = getActivity().getIntent().getStringExtra("storeId");
        initViews();
        // Views come first because the response callback and pull listener use mGridView. The page
        // 1 request matches the starting curreantPage.
        initJsonAdapter(storeId,1,"hot","");
        initPullRefresh();   //上拉加载调用;
        return view;
    }

    private void initViews() {
        mGridView = (PullToRefreshGridView) view.findViewById(R.id.shop_hot_goods_gridview);
        // Both search widgets belong to the host activity's view tree. A later listener on the
        // same view replaces this one.
        editTextView = (EditText) getActivity().findViewById(R.id.editTextView);
        GlassImgView();
    }

    /**
     * 监听搜索图标点击事件
     */
    private void GlassImgView() {
        GlassImg = (ImageView) getActivity().findViewById(R.id.glass_img);
        GlassImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a working network and non-empty trimmed text before opening the search
                // list, with extras "storeId" and "editview".
                if (NetIsOK(getActivity())){
                    if(!editTextView.getText().toString().trim().isEmpty()) {
                        Intent intent = new Intent(getActivity(), ShopSerchListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("storeId", storeId);
                        bundle.putString("editview",editTextView.getText().toString().trim());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getActivity(), "请输入您要搜索的商品", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getActivity(), "当前网络不可用,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        editTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是搜索键
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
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
        // Only a pull past the end of the grid fires the listener, so it only ever pages forward.
        mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // Sets the current date and time, abbreviated, as the header's last-updated text
                // on every pull, even one that ends without a request.
                String label = DateUtils.formatDateTime(getActivity()
                                .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新最后刷新时间
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);

                mGridView.refreshDrawableState();
                if (mGridView.isLoadMore()) {// 上拉加载更多
                    if (NetIsOK(getActivity())) {
                        // Ends paging once loaded pages cover totalRows. For example, page 2 with
                        // pageSize 20 and totalRows 40 gives 40 >= 40, so there is no request.
                        // A failed page 1 leaves page 0, which asks for it again.
                        if(curreantPage > 0 && curreantPage * pageSize >= totalRows){
                            Toast.makeText(getActivity(), "已经是全部商品", Toast.LENGTH_SHORT).show();
                            mGridView.onRefreshComplete();
                            return;
                        }else {
                            // Advances the page first. loadMore makes the response shift the
                            // scroll position, which page 1 leaves at the top.
                            curreantPage++;
                            loadMore = curreantPage > 1;
                            getData();
                        }
                    } else {
                        // The page is left unchanged, so the next pull asks for the same page.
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
        // Uses curreantPage as already advanced by the pull listener, with the "hot" listing and
        // no keyword.
        initJsonAdapter(storeId,curreantPage,"hot","");
    }

    private void initAdapter(List<ShopShowGoodsDataInfo> data){
        // A null page leaves the list and the grid unchanged.
        if (dataList == null || data == null) {
            return;
        }
        dataList.addAll(data);
        // A fresh adapter is built over the full list each time, so the scroll resets and
        // setSelection restores the saved position.
        ShopHotGridViewAdapter shopHotGridViewAdapter = new ShopHotGridViewAdapter(getActivity(),dataList,myApplication);
        mGridView.setAdapter(shopHotGridViewAdapter);
        mGridView.setSelection(selection);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built over dataList, so the position indexes the same item.
                // GoodsInfoActivity gets "state" set to "shop" and that item's code.
                String code = dataList.get(position).getCode();
                Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                intent.putExtra("state","shop");
                intent.putExtra("code", code);
                startActivity(intent);
            }
        });
    }

    /**
     * 请求数据
     */
    private void initJsonAdapter(String store_id, int page, String state, String keysword) {
        // Every call in this fragment passes the "hot" state and an empty keyword, with the page
        // chosen by the caller.
        Call<ShopShowUtils<List<ShopShowGoodsDataInfo>>> call = MyApplication.apiService.queryShopShow(store_id, page, state, keysword);
        call.enqueue(new Callback<ShopShowUtils<List<ShopShowGoodsDataInfo>>>() {
            @Override
            public void onResponse(Call<ShopShowUtils<List<ShopShowGoodsDataInfo>>> call, Response<ShopShowUtils<List<ShopShowGoodsDataInfo>>> response) {
                // Only a successful response with result 200 changes the list or paging fields.
                // Any other answer ends the pull and takes the page back.
                if (response.isSuccessful() && response.errorBody() == null) {
                    ShopShowUtils<List<ShopShowGoodsDataInfo>> body = response.body();
                    if(body.result==Utils.resultSuccessCode){
                        if (loadMore){
                            loadMore = false;
                            // Moves the restore position forward by the size of the page just
                            // received, for example from 20 to 40 after page 3 with page_size 20.
                            selection = selection+body.page_size;
                        }
                        // Stored on every success, page 1 included, so the next pull's stop test
                        // uses the latest server totals.
                        pageSize = body.page_size;
                        totalRows = body.total_rows;
                        List<ShopShowGoodsDataInfo> data = response.body().getData();
                        initAdapter(data);
                        mGridView.onRefreshComplete();
                        return;
                    }
                }
                // Undoes the advance made before the request. For example, a failed page 3 leaves
                // curreantPage at 2, so the next pull retries page 3.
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
