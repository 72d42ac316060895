/*
 * Shows one column's goods in a grid that can be pulled from both ends, with a filter bar holding
 * a sort dropdown, sales and price toggles, a brand dropdown and a keyword search. At startup,
 * getCondition fetches the column's filter options and fills the bar's captions, and only then is
 * the first goods page requested. The bar stays disabled until that succeeds and is disabled again
 * during every goods request. Each control writes the shared query fields (seqValue, priceValue,
 * commentValue, barndsValue, keyword, curreantPage) and calls getData, which sends them to
 * getGoodsDetailHasCondition. Its response replaces the grid adapter, records the paging totals,
 * scrolls the grid, re-enables the bar and ends the refresh animation.
 */
package com.bratalio.app.managercoming.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.GoodsGridViewAdapter;
import com.bratalio.app.managercoming.adapter.GoodsListSortAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.GoodsDetailListBean;
import com.bratalio.app.managercoming.bean.GoodsListConditionBrandsBean;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshBase;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.utils.GoodsDetailListUtils;
import com.bratalio.app.managercoming.utils.GoodsListConditionUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
*
* 商品列表
*
* */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView imgSort,imgSalesVolum,imgPrice,imgBrand, glass_img;
    private TextView textSort,textSalesVolume,textPrice,textBrand;
    private ListView listViewSort;
    private PullToRefreshGridView mGridView;
    private RelativeLayout relative,relativeSalesVolum,relativePrice;

    /**
     * Layout animation loaded in onCreate and replayed each time the dropdown list opens.
     */
    private LayoutAnimationController lac;
    /**
     * Labels shown in the shared dropdown, rebuilt from the sort options or the brand titles
     * whenever it opens. For brands, index i here matches index i in listCode, so a tapped
     * position picks both the label and the brand id.
     */
    private List<String> listNames  = new ArrayList<>();
    private List<String> listCode  = new ArrayList<>();
    /**
     * Records which list the dropdown currently holds, "sort" or "brand". onItemClick and the
     * header taps use it to decide what a row tap means and whether a second header tap closes the
     * list.
     */
    private String showTag = "";

    private GoodsListConditionUtils goodListConditionUtils;
    /**
     * Sort options from the condition response; the sort dropdown reads its labels from the
     * "value" array inside it.
     */
    private JsonObject jsonObject;
    /**
     * Last sort or brand row picked, so reopening the dropdown highlights it again.
     */
    private int sortPosition=0,brandPosition = 0;// sort下标
    private int column_id=0;
    /**
     * true means the next tap on that toggle turns it on. Tapping any other control sets the flag
     * back to true, so the toggle starts from on again.
     */
    private boolean flagSales = true,flagPrice = true;
    /**
     * curreantPage is the page being requested. pageSize and totalRows come from the last goods
     * response, and the pull-up handler uses them to decide whether another page exists.
     */
    private int curreantPage = 1, pageSize = 0, totalRows = 0;//第1页,默认每页pageNum条数据
    /**
     * Items per page assumed only when computing the scroll target after a load-more.
     */
    private final int pageNum = 6;
    private Gson gson = new Gson();
    public Gson actionGson = new Gson();
    private GoodsListConditionBrandsBean barndsBean;
    /**
     * Set only by the pull-up handler while its next-page request is pending.
     */
    private boolean loadMore = false;
    private GoodsDetailListBean listDetailBean;
    /**
     * Query values read by getData. Each filter control sets the one it needs and resets the
     * others to null, so one filter applies at a time. A search is the exception: it sets only
     * keyword and keeps the rest.
     */
    private String seqValue = null,priceValue = null,commentValue = null,barndsValue = null,keyword=null;
    /**
     * Set by a search so that the goods callbacks hide the soft keyboard once the answer arrives;
     * the filter controls clear it.
     */
    private boolean ifKeyBroad = false;
    private boolean ifFirstGetData = true;
    /**
     * Grid position last scrolled to after a load-more.
     */
    private int gridViewSelection = 0;
    private EditText editTextView ;

    private GoodsListSortAdapter sortAdapter;
    private GoodsGridViewAdapter goodsGridViewAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        // Registers this instance with the application object.
        application.addGoodsListActivity(this);
        // The launching intent must carry a "column_id" string extra holding a decimal integer.
        // The empty default does not parse, so Integer.valueOf throws when the extra is absent.
        column_id = Integer.valueOf(getIntent().getExtras().getString("column_id",""));
        lac = AnimationUtils.loadLayoutAnimation(GoodsListActivity.this, R.anim.list_anim_layout);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);

        // initView must run after setContentView because it looks up views in that layout. Through
        // initViewAction it also starts the condition request.
        setBtnBack();
        initView();
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView(){
        relative = (RelativeLayout)findViewById(R.id.relative);
        relativeSalesVolum = (RelativeLayout)findViewById(R.id.relativeSalesVolum);
        relativePrice = (RelativeLayout)findViewById(R.id.relativePrice);
        mGridView = (PullToRefreshGridView) findViewById(R.id.goods_gridview);
        listViewSort = (ListView) findViewById(R.id.listViewSort);
        imgSort = (ImageView) findViewById(R.id.imgSort);
        imgBrand = (ImageView) findViewById(R.id.imgBrand);
        imgSalesVolum = (ImageView) findViewById(R.id.imgSalesVolum);
        imgPrice = (ImageView) findViewById(R.id.imgPrice);
        textSalesVolume = (TextView) findViewById(R.id.textSalesVolume);
        textSort = (TextView) findViewById(R.id.textViewSort);
        textPrice = (TextView) findViewById(R.id.textPrice);
        textBrand = (TextView) findViewById(R.id.textViewBrand);
        glass_img = (ImageView) findViewById(R.id.glass_img) ;
        editTextView = (EditText)findViewById(R.id.editTextView);
        // Search from the keyboard's search key. A non-blank entry restarts at page 1 and sends
        // the text as the keyword, untrimmed, while the sort, sales, price and brand values keep
        // whatever they held.
        editTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!editTextView.getText().toString().trim().isEmpty()) {
                        ifKeyBroad = true;
                        if (NetIsOK(GoodsListActivity.this)) {
                            curreantPage = 1;
                            clearGoodsGridViewAdapterData();
                            keyword = editTextView.getText().toString();
                            getData();
                        } else {
                            toastMessage("当前网络不可用,请稍后重试");
                        }

                    } else {
                        toastMessage("请输入您要搜索的商品");
                    }
                    // Both paths return false, so the action is not reported as consumed.
                    return false;
                }

                return false;
            }
        });

        // Tapping the magnifier runs the same search as the keyboard's search key.
        glass_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editTextView.getText().toString().trim().isEmpty()) {
                    ifKeyBroad = true;
                    if (NetIsOK(GoodsListActivity.this)) {
                        curreantPage = 1;
                        clearGoodsGridViewAdapterData();
                        keyword = editTextView.getText().toString();
                        getData();
                    } else {
                        toastMessage("当前网络不可用,请稍后重试");
                    }

                } else {
                    toastMessage("请输入您要搜索的商品");
                }
            }
        });
        initViewAction();
    }

    /**
     * Disables the filter bar. getData calls it before every goods request, so the bar's controls
     * cannot start another query while one is pending.
     */
    private void clearButton(){
        textSort.setEnabled(false);
        textSalesVolume.setEnabled(false);
        textPrice.setEnabled(false);
        textBrand.setEnabled(false);
        relativePrice.setEnabled(false);
        relativeSalesVolum.setEnabled(false);
    }

    /**
     * Re-enables the bar; both goods callbacks call it when a request ends.
     */
    private void initButton(){
        textSort.setEnabled(true);
        textSalesVolume.setEnabled(true);
        textPrice.setEnabled(true);
        textBrand.setEnabled(true);
        relativePrice.setEnabled(true);
        relativeSalesVolum.setEnabled(true);
    }



    private void initViewAction( ){
        // The bar starts disabled and is enabled by initTextData only after the condition data
        // (barndsBean, goodListConditionUtils, jsonObject) is loaded. onClick reads those fields,
        // so its handlers can only run once they are set.
        clearButton();
        imgSalesVolum.setBackgroundResource(R.mipmap.down_bef);
        imgPrice.setBackgroundResource(R.mipmap.up_bef);
        imgSort.setBackgroundResource(R.mipmap.spinnerdown);
        imgBrand.setBackgroundResource(R.mipmap.spinnerdown);

        sortAdapter = new GoodsListSortAdapter(this);
        listViewSort.setAdapter(sortAdapter);
        listViewSort.setOnItemClickListener(this);
        textSort.setOnClickListener(this);
        textBrand.setOnClickListener(this);
        relativeSalesVolum.setOnClickListener(this);
        relativePrice.setOnClickListener(this);
        // Without a network here no condition request is made, and the bar stays disabled.
        if (NetIsOK(GoodsListActivity.this)){
            getCondition(column_id,curreantPage);
        }else {
            toastMessage("当前网络不可用,请稍后重试");
        }

        // BOTH allows pulling from the top and from the bottom; isLoadMore tells the listener
        // which end was pulled.
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                mGridView.refreshDrawableState();
                if (mGridView.isLoadMore()) {
                    // 上拉加载
                    if (NetIsOK(GoodsListActivity.this)) {
                        // A next page exists while the pages fetched so far hold fewer items than
                        // the total. With pageSize 6 and totalRows 20, page 3 gives 18 < 20, so
                        // page 4 is requested. At page 4 the product is 24, and loading ends.
                        if (curreantPage * pageSize < totalRows) {
                            curreantPage++;
                            loadMore = true;
                            clearButton();
                            getData();
                        } else {
                            // Branches that send no request end the refresh animation here; the
                            // branches that do send one leave that to the goods callbacks.
                            mGridView.onRefreshComplete();
                            toastMessage("数据加载完成");
                        }
                    } else {
                        mGridView.onRefreshComplete();
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                } else {
                    // 下拉刷新
                    if (NetIsOK(GoodsListActivity.this)) {
                        // Pull-down restarts at page 1 but keeps every filter and the keyword.
                        curreantPage = 1;
                        loadMore = false;
                        clearGoodsGridViewAdapterData();
                        getData();
                    } else {
                        mGridView.onRefreshComplete();
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                }

            }
        });


        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen with the tapped item's code under the key "code", read
                // by grid position from the current adapter's list.
                toActivity(GoodsInfoActivity.class, "code", goodsGridViewAdapter.listGoodsGridViewData.get(position).getCode());
            }
        });

    }

    /**
     * Handles the four filter-bar controls. Each resets the other controls' colours and arrows to
     * their idle look. It then opens a dropdown, applies a toggle, or, on a second tap of an open
     * dropdown's header, closes it and reloads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textViewSort:
                ifKeyBroad = false;
                // Puts the brand header back to its default caption from the condition data.
                textBrand.setText(barndsBean.getBrands());
                textSalesVolume.setTextColor(getResources().getColor(R.color.color_666666));
                imgSalesVolum.setBackgroundResource(R.mipmap.down_bef);
                textPrice.setTextColor(getResources().getColor(R.color.color_666666));
                imgPrice.setBackgroundResource(R.mipmap.up_bef);
                textBrand.setTextColor(getResources().getColor(R.color.color_666666));
                imgBrand.setBackgroundResource(R.mipmap.spinnerdown);

                // A second tap while the sort list is showing closes it and reloads page 1 with
                // every query value cleared, the keyword included.
                if (listViewSort.getVisibility() == View.VISIBLE && showTag.equals("sort")){
                    imgSort.setBackgroundResource(R.mipmap.spinnerdown);
                    listViewSort.setVisibility(View.GONE);
                    textSort.setTextColor(getResources().getColor(R.color.color_666666));
                    if (NetIsOK(GoodsListActivity.this)){
                        textSort.setText(goodListConditionUtils.comment);
                        commentValue = null;
                        seqValue = null;
                        priceValue = null;
                        barndsValue = null;
                        keyword = null;
                        curreantPage = 1;
                        clearGoodsGridViewAdapterData();
                        getData();
                    }else {
                        toastMessage("当前网络不可用,请稍后重试");
                    }

                }else {
                    // Opening a dropdown resets both toggles, so the next sales or price tap
                    // switches them on again.
                    flagSales = true;
                    flagPrice = true;
                    // Exceptions while building the list are caught and ignored, leaving the
                    // dropdown in whatever state it had reached.
                    try{
                        textSort.setTextColor(getResources().getColor(R.color.color_e50053));
                        listViewSort.setEnabled(true);
                        showTag = "sort";
                        if (listNames != null){
                            listNames.clear();
                        }
                        // The "value" array is parsed again for the loop test on each pass and
                        // again for each element read.
                        for(int i = 0;i<analyzeJsonToArray(jsonObject,"value").length;i++){
                            listNames.add(analyzeJsonToArray(jsonObject,"value")[i]);
                        }
                        listViewSort.setVisibility(View.VISIBLE);
                        listViewSort.setLayoutAnimation(lac);
                        lac.start();

                        // Highlights the last chosen sort row. One adapter serves both dropdowns,
                        // so the names and the highlight are set again on every opening.
                        sortAdapter.setPosition(sortPosition);
                        sortAdapter.setStrNames(listNames);
                        sortAdapter.notifyDataSetChanged();
                        imgSort.setBackgroundResource(R.mipmap.spinnerup);
                    } catch (Exception e){

                    }

                }

                break;
            case R.id.relativeSalesVolum:
                ifKeyBroad = false;
                flagPrice = true;
                textBrand.setText(barndsBean.getBrands());
                textSort.setText(goodListConditionUtils.comment);
                textPrice.setTextColor(getResources().getColor(R.color.color_666666));
                imgPrice.setBackgroundResource(R.mipmap.up_bef);
                textBrand.setTextColor(getResources().getColor(R.color.color_666666));
                imgBrand.setBackgroundResource(R.mipmap.spinnerdown);
                textSort.setTextColor(getResources().getColor(R.color.color_666666));
                imgSort.setBackgroundResource(R.mipmap.spinnerdown);
                listViewSort.setEnabled(false);
                listViewSort.setVisibility(View.GONE);
                // The first tap orders by sales descending with every other filter cleared. The
                // second tap turns the toggle off and reloads with no filter at all.
                if (flagSales){
                    flagSales = false;
                    textSalesVolume.setTextColor(getResources().getColor(R.color.color_e50053));
                    imgSalesVolum.setBackgroundResource(R.mipmap.down_aft);
                    if (NetIsOK(GoodsListActivity.this)){
                        seqValue = "desc";
                        priceValue = null;
                        commentValue = null;
                        barndsValue = null;
                        keyword = null;
                        curreantPage = 1;
                        clearGoodsGridViewAdapterData();
                        getData();
                    }else{
                        toastMessage("当前网络不可用,请稍后重试");
                    }

                }else {
                    flagSales= true;
                    textSalesVolume.setTextColor(getResources().getColor(R.color.color_666666));
                    imgSalesVolum.setBackgroundResource(R.mipmap.down_bef);
                    if (NetIsOK(GoodsListActivity.this)){
                        commentValue = null;
                        seqValue = null;
                        priceValue = null;
                        barndsValue = null;
                        keyword = null;
                        curreantPage = 1;
                        clearGoodsGridViewAdapterData();
                        getData();
                    } else {
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                }

                break;
            case R.id.relativePrice:
                ifKeyBroad = false;
                flagSales = true;
                textSalesVolume.setTextColor(getResources().getColor(R.color.color_666666));
                imgSalesVolum.setBackgroundResource(R.mipmap.down_bef);
                textBrand.setTextColor(getResources().getColor(R.color.color_666666));
                imgBrand.setBackgroundResource(R.mipmap.spinnerdown);
                textSort.setTextColor(getResources().getColor(R.color.color_666666));
                imgSort.setBackgroundResource(R.mipmap.spinnerdown);
                listViewSort.setEnabled(false);
                listViewSort.setVisibility(View.GONE);
                textBrand.setText(barndsBean.getBrands());
                textSort.setText(goodListConditionUtils.comment);
                // Price works like sales but sorts ascending: the first tap sends price "asc", and
                // the second tap clears every filter.
                if (flagPrice){
                    flagPrice = false;
                    textPrice.setTextColor(getResources().getColor(R.color.color_e50053));
                    imgPrice.setBackgroundResource(R.mipmap.up_aft);
                    if (NetIsOK(GoodsListActivity.this)){
                        seqValue = null;
                        priceValue = "asc";
                        commentValue = null;
                        barndsValue = null;
                        curreantPage = 1;
                        keyword = null;
                        clearGoodsGridViewAdapterData();
                        getData();
                    }else{
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                }else {
                    flagPrice = true;
                    textPrice.setTextColor(getResources().getColor(R.color.color_666666));
                    imgPrice.setBackgroundResource(R.mipmap.up_bef);
                    if (NetIsOK(GoodsListActivity.this)){
                        commentValue = null;
                        seqValue = null;
                        priceValue = null;
                        barndsValue = null;
                        curreantPage = 1;
                        keyword = null;
                        clearGoodsGridViewAdapterData();
                        getData();
                    } else {
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                }
                break;

            case R.id.textViewBrand:
                ifKeyBroad = false;
                textSalesVolume.setTextColor(getResources().getColor(R.color.color_666666));
                imgSalesVolum.setBackgroundResource(R.mipmap.down_bef);
                textPrice.setTextColor(getResources().getColor(R.color.color_666666));
                imgPrice.setBackgroundResource(R.mipmap.up_bef);
                textSort.setTextColor(getResources().getColor(R.color.color_666666));
                imgSort.setBackgroundResource(R.mipmap.spinnerdown);
                textSort.setText(goodListConditionUtils.comment);
                // A second tap on the open brand list closes it, restores the default caption and
                // reloads page 1 with nothing filtered.
                if (listViewSort.getVisibility() == View.VISIBLE && showTag.equals("brand")){
                    textBrand.setText(barndsBean.getBrands());
                    imgBrand.setBackgroundResource(R.mipmap.spinnerdown);
                    listViewSort.setVisibility(View.GONE);
                    textBrand.setTextColor(getResources().getColor(R.color.color_666666));
                    commentValue = null;
                    seqValue = null;
                    priceValue = null;
                    barndsValue = null;
                    curreantPage = 1;
                    keyword = null;
                    clearGoodsGridViewAdapterData();
                    getData();
                }else {
                    flagSales = true;
                    flagPrice = true;
                    // Brand rows are built only when the condition response carried brand data.
                    // Otherwise the list is hidden and a toast says there are no brands.
                    if (barndsBean.getData() != null){
                        textBrand.setTextColor(getResources().getColor(R.color.color_e50053));
                        listViewSort.setEnabled(true);
                        showTag = "brand";
                        if (listNames != null){
                            listNames.clear();
                        }
                        if (listCode != null){
                            listCode.clear();
                        }
                        // Fills labels and ids side by side, so a row position maps to both.
                        for (int i =0;i<barndsBean.getData().size();i++){
                            listNames.add(barndsBean.getData().get(i).getTitle());
                            listCode.add(barndsBean.getData().get(i).getId());
                        }
                        listViewSort.setVisibility(View.VISIBLE);
                        listViewSort.setLayoutAnimation(lac);
                        lac.start();
                        sortAdapter.setPosition(brandPosition);
                        sortAdapter.setStrNames(listNames);
                        sortAdapter.notifyDataSetChanged();
                        imgBrand.setBackgroundResource(R.mipmap.spinnerup);
                    }else {
                        listViewSort.setVisibility(View.GONE);
                        listViewSort.setEnabled(false);
                        toastMessage("没有品牌数据");
                    }
                }
                break;
        }
    }

    /**
     * Applies a row tap in the shared dropdown. showTag decides whether the row is a sort option
     * or a brand. The choice is remembered for the next opening, and page 1 is requested with only
     * that filter set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (showTag.equals("sort")){
            sortPosition = position;
            sortAdapter.setPosition(position);
            textSort.setText(listNames.get(position));
            imgSort.setBackgroundResource(R.mipmap.spinnerdown);
            if (NetIsOK(GoodsListActivity.this)){
                String strName =textSort.getText().toString();
                // The sort value is chosen from the row's label text: "新品" sends news and "评论"
                // sends comment, while "综合" and any other label send the same value as the
                // fallback.
                if (strName.equals("综合")){
                    commentValue = "";
                }else if (strName.equals("新品")){
                    commentValue = "news";
                }else if (strName.equals("评论")){
                    commentValue = "comment";
                }else {
                    commentValue = "";
                }
                seqValue = null;
                priceValue = null;
                barndsValue = null;
                curreantPage = 1;
                keyword = null;
                clearGoodsGridViewAdapterData();
                getData();
            }else {
                toastMessage("当前网络不可用,请稍后重试");
            }
        }else {
            // A brand row sends the matching id from listCode, which was filled in the same order
            // as listNames when the brand list opened.
            brandPosition = position;
            sortAdapter.setPosition(position);
            textBrand.setText(listNames.get(position));
            imgBrand.setBackgroundResource(R.mipmap.spinnerdown);
            seqValue = null;
            priceValue = null;
            barndsValue = listCode.get(position);
            commentValue = null;
            curreantPage = 1;
            keyword = null;
            clearGoodsGridViewAdapterData();
            getData();
        }
        // The list closes after either kind of pick.
        sortAdapter.notifyDataSetChanged();
        listViewSort.setVisibility(View.GONE);
        listViewSort.setEnabled(false);
    }

    /*
*
* 获取条件数据接口
* */

    private void getCondition(int column_id,int page){
        // Called only from initViewAction, while curreantPage is still 1.
        Call<GoodsListConditionUtils> call = MyApplication.apiService.queryCondition(column_id,page);
        call.enqueue(new Callback<GoodsListConditionUtils>() {
            @Override
            public void onResponse(Call<GoodsListConditionUtils> call, Response<GoodsListConditionUtils> response) {
                // Only a successful response with a body is used. If an exception occurs before
                // initTextData, such as brand JSON that fails to parse, it is caught and ignored,
                // and the bar stays disabled with no goods requested.
                if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
                    try {
                        goodListConditionUtils = response.body();
                        // Kept for the sort dropdown, which reads its labels from this object's
                        // "value" array.
                        jsonObject = goodListConditionUtils.comment_list;
                        //品牌
                        barndsBean = gson.fromJson(goodListConditionUtils.brands, GoodsListConditionBrandsBean.class);
                        // Sets the default captions on the four controls and enables them; only
                        // after that is the first goods page requested.
                        initTextData(goodListConditionUtils.comment, goodListConditionUtils.seq, goodListConditionUtils.price, barndsBean.getBrands());
                        getData();
                    }catch (Exception e){

                    }
                }

            }

            // A failed condition request does nothing here, so the bar stays disabled and no goods
            // are requested.
            @Override
            public void onFailure(Call<GoodsListConditionUtils> call, Throwable t) {

            }
        });
    }


    /**
     * Sets the default captions and enables the same six controls that initButton enables. The
     * sort and brand captions are read again from the condition data whenever headers are reset.
     */
    private void initTextData(String strSort,String strSeq,String strPrice,String strBrands){
        textSort.setText(strSort);
        textSalesVolume.setText(strSeq);
        textPrice.setText(strPrice);
        textBrand.setText(strBrands);
        textSort.setEnabled(true);
        textSalesVolume.setEnabled(true);
        textPrice.setEnabled(true);
        textBrand.setEnabled(true);
        relativePrice.setEnabled(true);
        relativeSalesVolum.setEnabled(true);
    }

    /*
*
* 获取商品数据接口(有条件)
* */
    private void getGoodsDetailHasCondition(int column_id,int page,String brands,String seq,String price,String comment,String keyword){
        // Sends the current query. Both callbacks below end the refresh animation and re-enable
        // the bar.
        Call<GoodsDetailListUtils> call = MyApplication.apiService.queryDetailList(column_id,page,brands,seq,price,comment,keyword);
        call.enqueue(new Callback<GoodsDetailListUtils>() {
            @Override
            public void onResponse(Call<GoodsDetailListUtils> call, Response<GoodsDetailListUtils> response) {

                if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
                    GoodsDetailListUtils listDetailUtils = response.body();
                    // The goods JSON is parsed into listDetailBean before the status check,
                    // because the paging totals and the new adapter both come from it.
                    listDetailBean = gson.fromJson(listDetailUtils.goods.toString(), GoodsDetailListBean.class);
                    // The first element of the goods object's "value" array is the status. It must
                    // equal Utils.resultSuccessCode for the page to be shown; otherwise a no-goods
                    // toast appears and the adapter is left unchanged.
                    if (analyzeJsonToArray(listDetailUtils.goods,"value")[0].equals(String.valueOf(Utils.resultSuccessCode))) {
                        totalRows = listDetailBean.getTotal_rows();
                        pageSize =listDetailBean.getPage_size();
                        // Each successful response builds a fresh adapter from this response's
                        // bean and sets it on the grid.
                        goodsGridViewAdapter = new GoodsGridViewAdapter(GoodsListActivity.this,application,listDetailBean);
                        mGridView.setAdapter(goodsGridViewAdapter);
                        goodsGridViewAdapter.notifyDataSetChanged();
                        setGridViewSelection();
                    }else {
                        toastMessage("没有对应的商品");
                    }
                } else {
                    toastMessage("商品查询失败,请稍候重试");
                }
                // A load-more that brought no page: the next pull asks for the same page again.
                if (loadMore) {
                    loadMore = false;
                    curreantPage--;
                }
                initButton();
                mGridView.onRefreshComplete();
                // Hides the keyboard only for responses to a search.
                if (ifKeyBroad){
                    ifKeyBroad = false;
                    dimssKeyBroad();
                }
            }

            @Override
            public void onFailure(Call<GoodsDetailListUtils> call, Throwable t) {
                toastMessage("商品查询失败,请稍候重试");
                if (loadMore) {
                    loadMore = false;
                    curreantPage--;
                }
                initButton();
                mGridView.onRefreshComplete();
                if (ifKeyBroad){
                    ifKeyBroad = false;
                    dimssKeyBroad();
                }
            }
        });
    }


    /**
     * Scrolls the grid after a successful page. After a load-more it jumps to the item just before
     * the newly added page. With curreantPage 3 and pageNum 6 the target is (3-1)*6-1 = 11, the
     * last item of page two at six items per page. Any other load scrolls to the top.
     */
    public void setGridViewSelection(){
        if (loadMore){
            // On page 1 the target is instead the number of items this response returned.
            if (curreantPage == 1) {
                gridViewSelection = listDetailBean.getData().size();
                mGridView.setSelection(gridViewSelection);
            }else {
                gridViewSelection = (curreantPage-1) * pageNum - 1;
                Log.i("gridViewSelection1","setGridViewSelection: "+gridViewSelection+"|"+curreantPage);
                mGridView.setSelection(gridViewSelection);
                Log.i("gridViewSelection2","setGridViewSelection: "+gridViewSelection+"--"+listDetailBean.getData().size());
            }
            // loadMore is cleared here after a successful response with status 200, else by the
            // goods callbacks, which then step curreantPage back.
            loadMore = false;
        }else {
            mGridView.setSelection(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
       // Empties the adapter's list once the activity's own teardown has run.
       clearGoodsGridViewAdapterData();
    }

    /**
     * Empties the grid's data and redraws it, so the grid is blank while a new query runs. Every
     * path that restarts at page 1 calls it before getData; load-more and the first load from
     * getCondition do not.
     */
    private void clearGoodsGridViewAdapterData(){
        if (goodsGridViewAdapter.listGoodsGridViewData != null){
            goodsGridViewAdapter.listGoodsGridViewData.clear();
        }
        if (goodsGridViewAdapter != null) {
            goodsGridViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The single entry point for goods requests: it disables the bar and then sends the shared
     * query fields. Callers must set curreantPage and the filter values first, because they are
     * read at this moment.
     */
    private void getData(){
        clearButton();
        getGoodsDetailHasCondition(column_id,curreantPage,barndsValue,seqValue, priceValue,commentValue,keyword);
    }
}
