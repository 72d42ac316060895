/*
 * Shows a store's goods categories as a tappable list beside a list of sub-category groups, with a
 * banner image above them. onCreate reads the store id and, if the network is up, calls initJson
 * with an empty category id. Each successful response replaces bean, sets up the banner and
 * rebuilds both list adapters. Tapping a category saves its index in classifyPosition and calls
 * initJson again with that category's id, so every selection is a new server round trip. The click
 * handler and the response callback share bean and classifyPosition.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.ShopClassifyListViewAdapter;
import com.bratalio.app.managercoming.adapter.ShopRecommendListViewAdapter;
import com.bratalio.app.managercoming.bean.ShopGoodsClassifyBean;
import com.bratalio.app.managercoming.info.ShopClassifyWapbannerInfo;
import com.bratalio.app.managercoming.info.ShopGoodsClassifyDataInfo;
import com.bratalio.app.managercoming.info.ShopGoodsClassifySonInfo;
import com.bratalio.app.managercoming.utils.ShopGoodsClassifyUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own item-click listener; initViews registers it on the category list only.
 */
public class ShopGoodsClassifyActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private ShopClassifyListViewAdapter classifyListViewAdapter;
    private Gson gson = new Gson();
    private ShopGoodsClassifyBean bean;
    private ListView shop_classify_listview;
    private ImageView shop_classify_top_img;
    private ListView shop_classify_fragment_listview;
    private LinearLayout shop_classify_ll;
    private RelativeLayout shop_classify_rl;
    /**
     * Stays -1 until the first tap. Each rebuild of the category adapter passes it to
     * setSelectPosition.
     */
    private int classifyPosition = -1;
    /**
     * Recomputed from each response by initDefaultPosition before the category adapter is rebuilt.
     */
    private int defaultPosition = 0;
    private String storeId;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_goods_classify);
        button = (Button) findViewById(R.id.button);
        button.setVisibility(View.GONE);
        // Defaults to an empty string. It is sent with every request and passed to the recommend
        // adapter.
        storeId = getIntent().getExtras().getString("storeId","");
        application.addGoodsListActivity(this);
        setMyBtnBack();
        setMyTitle("宝贝分类");
        initViews();
        // The network check decides which of the two layouts is visible. When offline, no request
        // is made.
        if(NetIsOK(ShopGoodsClassifyActivity.this)) {
            shop_classify_ll.setVisibility(View.VISIBLE);
            shop_classify_rl.setVisibility(View.GONE);
            // The first load sends an empty category id. The response's son id then decides which
            // category row gets the default highlight.
            initJson("", storeId);
        }else {
            shop_classify_ll.setVisibility(View.GONE);
            shop_classify_rl.setVisibility(View.VISIBLE);
        }

    }

    private void initViews() {
        shop_classify_ll = (LinearLayout) findViewById(R.id.shop_classify_ll);
        shop_classify_rl = (RelativeLayout) findViewById(R.id.shop_classify_rl);
        shop_classify_listview = (ListView) findViewById(R.id.shop_classify_listview);
        shop_classify_listview.setOnItemClickListener(this);
        shop_classify_top_img = (ImageView) findViewById(R.id.shop_classify_top_img);
        shop_classify_fragment_listview = (ListView) findViewById(R.id.shop_classify_fragment_listview);
    }

    private void initClassifyAdapter(List<ShopGoodsClassifyDataInfo> category,int defaultPosition) {
        classifyListViewAdapter = new ShopClassifyListViewAdapter(
                ShopGoodsClassifyActivity.this, category,defaultPosition);
        shop_classify_listview.setAdapter(classifyListViewAdapter);
        // The adapter is built with defaultPosition, and its selection is then set from
        // classifyPosition, which is the tapped row or -1 before any tap.
        classifyListViewAdapter.setSelectPosition(classifyPosition);
        classifyListViewAdapter.notifyDataSetChanged();
    }


    private void initFragmentAdapter(List<Map.Entry<String, ShopGoodsClassifySonInfo>> sonListMap) {
        // A new adapter replaces the previous one on every response, so the right-hand list shows
        // only the latest result.
        ShopRecommendListViewAdapter shopRecommendListViewAdapter = new ShopRecommendListViewAdapter(sonListMap, ShopGoodsClassifyActivity.this, getApplication(),storeId);
        shop_classify_fragment_listview.setAdapter(shopRecommendListViewAdapter);
    }

    private void initJson(String category_id, String store_id) {
        Call<ShopGoodsClassifyUtils> call = application.apiService.queryShopGoodsClassify(category_id, store_id);
        call.enqueue(new Callback<ShopGoodsClassifyUtils>() {
            @Override
            public void onResponse(Call<ShopGoodsClassifyUtils> call, Response<ShopGoodsClassifyUtils> response) {
                // The network is checked again when the response arrives. If it has gone down, the
                // other layout is shown and the response is ignored.
                if(NetIsOK(ShopGoodsClassifyActivity.this)) {
                    // A failed HTTP status or missing body returns without touching any view, so
                    // the screen keeps what it showed before.
                    if (!response.isSuccessful() || response.errorBody() != null || response.body() == null) {
                        return;
                    }
                    shop_classify_ll.setVisibility(View.VISIBLE);
                    shop_classify_rl.setVisibility(View.GONE);
                    // Only the success code refreshes the lists. With any other code the content
                    // layout is shown but keeps its old adapters.
                    if (response.body().result == Utils.resultSuccessCode) {
                        ShopGoodsClassifyUtils body = response.body();
                        // data is turned back into a string and parsed by Gson into a new bean.
                        // Later clicks index into this response's category list.
                        bean = gson.fromJson(body.data.toString(), ShopGoodsClassifyBean.class);
                        List<ShopGoodsClassifyDataInfo> category = bean.getCategory();
                        // The banner is set up before the lists. Its errors are caught inside
                        // initWapbanner, so the lists still fill.
                        initWapbanner(bean);
                        List<Map.Entry<String, ShopGoodsClassifySonInfo>> sonListMap = new ArrayList<>();
                        Map<String, ShopGoodsClassifySonInfo> son = bean.getSon().getSon();
                        // If son is null, the list stays empty and the right-hand panel shows
                        // nothing.
                        if (son != null) {
                            // Entries are copied in the map's own iteration order.
                            for (Map.Entry<String, ShopGoodsClassifySonInfo> map : son.entrySet()) {
                                sonListMap.add(map);
                            }
                        }
                        defaultPosition = initDefaultPosition();
                        initClassifyAdapter(category,defaultPosition);
                        initFragmentAdapter(sonListMap);
                    }
                }else {
                    shop_classify_ll.setVisibility(View.GONE);
                    shop_classify_rl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ShopGoodsClassifyUtils> call, Throwable t) {

            }
        });
    }

    private void initWapbanner(ShopGoodsClassifyBean bean) {
        try {
            // Only the first banner entry is used. If the banner data is missing or empty, or
            // adv_type is null, an exception is caught at the end, and the image gets no new click
            // handler.
            final ShopClassifyWapbannerInfo info = bean.getWapbanner().getData().get(0);
            ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + info.getImg(), shop_classify_top_img, application.options);
            // When adv_type is "1", url_r is passed as a column_id to the goods list. Any other
            // value passes url_r as a goods code to the detail screen.
            if (info.getAdv_type().equals("1")) {
                shop_classify_top_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toActivity(GoodsListActivity.class, "column_id", info.getUrl_r());
                    }
                });

            } else {
                shop_classify_top_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This activity is registered with the application again before the detail
                        // screen opens.
                        application.addGoodsListActivity(ShopGoodsClassifyActivity.this);
                        toActivity(GoodsInfoActivity.class, "code", info.getUrl_r());
                    }
                });
            }
        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * 根据子类id、 在父类列表中找出子类对应的数据下标
     */
    private int initDefaultPosition() {
        // Returns 0 when no category id matches. The loop never breaks, so with repeated ids the
        // last match wins. For example, ids [a, b, b] with son id b give 2.
        int p = 0;
        for (int i = 0; i < bean.getCategory().size(); i++) {
            String id = bean.getCategory().get(i).getId();
            String sonId = bean.getSon().getId();
            if (id.equals(sonId)) {
                /** 找出了子类对应的数据下标*/
                p = i;
            }
        }
        return p;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The index is saved before the request, so the rebuilt category adapter highlights the
        // tapped row.
        classifyPosition = position;
        // Reads from the bean of the latest response. Rows exist only after a response has set
        // bean.
        String category_id = bean.getCategory().get(position).getId();
        initJson(category_id,storeId);
    }

}
