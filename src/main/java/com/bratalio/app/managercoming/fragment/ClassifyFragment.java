/*
 * Shows a product-category screen with a left list of top-level categories, a right list of
 * sub-category items and a top banner, all filled from one category query. lazyLoad decides
 * whether to reload. initClassify clears both lists, picks which category id to request from
 * ClassifyActionBean and the static Utils fields, and starts an asynchronous call. Each successful
 * response is parsed into three beans, both adapters are rebuilt and the banner is set. The static
 * Utils flags carry state between this screen and others, so each one is reset once it has been
 * handled.
 */
package com.bratalio.app.managercoming.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.GoodsInfoActivity;
import com.bratalio.app.managercoming.activity.GoodsListActivity;
import com.bratalio.app.managercoming.activity.HomeSerchActivity;
import com.bratalio.app.managercoming.activity.HotCharge;
import com.bratalio.app.managercoming.activity.LogInActivity;
import com.bratalio.app.managercoming.adapter.ClassifyListViewAdapter;
import com.bratalio.app.managercoming.adapter.RecommendListViewAdapter;
import com.bratalio.app.managercoming.base.BaseFragment;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.ClassfyCategoryBean;
import com.bratalio.app.managercoming.bean.ClassifyActionBean;
import com.bratalio.app.managercoming.info.ClassfyCategoryInfo;
import com.bratalio.app.managercoming.info.ClassifyCategoryItemInfo;
import com.bratalio.app.managercoming.info.ClassifywapbannerInfo;
import com.bratalio.app.managercoming.utils.CategoryUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassifyFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Inflated only on the first onCreateView and reused afterwards, so later calls look up views
     * and attach listeners again on the same hierarchy.
     */
    private View view;
    // 判断布局加载完成
    private boolean isPrepared = false;
    private boolean state = true;

    private ScrollView fragmentRecommendScrllow;
    private ListView mListView;//左侧分类ListView
    private ListView rListview;//推荐商品ListView
    private LinearLayout titleTotCharge;
    private LinearLayout classify_ll;
    private RelativeLayout classify_q_rl;
    private RelativeLayout relativeLayoutLoading;
    private ImageView recommend_top_img, glass_img;
    private EditText editTextView;//首页搜索框

    /**
     * fragmentData and categoryData are the same list references given to the two adapters, which
     * is why initClassify can clear them and notify the adapters to blank both lists before a new
     * fetch.
     */
    private List<ClassifyCategoryItemInfo> fragmentData;
    private List<ClassfyCategoryInfo> categoryData;

    private ClassifyListViewAdapter adapter;
    private RecommendListViewAdapter recommendListViewAdapter;

    /**
     * Set when lazyLoad runs without network, so the next lazyLoad that has network reloads once
     * and then clears it.
     */
    private boolean NetState = false;

    private ClassfyCategoryBean.category_sub category_sub;
    private ClassfyCategoryBean.category categoryBean;
    private ClassfyCategoryBean.wapbanner myWapbannerBean;

    //记录当前点击的position
    private int listPosition;

    private MyApplication myApplication;


    /**
     * 判断是否是从首页分类点击的标记
     * false = 锁定，从首页跳转而来的，按新规则锁定显示首页的值
     * true  = 解锁，但是已经被初始化过一次了，在跳转到商品分类后会再次锁定，防止初始化执行两次的标志
     */
    private boolean ifFirstGetData = true;

    /**
     * 点击确认按钮后 从详情返回分类列表
     */

    private boolean ifFirstGetData02 = true;
    /**
     * Set when initJsonData fails, so the next lazyLoad retries whatever the visibility state.
     */
    private boolean ifGetDataFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_classify, container, false);
        }
        // Must be set before lazyLoad below, whose load condition reads it.
        isPrepared = true;
        myApplication = (MyApplication) getActivity().getApplication();
        initMyViews();
        initViews();
        lazyLoad();
        return view;
    }


    private void initMyViews() {
        titleTotCharge = (LinearLayout) view.findViewById(R.id.title_hot_ll);
        titleTotCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // initUserToken refreshes userToken and userId before they are checked; a null or
                // empty value for either sends the user to login.
                initUserToken();
                if (userToken == null || userId == null || userToken.isEmpty() || userId.isEmpty()) {//用户未登录
                    toActivity(LogInActivity.class, "userState", "other");
                } else {
                    if (!BaseFragment.NetIsOK(getActivity())) {//断网
                        toastMessage("当前网络不可用,请稍后重试");
                    } else {
                        toActivity(HotCharge.class, "", "");
                    }
                }

            }
        });

        glass_img = (ImageView) view.findViewById(R.id.glass_img);
        classify_ll = (LinearLayout) view.findViewById(R.id.classify_ll);
        classify_q_rl = (RelativeLayout) view.findViewById(R.id.classify_q_rl);
        editTextView = (EditText) view.findViewById(R.id.public_title_edit_edt);
        // IME search action; returning false keeps the default editor handling after the search is
        // started.
        editTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (NetIsOK(getActivity())) {
                        if (!editTextView.getText().toString().trim().isEmpty()) {
                            Intent intent = new Intent(getActivity(), HomeSerchActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("editview", editTextView.getText().toString().trim());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            toastMessage("请输入您要搜索的商品");
                        }
                    } else {
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                }
                return false;
            }
        });
        // Same rules as the IME search: needs network and non-blank trimmed text, and passes the
        // text as "editview".
        glass_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseFragment.NetIsOK(getActivity())) {
                    if (!editTextView.getText().toString().trim().isEmpty()) {
                        Intent intent = new Intent(getActivity(), HomeSerchActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("editview", editTextView.getText().toString().trim());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        toastMessage("请输入您要搜索的商品");
                    }
                } else {
                    toastMessage("当前网络不可用,请稍后重试");
                }
            }
        });


    }


    /**
     * value is the category id to request (empty for none), and actionId is passed through to the
     * category adapter.
     */
    private void initJsonData(String value, String actionId) {
        Call<CategoryUtils> call = MyApplication.apiService.queryCategory(value);
        call.enqueue(new Callback<CategoryUtils>() {
            @Override
            public void onResponse(Call<CategoryUtils> call, Response<CategoryUtils> response) {
                // A non-successful response or null body leaves the views as they are.
                if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
                    CategoryUtils body = response.body();
                    if (body != null) {
                        if (body.result == Utils.resultSuccessCode) {
                            // The raw JSON sections of the body are re-parsed with actionGson into
                            // the category, sub-category and banner beans.
                            category_sub = actionGson.fromJson(body.category_sub.toString(), ClassfyCategoryBean.category_sub.class);
                            categoryBean = actionGson.fromJson(body.category.toString(), ClassfyCategoryBean.category.class);

                            // On the first response of this fragment instance, unless the user
                            // came from the home screen, a second request is sent for the first
                            // category's id and that id is stored in Utils.actionId. The current
                            // response is still rendered below and the second one re-renders when
                            // it arrives.
                            if (ifFirstGetData && categoryBean != null && categoryBean.getData() != null
                                    && categoryBean.getData().get(0) != null && categoryBean.getData().get(0).getId() != null
                                    && Utils.ifFromHomeToClassfy == false) {
                                //从首页第一次加载分类
                                // 锁定为显示第一个
                                ifFirstGetData = false;
                                String myId = categoryBean.getData().get(0).getId();
                                Utils.actionId = myId;
                                initJsonData(myId, "");
                            }


                            // Cleared after the check so the home-screen flag is consumed by only
                            // one response.
                            Utils.ifFromHomeToClassfy = false;


                            int DefaultPosition = initDefaultPosition();
                            initCategoryAdapter(DefaultPosition, actionId);
                            initWap(body);
                            initCateSubAdapter();
                        } else {
                            toastMessage(body.usermessge);
                        }
                        // The content is shown and the loading view hidden even when the server's
                        // result code is not the success code.
                        fragmentRecommendScrllow.setVisibility(View.VISIBLE);
                        relativeLayoutLoading.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryUtils> call, Throwable t) {
                // Marks a failed load so lazyLoad retries next time.
                ifGetDataFlag = true;
                relativeLayoutLoading.setVisibility(View.GONE);
                initNoNetData();
            }
        });
    }


    /**
     * @param value 请求分类列表网络数据，不需要加载默认显示页面，避免刷新
     */
    private void initJsonData02(String value, String actionId) {

        Call<CategoryUtils> call = MyApplication.apiService.queryCategory(value);
        call.enqueue(new Callback<CategoryUtils>() {
            @Override
            public void onResponse(Call<CategoryUtils> call, Response<CategoryUtils> response) {
                if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
                    CategoryUtils body = response.body();
                    if (body != null) {
                        if (body.result == Utils.resultSuccessCode) {
                            category_sub = actionGson.fromJson(body.category_sub.toString(), ClassfyCategoryBean.category_sub.class);
                            categoryBean = actionGson.fromJson(body.category.toString(), ClassfyCategoryBean.category.class);

                            // Same flow as initJsonData, but gated by ifFirstGetData02 without the
                            // home-screen check and without resetting Utils.ifFromHomeToClassfy.
                            // The follow-up request goes through initJsonData.
                            if (ifFirstGetData02 && categoryBean != null && categoryBean.getData() != null
                                    && categoryBean.getData().get(0) != null && categoryBean.getData().get(0).getId() != null) {
                                //从确认按钮返回商品列表，重新访问分类初始化 需要强制解锁一次
                                // 解锁一次之后，如果继续点击，同样锁定为第一个
                                ifFirstGetData02 = false;
                                String myId = categoryBean.getData().get(0).getId();
                                Utils.actionId = myId;
                                initJsonData(myId, "");
                            }

                            int DefaultPosition = initDefaultPosition();
                            initCategoryAdapter(DefaultPosition, actionId);
                            initWap(body);
                            initCateSubAdapter();
                        } else {
                            toastMessage(body.usermessge);
                        }
                        fragmentRecommendScrllow.setVisibility(View.VISIBLE);
                        relativeLayoutLoading.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryUtils> call, Throwable t) {
                relativeLayoutLoading.setVisibility(View.GONE);
                initNoNetData();
            }
        });
    }


    /**
     * @return 默认选中的分类位置
     */
    private int initDefaultPosition() {
        // Returns the index of the last category whose id equals the p_id of the first
        // sub-category item, or 0 if there is no match or no sub items. Example: ids
        // "10","20","30" with a first sub p_id of "20" gives 1.
        int DefaultPosition = 0;
        for (int i = 0; i < categoryBean.getData().size(); i++) {
            String listId = categoryBean.getData().get(i).getId();
            if (!category_sub.getData().isEmpty()) {
                String item_Id = category_sub.getData().get(0).getP_id();
                if (listId.equals(item_Id)) {
                    DefaultPosition = i;
                }
            }

        }
        return DefaultPosition;
    }


    private void initCateSubAdapter() {
        // A new adapter is built on every response instead of updating the old one.
        fragmentData = category_sub.getData();
        recommendListViewAdapter = new RecommendListViewAdapter(fragmentData, getActivity(), myApplication);
        rListview.setAdapter(recommendListViewAdapter);
        recommendListViewAdapter.notifyDataSetChanged();
    }

    private void initCategoryAdapter(int defaultPosition, String actionId) {
        categoryData = categoryBean.getData();
        // The adapter is only replaced when the category section's own result is the success code.
        if (categoryBean.getResult() == Utils.resultSuccessCode) {
            adapter = new ClassifyListViewAdapter(getActivity(), categoryData, defaultPosition, actionId, myApplication);
            // After construction the selection is set to listPosition, the last tapped index.
            adapter.setSelectPosition(listPosition);
            mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    private void initWap(CategoryUtils body) {
        // Only the first banner entry is used. adv_type "1" opens the goods list with url_r as
        // column_id, and "2" opens goods info with url_r as code. Any other type sets no listener,
        // so the image keeps whatever listener an earlier response gave it.
        myWapbannerBean = actionGson.fromJson(body.wapbanner.toString(), ClassfyCategoryBean.wapbanner.class);
        if (myWapbannerBean.getResult() == Utils.resultSuccessCode) {

            ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + myWapbannerBean.getData().get(0).getImg(), recommend_top_img, MyApplication.options);

            final String adv_type = myWapbannerBean.getData().get(0).getAdv_type();
            final String url_r = myWapbannerBean.getData().get(0).getUrl_r();
            if (adv_type.equals("1")) {
                recommend_top_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toActivity(GoodsListActivity.class, "column_id", url_r);
                    }
                });
            } else if (adv_type.equals("2")) {
                recommend_top_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toActivity(GoodsInfoActivity.class, "code", url_r);
                    }
                });

            }
        }
    }


    private void initViews() {
        fragmentRecommendScrllow = (ScrollView) view.findViewById(R.id.fragmentRecommendScrllow);
        relativeLayoutLoading = (RelativeLayout) view.findViewById(R.id.relativeLayoutLoading);
        mListView = (ListView) view.findViewById(R.id.classify_listview);
        // This fragment handles item taps on the left category list through onItemClick.
        mListView.setOnItemClickListener(this);
        rListview = (ListView) view.findViewById(R.id.recommend_listview);
        recommend_top_img = (ImageView) view.findViewById(R.id.recommend_top_img);
    }


    /**
     * listView 左侧条目点击事件回调
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The highlight moves at once, even when the reload below is skipped for lack of network.
        listPosition = position;
        if (adapter != null) {
            adapter.setSelectPosition(listPosition);
            adapter.notifyDataSetChanged();
        }

        if (!NetIsOK(getActivity())) {
            toastMessage("当前网络不可用,请稍后重试");
        } else {
            if (categoryBean.getData() != null && categoryBean.getData().get(position) != null
                    && categoryBean.getData().get(position).getId() != null) {
                // The loading view replaces the content until initJsonData's callback restores it.
                // The tapped id is also stored in Utils.actionId so a later "more" return can
                // reload it.
                relativeLayoutLoading.setVisibility(View.VISIBLE);
                fragmentRecommendScrllow.setVisibility(View.GONE);
                String id_item = categoryBean.getData().get(position).getId();
                Utils.actionId = id_item;
                initJsonData(id_item, "");
            }
        }
    }


    /**
     * 数据加载
     */
    @Override
    protected void lazyLoad() {
        initUserToken();
        if (NetIsOK(getActivity())) {
            // A load happens when the layout is prepared but isVisible is false, or after a failed
            // request. Otherwise it reloads only after an offline period, or when another screen
            // has set Utils.fromClassify.
            if ((isPrepared && !isVisible) || ifGetDataFlag) {
                ifGetDataFlag = false;
                initClassify();

            } else {
                if (NetState == true) {
                    NetState = false;
                    initClassify();

                } else {//分类没有断网，如果点击了首页图标跳过来的，要加载新的固定数据

                    if (Utils.fromClassify == true) {
                        initClassify();
                        // Reset after loading so that later visits do not reload again.
                        Utils.fromClassify = false;
                    }

                }
            }

        } else {
            // Remembers the offline state so the next lazyLoad with network forces a reload.
            NetState = true;
            initNoNetData();
        }
    }

    private void initClassify() {
        relativeLayoutLoading.setVisibility(View.VISIBLE);
        fragmentRecommendScrllow.setVisibility(View.GONE);
        // Clearing the lists the adapters hold and notifying them empties both lists while the new
        // request runs.
        if (fragmentData != null && fragmentData.size() > 0) {
            fragmentData.clear();
        }
        if (categoryData != null && categoryData.size() > 0) {
            categoryData.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (recommendListViewAdapter != null) {
            recommendListViewAdapter.notifyDataSetChanged();
        }
        initHasNetData();
        // Routing by the action id: a real id (not null, "null" or "more") loads that activity
        // area and passes the id to the adapter. "more" with a non-empty Utils.actionId reloads
        // that category, and "more" with a null Utils.actionId uses initJsonData02. Every other
        // case, including "more" with an empty Utils.actionId, loads the default with an empty id.
        String actionId = ClassifyActionBean.getId();
        if (actionId != null && !actionId.equals("null") && !actionId.equals("more")) {//活动专区
            state = true;
            initJsonData(actionId, actionId);
        } else {//专属企业，猜你喜欢,或者直接走进商品分类
            //点击的是商品分类
            if ("more".equals(actionId) && Utils.actionId != null && !Utils.actionId.isEmpty()) {
                //点击确定后，跳到商品分类的详情，返回商品分类，加载原来的值
                initJsonData(Utils.actionId, "");
            } else if ("more".equals(actionId) && Utils.actionId == null) {

                //点击确定后，跳到商品分类详情，点击返回后再次请求不需要刷新显示的内容
                initJsonData02("", "");
            } else {
                //从首页走到商品分类
                initJsonData("", "");
            }

        }
    }

    /**
     * 无网络页面
     */
    private void initNoNetData() {
        // Swaps the content layout for the no-network layout.
        classify_ll.setVisibility(View.GONE);
        classify_q_rl.setVisibility(View.VISIBLE);
    }

    /**
     * 有网络的页面
     */
    private void initHasNetData() {
        classify_ll.setVisibility(View.VISIBLE);
        classify_q_rl.setVisibility(View.GONE);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The flag is consumed once, then the shop-car callback is triggered.
        if (Utils.fromClassfiToShopCar == true) {//在购物车界面点击确认按钮回首页分类
            Utils.fromClassfiToShopCar = false;
            onToShopCrarButtonClick.onToShopClick();
        }
    }
}
