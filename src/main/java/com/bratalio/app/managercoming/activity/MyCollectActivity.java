/*
 * Shows the signed-in user's collected goods in a paged grid, loads further pages when the user
 * pulls at the bottom, and lets the user select several items and delete them in one request.
 * onCreate asks for page 1 through the Retrofit service. Each successful response appends its page
 * to dataList, rebuilds the adapter over the whole list and scrolls back to the saved position.
 * The tick state of each item lives in two places: the item's own choosed flag, and its id in
 * collectCbSet. addIdToList keeps these in step. A static Utils.collectState flag records whether
 * edit mode is off. A successful delete clears the list and reloads from page 1.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.MyCollectGoodsListViewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.MyCollectDataInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshBase;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.utils.MyCollectDeleteUtils;
import com.bratalio.app.managercoming.utils.MyCollectUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener, MyCollectGoodsListViewAdapter.CheckBoxInterface, AdapterView.OnItemClickListener {

    private ImageView my_collect_back_btn;
    private PullToRefreshGridView my_collect_listview;
    private RelativeLayout my_collect_bottom_rl;
    private TextView my_collect_num_txt;
    private TextView my_collect_edit_txt;
    private CheckBox my_collect_allcheck_cb;
    private Button my_collect_delete_btn;
    private RelativeLayout my_collect_q_rl;
    private MyCollectGoodsListViewAdapter goodsListViewAdapter;
    private RelativeLayout my_collect_qnet_rl;
    /**
     * Holds the ids of the items that are ticked now. Because it is a set, ticking the same item
     * twice keeps one id, and its iteration order decides the order of the ids in the delete
     * request.
     */
    private Set<String> collectCbSet = new HashSet<>();
    /**
     * The 1-based number of the last page requested. It moves up before a load-more request and
     * moves back if that request fails.
     */
    private int curreantPage = 1;
    /**
     * Set to true just before a load-more request, so the response handler can tell an appended
     * page from a first load. Both callbacks clear it.
     */
    private boolean loadMore = false;
    /**
     * The grid position restored after each adapter rebuild. It grows by the page size on every
     * successful load-more, so with pages of 10 it is 10 after page 2 and 20 after page 3.
     */
    private int selection = 0;
    /**
     * Both stay 0 until the first successful response. Before then the last-page test in the
     * refresh listener is 0 < 0, which is false, so a pull shows the all-goods toast.
     */
    private int pageSize = 0;
    private int totalRows = 0;
    /**
     * Collects items across every loaded page. It is never replaced, only appended to or cleared
     * after a delete.
     */
    private List<MyCollectDataInfo> dataList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        initView();
        // The token is read before the request, because initJsonData is passed the userId and
        // userToken fields.
        initUserToken();
        if (NetIsOK(this)) {
            initJsonData(userId, userToken, 1);
            my_collect_qnet_rl.setVisibility(View.GONE);
        } else {
            my_collect_qnet_rl.setVisibility(View.VISIBLE);
            my_collect_num_txt.setText("(0)");
            my_collect_allcheck_cb.setChecked(false);
            my_collect_bottom_rl.setVisibility(View.GONE);
            my_collect_edit_txt.setVisibility(View.GONE);
            my_collect_listview.setVisibility(View.GONE);
            my_collect_q_rl.setVisibility(View.GONE);
        }
        // The pull listener is installed in both branches, after the first request has been
        // queued. The response arrives asynchronously, so the order does not matter here.
        initPullRefresh();
    }

    /**
     * 页面控件设置
     */
    private void initView() {
        my_collect_bottom_rl = (RelativeLayout) findViewById(R.id.my_collect_bottom_rl);
        my_collect_num_txt = (TextView) findViewById(R.id.my_collect_num_txt);
        my_collect_edit_txt = (TextView) findViewById(R.id.my_collect_edit_txt);
        my_collect_back_btn = (ImageView) findViewById(R.id.my_collect_back_btn);
        my_collect_listview = (PullToRefreshGridView) findViewById(R.id.my_collect_listview);
        my_collect_allcheck_cb = (CheckBox) findViewById(R.id.my_collect_allcheck_cb);
        my_collect_delete_btn = (Button) findViewById(R.id.my_collect_delete_btn);
        my_collect_q_rl = (RelativeLayout) findViewById(R.id.my_collect_q_rl);
        my_collect_qnet_rl = (RelativeLayout) findViewById(R.id.my_collect_qnet_rl);
        my_collect_back_btn.setOnClickListener(this);
        my_collect_delete_btn.setOnClickListener(this);
        my_collect_edit_txt.setOnClickListener(this);
        my_collect_back_btn.setOnClickListener(this);
        my_collect_allcheck_cb.setOnClickListener(this);
    }

    /**
     * 下拉上拉刷新
     */
    private void initPullRefresh() {
        // Only a pull at the end of the grid triggers a refresh, so this screen has no pull-down
        // reload.
        my_collect_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        my_collect_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                my_collect_listview.refreshDrawableState();
                //上拉加载
                if (my_collect_listview.isLoadMore()) {
                    if (NetIsOK(MyCollectActivity.this)) {
                        //判断是否已经加载至最后一页
                        if (curreantPage * pageSize < totalRows) {
                            curreantPage++;
                            // loadMore must be set before the request so the response handler
                            // advances selection.
                            loadMore = true;
                            getData();
                        } else {
                            toastMessage("已经是全部商品");
                            my_collect_listview.onRefreshComplete();
                        }
                    } else {
                        my_collect_listview.onRefreshComplete();
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                }
            }
        });
    }

    /**
     * 数据获取
     */
    private void getData() {
        //获取用户的userToken
        initUserToken();
        // The token is read again each time, so a later page uses the current credentials.
        if (NetIsOK(this)) {
            initJsonData(userId, userToken, curreantPage);
            my_collect_qnet_rl.setVisibility(View.GONE);
        } else {
            toastMessage("当前网络不可用,请稍后重试");
        }
    }

    /**
     * 数据展示
     *
     * @param data
     */
    private void initEvens(List<MyCollectDataInfo> data) {
        // The page is appended, then a new adapter is built over the whole list. Scrolling to
        // selection keeps the grid near the page just reached instead of jumping to the top.
        if (dataList != null && data != null) {
            dataList.addAll(data);
            goodsListViewAdapter = new MyCollectGoodsListViewAdapter(this, dataList, getApplication());
            my_collect_listview.setAdapter(goodsListViewAdapter);
            my_collect_listview.setSelection(selection);
            my_collect_listview.setOnItemClickListener(this);
            // Registers this activity as the adapter's checkbox callback, which arrives as
            // collectCheckBox.
            goodsListViewAdapter.checkBoxState(this);
            goodsListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 数据请求解析
     *
     * @param userid
     * @param token
     * @param page
     */
    private void initJsonData(String userid, final String token, int page) {
        // The request is asynchronous. On Android, Retrofit delivers these callbacks on the main
        // thread, which is why they can touch views directly.
        final Call<MyCollectUtils<List<MyCollectDataInfo>>> call = MyApplication.apiService.queryMyCollect(userid, token, page);
        call.enqueue(new retrofit2.Callback<MyCollectUtils<List<MyCollectDataInfo>>>() {
            @Override
            public void onResponse(Call<MyCollectUtils<List<MyCollectDataInfo>>> call, Response<MyCollectUtils<List<MyCollectDataInfo>>> response) {
                if (response.isSuccessful()) {
                    if (response.errorBody() == null && response.body() != null) {
                        // There are three outcomes: success fills the grid; the request-fail and
                        // not-logged-in codes send the user to log in; any other code shows the
                        // empty panel.
                        if (response.body().result == Utils.resultSuccessCode) {
                            MyCollectUtils<List<MyCollectDataInfo>> myCollectUtils = response.body();
                            //当执行了loadMore时,将其设置回false
                            if (loadMore) {
                                // On a first load selection stays unchanged, so the grid opens at
                                // position 0.
                                loadMore = false;
                                //保持当前显示的页面
                                selection = selection + myCollectUtils.page_size;
                            }
                            //每页条数
                            pageSize = myCollectUtils.page_size;
                            //返回的总条数
                            totalRows = myCollectUtils.total_rows;
                            // Count and paging values are updated even when data is null, because
                            // initEvens only skips the append.
                            List<MyCollectDataInfo> data = myCollectUtils.data;
                            //商品总数展示
                            my_collect_num_txt.setText("(" + totalRows + ")");
                            my_collect_listview.setVisibility(View.VISIBLE);
                            my_collect_q_rl.setVisibility(View.GONE);
                            my_collect_edit_txt.setVisibility(View.VISIBLE);
                            my_collect_bottom_rl.setVisibility(View.GONE);
                            initEvens(data);
                            my_collect_listview.onRefreshComplete();
                        } else if (response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode) {
                            //登录过期
                            goLogin();
                        } else {
                            //暂无收藏商品
                            my_collect_num_txt.setText("(" + 0 + ")");
                            my_collect_allcheck_cb.setChecked(false);
                            my_collect_bottom_rl.setVisibility(View.GONE);
                            my_collect_edit_txt.setVisibility(View.GONE);
                            my_collect_listview.setVisibility(View.GONE);
                            my_collect_q_rl.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MyCollectUtils<List<MyCollectDataInfo>>> call, Throwable t) {
                // A load-more that failed steps its page back, so the next pull asks for it again.
                if (loadMore) {
                    loadMore = false;
                    curreantPage--;
                }
                // Stops the bottom loading indicator, whether the failure was a first load or a
                // load-more.
                my_collect_listview.onRefreshComplete();
                toastMessage(Utils.strGetDataFial);
            }
        });
    }

    /**
     * 收藏商品删除接口
     *
     * @param userid
     * @param token
     * @param id
     */
    private void deleteJsonData(String userid, String token, String id) {
        // id is the "|"-joined string built by CollectId from the ticked ids.
        final Call<MyCollectDeleteUtils> call = MyApplication.apiService.queryDeleteCollect(userid, token, id);
        call.enqueue(new retrofit2.Callback<MyCollectDeleteUtils>() {
            @Override
            public void onResponse(Call<MyCollectDeleteUtils> call, Response<MyCollectDeleteUtils> response) {
                if (response.isSuccessful()) {
                    if (response.errorBody() == null && response.body() != null) {
                        if (response.body().result == Utils.resultSuccessCode) {
                            toastMessage(response.body().usermessge.toString());
                            //清空列表
                            dataList.clear();
                            my_collect_edit_txt.setText("编辑");
                            // Leaves edit mode after the delete: the label goes back to 编辑 and the
                            // static flag returns to true.
                            Utils.collectState = true;
                            for (int i = 0; i < dataList.size(); i++) {
                                dataList.get(i).setChoosed(false);
                            }
                            // The ticked-id set and the select-all box are reset, because every
                            // item is reloaded without ticks.
                            collectCbSet.clear();
                            my_collect_allcheck_cb.setChecked(false);
                            //刷新收藏列表,从第一页重新加载
                            curreantPage = 1;
                            initJsonData(userId, userToken, 1);
                        } else if (response.body().result == Utils.resultRequestFailCode || response.body().result == Utils.resultNotLoginCode) {
                            //登录过期
                            goLogin();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MyCollectDeleteUtils> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_collect_back_btn:
                finish();
                break;
            case R.id.my_collect_edit_txt:
                // A value of true means edit mode is off. Entering it shows the bottom bar with
                // select-all and delete. Leaving it clears every item's flag and the id set, so
                // nothing stays ticked.
                if (Utils.collectState == true) {
                    my_collect_bottom_rl.setVisibility(View.VISIBLE);
                    my_collect_edit_txt.setText("完成");
                    Utils.collectState = false;
                    goodsListViewAdapter.notifyDataSetChanged();
                } else {
                    my_collect_bottom_rl.setVisibility(View.GONE);
                    my_collect_edit_txt.setText("编辑");
                    Utils.collectState = true;
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).setChoosed(false);
                    }
                    collectCbSet.clear();
                    my_collect_allcheck_cb.setChecked(false);
                    goodsListViewAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.my_collect_allcheck_cb:
                // The select-all box has already toggled by the time of the click, and allSelect
                // copies its new state to every item.
                allSelect(dataList);
                break;
            case R.id.my_collect_delete_btn:
                // The guard checks the item flags. Because the flags and collectCbSet are changed
                // together, CollectId gets a non-empty set here.
                if (isGoodsChecked()) {
                    deleteJsonData(userId, userToken, CollectId());
                } else {
                    toastMessage("请选择要删除的收藏商品");
                }
                break;
        }
    }

    /**
     * Returns true for an empty list, because the loop then finds no unticked item.
     */
    private boolean isAllChecked() {
        boolean flag = true;
        for (MyCollectDataInfo data : dataList) {
            if (!data.isChoosed()) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Returns false for an empty list.
     */
    private boolean isGoodsChecked() {
        boolean flag = false;
        for (MyCollectDataInfo data : dataList) {
            if (data.isChoosed()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private void allSelect(List<MyCollectDataInfo> data) {
        // All flags are set before any id is synced. addIdToList re-ticks the select-all box from
        // isAllChecked on every call. Doing both in one loop would untick the box after the first
        // item, and later items would then copy that unticked state.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setChoosed(my_collect_allcheck_cb.isChecked());
        }
        for (int i = 0; i < data.size(); i++) {
            addIdToList(i, data);
        }
        goodsListViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void collectCheckBox(int position, boolean isChoosed, List<MyCollectDataInfo> data) {
        // Called from the adapter when a row's checkbox changes. The flag is stored on the item,
        // then the id set is synced.
        data.get(position).setChoosed(isChoosed);
        goodsListViewAdapter.notifyDataSetChanged();
        addIdToList(position, data);
    }

    private void addIdToList(int position, List<MyCollectDataInfo> data) {
        if (data.get(position).isChoosed()) {
            String collectId = data.get(position).getId();
            // Each call also recomputes the select-all box. It becomes ticked when the last
            // unticked item is ticked, and unticked as soon as any item is cleared.
            collectCbSet.add(collectId);
        } else {
            String collectId = data.get(position).getId();
            collectCbSet.remove(collectId);
        }
        my_collect_allcheck_cb.setChecked(isAllChecked());
    }

    private String CollectId() {
        String id = "";
        if (collectCbSet == null || collectCbSet.isEmpty()) {
            id = "请选择要删除的收藏商品";
        } else {
            for (String collectId : collectCbSet) {
                // The ids are joined with a trailing "|", then the last character is cut:
                // {"7","12"} becomes "7|12|", then "7|12" (in HashSet order). An empty set yields
                // the prompt text instead.
                id = id + collectId + "|";
            }
            id = id.substring(0, id.length() - 1);
        }
        return id;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is static, so it is reset here; the next time this screen opens it starts with
        // edit mode off.
        Utils.collectState = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The activity is handed to the application's addGoodsListActivity before the goods detail
        // opens, with the item's goods code passed under the key "code".
        application.addGoodsListActivity(this);
        toActivity(GoodsInfoActivity.class, "code", dataList.get(position).getGoods_code());
    }
}
