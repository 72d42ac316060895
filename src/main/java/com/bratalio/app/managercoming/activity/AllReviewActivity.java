/*
 * Shows the paged review list for the item whose code arrives in the launching Intent, with a row
 * of five filters (all, good, middle, bad, with images) whose counts and highlight come from each
 * reply. initJson sends the query for the current filter and page through Retrofit. A successful
 * reply refreshes the counts, appends the page to dataList and rebuilds the adapter, while a
 * failed or offline reply goes to endLoad. Pulling from the end steps curreantPage and asks for
 * the next page while curreantPage * pageSize is below totalRows. Picking a filter clears the
 * list, page and scroll target before asking for page 1, and tapping a review image opens it in a
 * popup.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.UserAllReviewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.AllReviewBean;
import com.bratalio.app.managercoming.info.AllReviewDataInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshBase;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.utils.AllCommetsUtils;
import com.bratalio.app.managercoming.utils.Utils;
import com.bratalio.app.managercoming.widget.ShowImagePopupWindow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
    全部评论
 */
public class AllReviewActivity extends BaseActivity implements View.OnClickListener,UserAllReviewAdapter.ShowImgInterface {

    private RelativeLayout all_review_rl, all_goodreview_rl, all_midreview_rl, all_badreview_rl, all_showreview_rl, all_review_q_rl;//全部，好评，中评，差评，有图等
    private TextView all_review_num_txt, all_goodreview_num_txt, all_midreview_num_txt, all_badreview_num_txt, all_showreview_num_txt;//全部，好评，中评，差评，有图的总数
    private TextView all_review_txt, all_goodreview_txt, all_midreview_txt, all_badreview_txt, all_showreview_txt;//全部，好评，中评，差评，有图等

    /**
     * Grid of loaded reviews; hidden behind the no-network panel all_review_q_rl when onCreate or
     * a reply finds no connection.
     */
    private PullToRefreshGridView all_review_listview;

    private Gson gson = new Gson();
    /**
     * Item code read from the Intent extras in onCreate and sent with every query.
     */
    private String code;
    /**
     * Starts at 1 and goes back to 1 on a filter change or a non-success result.
     */
    private int curreantPage = 1;//当前页面
    /**
     * Both stay zero until the first successful reply, so the more-pages test gives 1 * 0 < 0,
     * which is false, and a pull before then only toasts.
     */
    private int pageSize=0;//每页的数量
    private int totalRows=0;//数据总数

    /**
     * Set just before a load-more request and cleared when it ends, so only appended pages move the
     * scroll position.
     */
    private boolean loadMore = false;
    /**
     * Grid position to scroll to after the adapter is rebuilt. It grows by one page size per
     * appended page, so with pages of 10 the second page sets it to 10, the first row of the new
     * page.
     */
    private int selection = 0;
    /**
     * Filter sent to the server; onClick sets it to all, goods, in, bad or images.
     */
    private String state = "all";

    /**
     * Every review loaded so far for the current filter, across pages; the adapter and showImg
     * both index into it.
     */
    private List<AllReviewDataInfo> dataList = new ArrayList<>();
    /**
     * Holds only the latest reply's page, not the accumulated list.
     */
    private List<AllReviewDataInfo> GoodsdataList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_review);
        code = getIntent().getExtras().getString("code");
        setMyTitle("\u5168\u90e8\u8bc4\u8bba");//全部评论
        setMyBtnBack();

        initViews();

        // With no network nothing is requested and the panel replaces the grid.
        if (NetIsOK(this)) {
            initJson(code, 1, state);
            all_review_q_rl.setVisibility(View.GONE);
            all_review_listview.setVisibility(View.VISIBLE);
        } else {
            all_review_q_rl.setVisibility(View.VISIBLE);
            all_review_listview.setVisibility(View.GONE);
        }

        initPullRefresh();
    }

    private void initViews() {
        //评价
        all_review_num_txt = (TextView) findViewById(R.id.all_review_num_txt);
        all_goodreview_num_txt = (TextView) findViewById(R.id.all_goodreview_num_txt);
        all_midreview_num_txt = (TextView) findViewById(R.id.all_midreview_num_txt);
        all_badreview_num_txt = (TextView) findViewById(R.id.all_badreview_num_txt);
        all_showreview_num_txt = (TextView) findViewById(R.id.all_showreview_num_txt);

        //评价
        all_review_txt = (TextView) findViewById(R.id.all_review_txt);
        all_goodreview_txt = (TextView) findViewById(R.id.all_goodreview_txt);
        all_midreview_txt = (TextView) findViewById(R.id.all_midreview_txt);
        all_badreview_txt = (TextView) findViewById(R.id.all_badreview_txt);
        all_showreview_txt = (TextView) findViewById(R.id.all_showreview_txt);

        //评价
        all_review_rl = (RelativeLayout) findViewById(R.id.all_review_rl);
        all_goodreview_rl = (RelativeLayout) findViewById(R.id.all_goodreview_rl);
        all_midreview_rl = (RelativeLayout) findViewById(R.id.all_midreview_rl);
        all_badreview_rl = (RelativeLayout) findViewById(R.id.all_badreview_rl);
        all_showreview_rl = (RelativeLayout) findViewById(R.id.all_showreview_rl);

        all_review_q_rl = (RelativeLayout) findViewById(R.id.all_review_q_rl);

        showTextColor(all_review_num_txt, all_review_txt);

        all_review_rl.setOnClickListener(this);
        all_goodreview_rl.setOnClickListener(this);
        all_midreview_rl.setOnClickListener(this);
        all_badreview_rl.setOnClickListener(this);
        all_showreview_rl.setOnClickListener(this);

        all_review_listview = (PullToRefreshGridView) findViewById(R.id.all_review_listview);

    }

    //上拉刷新
    private void initPullRefresh() {
        // Pulling only from the end makes every pull a request for the next page.
        all_review_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        all_review_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                all_review_listview.refreshDrawableState();
                // Acts only when the grid reports a load-more pull.
                if (all_review_listview.isLoadMore()) {
                    if (NetIsOK(AllReviewActivity.this)) {
                        // More pages remain while the rows already covered are fewer than the
                        // total. At page 2 with pages of 10 and 25 rows, 20 < 25, so page 3 is
                        // asked for; with 20 rows it stops and toasts.
                        if (curreantPage * pageSize < totalRows) {
                            curreantPage++;
                            // Set before the request so a successful reply advances selection, or
                            // endLoad rolls the page back.
                            loadMore = true;
                            getData();
                        } else {
                            toastMessage("\u5df2\u7ecf\u662f\u5168\u90e8\u8bc4\u8bba");//已经是全部评论
                            all_review_listview.onRefreshComplete();
                        }
                    } else {
                        all_review_listview.onRefreshComplete();
                        toastMessage("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528,\u8bf7\u7a0d\u540e\u91cd\u8bd5");//当前网络不可用，请稍后重试
                    }
                }
            }
        });
    }

    //获取数据
    private void getData() {
        initJson(code, curreantPage, state);
    }


    private void initJson(String code, int page, String commerts) {
        // Retrofit runs the call in the background and, on Android, delivers both callbacks on the
        // main thread, so views are touched directly.
        Call<AllCommetsUtils> call = MyApplication.apiService.queryAllCommets(code, page, commerts);
        call.enqueue(new Callback<AllCommetsUtils>() {
            @Override
            public void onResponse(Call<AllCommetsUtils> call, Response<AllCommetsUtils> response) {
                // Connectivity is checked again when the reply arrives; if it has dropped, the
                // reply is ignored and the panel shown.
                if (NetIsOK(AllReviewActivity.this)) {
                    all_review_q_rl.setVisibility(View.GONE);
                    all_review_listview.setVisibility(View.VISIBLE);
                    if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
                        AllCommetsUtils body = response.body();
                        // The comment field is turned back into JSON text and parsed into
                        // AllReviewBean.
                        AllReviewBean bean = gson.fromJson(body.comment.toString(), AllReviewBean.class);
                        if (bean.getResult() == Utils.resultSuccessCode) {
                            GoodsdataList = bean.getData();
                            // Counts refresh on every successful reply, load-more pages included.
                            setTextNum(bean);

                            // Only an appended page moves the scroll target, so page 1 after a
                            // filter change stays at the top.
                            if (loadMore) {
                                loadMore = false;
                                selection += bean.getPage_size();
                            }
                            pageSize = bean.getPage_size();
                            totalRows = bean.getTotal_rows();
                            initAdapter(bean);
                            all_review_listview.onRefreshComplete();
                        } else {
                            // A non-success result drops the loaded list and returns to page 1 at
                            // the top.
                            dataList.clear();
                            selection = 0;
                            curreantPage = 1;
                            all_review_listview.onRefreshComplete();
                        }
                    }
                } else {
                    all_review_q_rl.setVisibility(View.VISIBLE);
                    all_review_listview.setVisibility(View.GONE);
                    endLoad();
                }
            }

            @Override
            public void onFailure(Call<AllCommetsUtils> call, Throwable t) {
                endLoad();
            }
        });
    }

    /**
     * Ends the pull of a reply that added no page. A load-more steps its page back, so the next pull
     * asks for it again.
     */
    private void endLoad() {
        if (loadMore) {
            loadMore = false;
            curreantPage--;
        }
        all_review_listview.onRefreshComplete();
    }

    /**
     * Writes all five filter counts from the reply, whichever filter is active.
     */
    private void setTextNum(AllReviewBean bean) {
        all_review_num_txt.setText(String.valueOf(bean.getAll_count()));
        all_goodreview_num_txt.setText(String.valueOf(bean.getGood_count()));
        all_midreview_num_txt.setText(String.valueOf(bean.getIn_count()));
        all_badreview_num_txt.setText(String.valueOf(bean.getBad_count()));
        all_showreview_num_txt.setText(String.valueOf(bean.getImages_count()));
    }

    /**
     * Appends the page to dataList, then builds a new adapter over the whole list and scrolls to
     * selection. A null page leaves the grid unchanged.
     */
    private void initAdapter(AllReviewBean gsonObj) {
        List<AllReviewDataInfo> data = gsonObj.getData();
        if ((dataList != null) && (data != null)) {
            dataList.addAll(data);
            UserAllReviewAdapter userAllReviewAdapter=new UserAllReviewAdapter(this,dataList,getApplication());
            userAllReviewAdapter.setShowImg(this);
            all_review_listview.setAdapter(userAllReviewAdapter);
            all_review_listview.setSelection(selection);
            userAllReviewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_review_rl://全部评价
                changeState("all", all_review_num_txt, all_review_txt);
                break;
            case R.id.all_goodreview_rl://好评
                changeState("goods", all_goodreview_num_txt, all_goodreview_txt);
                break;
            case R.id.all_midreview_rl://中评
                changeState("in", all_midreview_num_txt, all_midreview_txt);
                break;
            case R.id.all_badreview_rl://差评
                changeState("bad", all_badreview_num_txt, all_badreview_txt);
                break;
            case R.id.all_showreview_rl://晒图
                changeState("images", all_showreview_num_txt, all_showreview_txt);
                break;

        }
    }

    /**
     * Always restarts from page 1 with an empty list, even when the active filter is tapped again.
     * loadMore is not set, so the reply leaves selection at 0.
     */
    private void changeState(String myState, TextView tvNum, TextView tv) {
        state = myState;
        dataList.clear();
        selection = 0;
        curreantPage = 1;
        showTextColor(tvNum, tv);
        initJson(code, curreantPage, myState);
    }

    /**
     * Resets all ten labels to the base colour, then highlights the chosen pair, so exactly one
     * filter looks selected.
     */
    private void showTextColor(TextView tvNum, TextView tv) {
        all_review_num_txt.setTextColor(getResources().getColor(R.color.color_333333));
        all_goodreview_num_txt.setTextColor(getResources().getColor(R.color.color_333333));
        all_midreview_num_txt.setTextColor(getResources().getColor(R.color.color_333333));
        all_badreview_num_txt.setTextColor(getResources().getColor(R.color.color_333333));
        all_showreview_num_txt.setTextColor(getResources().getColor(R.color.color_333333));

        all_review_txt.setTextColor(getResources().getColor(R.color.color_333333));
        all_goodreview_txt.setTextColor(getResources().getColor(R.color.color_333333));
        all_midreview_txt.setTextColor(getResources().getColor(R.color.color_333333));
        all_badreview_txt.setTextColor(getResources().getColor(R.color.color_333333));
        all_showreview_txt.setTextColor(getResources().getColor(R.color.color_333333));

        tv.setTextColor(getResources().getColor(R.color.color_e50053));
        tvNum.setTextColor(getResources().getColor(R.color.color_e50053));
    }

    @Override
    public void showImg(int listPosition, int gridPosition,View view) {
        // listPosition indexes dataList and gridPosition indexes that review's image list, both as
        // passed by the adapter callback.
        String image = dataList.get(listPosition).getImages().get(gridPosition).getImage();
        initPupWindow(view,image);
    }


    private void initPupWindow(View v,String imgUrl) {
        // Shows the image URL in a popup centred in the window of the tapped view.
        new ShowImagePopupWindow(AllReviewActivity.this, getWindow(), application,imgUrl).showAtLocation(v, Gravity.CENTER, 0, 0);
    }
}
