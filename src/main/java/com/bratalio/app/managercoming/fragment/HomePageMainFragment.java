/*
 * Builds the first tab of the home screen: a single queryHome call through the application's
 * Retrofit service returns a HomeUtils object with one JSON field per section, and each init
 * method parses its field with Gson and fills one block of the layout (carousel, category grid,
 * store tiles, hot goods, group buying, flash sale, four ad images and a bottom recommendation
 * grid). Loads start from lazyLoad and from a pull-to-refresh in onRefresh, and both reach
 * initJson through initJsonData. Every outcome ends in refreshData, which closes the pull header
 * and toasts only after a pull. Taps open goods, list, shop, search or login screens through
 * toActivity, except category taps, which go to the host through OnButtonClick. The carousel pages
 * through a near-endless adapter, maps each page to a slide by taking the remainder by the slide
 * count, and turns itself every 3 s on a Handler until a touch or onDestroyView stops it.
 */
package com.bratalio.app.managercoming.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.GoodsInfoActivity;
import com.bratalio.app.managercoming.activity.GoodsListActivity;
import com.bratalio.app.managercoming.activity.GroupBuyingActivity;
import com.bratalio.app.managercoming.activity.HomeSerchActivity;
import com.bratalio.app.managercoming.activity.HotCharge;
import com.bratalio.app.managercoming.activity.LogInActivity;
import com.bratalio.app.managercoming.activity.OneKillActivity;
import com.bratalio.app.managercoming.activity.ShopInfoActivity;
import com.bratalio.app.managercoming.adapter.HomeBottomGridViewAdapter;
import com.bratalio.app.managercoming.adapter.HomeGroupBuyingGridViewAdapter;
import com.bratalio.app.managercoming.adapter.HomeHotBrandsGridViewAdapter;
import com.bratalio.app.managercoming.adapter.HomeMainFragmentActionGridAdapter;
import com.bratalio.app.managercoming.base.BaseFragment;
import com.bratalio.app.managercoming.base.UserToken;
import com.bratalio.app.managercoming.bean.HomeActionBean;
import com.bratalio.app.managercoming.bean.HomeFourWapBannerBean;
import com.bratalio.app.managercoming.bean.HomeGoodsLikeBean;
import com.bratalio.app.managercoming.bean.HomeGroupBean;
import com.bratalio.app.managercoming.bean.HomeKillsBean;
import com.bratalio.app.managercoming.bean.HomeRecommendBean;
import com.bratalio.app.managercoming.bean.HomeStoreBean;
import com.bratalio.app.managercoming.bean.HomeThreeWapBannerBean;
import com.bratalio.app.managercoming.bean.HomeTwoWapBannerBean;
import com.bratalio.app.managercoming.bean.HomeWapBannerBean;
import com.bratalio.app.managercoming.bean.HomeWapSlideBean;
import com.bratalio.app.managercoming.info.HomeActionInfo;
import com.bratalio.app.managercoming.info.HomeFourWapBannerInfo;
import com.bratalio.app.managercoming.info.HomeGoodsLikeInfo;
import com.bratalio.app.managercoming.info.HomeGroupInfo;
import com.bratalio.app.managercoming.info.HomeKillsInfo;
import com.bratalio.app.managercoming.info.HomeRecommendInfo;
import com.bratalio.app.managercoming.info.HomeStoreInfo;
import com.bratalio.app.managercoming.info.HomeThreeWapBannerInfo;
import com.bratalio.app.managercoming.info.HomeTwoWapBannerInfo;
import com.bratalio.app.managercoming.info.HomeWapBannerInfo;
import com.bratalio.app.managercoming.jpush.MapUtils;
import com.bratalio.app.managercoming.utils.DisplayUtil;
import com.bratalio.app.managercoming.utils.HomeUtils;
import com.bratalio.app.managercoming.utils.Utils;
import com.bratalio.app.managercoming.widget.CycleViewPager;
import com.bratalio.app.managercoming.widget.RefreshableView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 项目名称：managercoming
 * 类描述：首页第一个页面
 */
public class HomePageMainFragment extends BaseFragment implements RefreshableView.RefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    private GridView actionGv, hotGridView, bottomGridView, mGroupBuyingGridView;
    /**
     * Host callback for category taps. initHomeAction's item listener calls it with no null check,
     * so setOnButtonClick must have run before the first category tap.
     */
    private OnButtonClick onButtonClick;
    private EditText editTextView;
    private ScrollView home_scrollview, mScrollView;
    private LinearLayout homeShoprelative, kill_rl, hometimeUprelative, title_hot_ll, tuangou, miaosha, shop_rl;
    private TextView ShopShopTv01, ShopShopMoyBef01, ShopShopMoyAft01, ShopShopTv02, ShopShopMoyAft02,
            ShopShopTv03, ShopShopMoyAft03, ShopShopTv04, ShopShopMoyBef04, ShopShopMoyAft04, timeUpShopTv01, timeUpShopTv02, timeUpShopTv03,
            timeUpShopMoyAft04, timeUpShopTv04, timeUpShopMoyBef04, timeUpShopMoyBef01, timeUpShopMoyAft01, timeUpShopTime04, textDay, textHour, textMinute, textShopName;
    private ImageView glass_img, ShopShopIv01, ShopShopIv02, ShopShopIv03, ShopShopIv04, timeUpShopIv01,
            timeUpShopIv02, timeUpShopIv03, timeUpShopIv04, advertisement_img01,
            advertisement_img02, advertisement_img03, advertisement_img04, scrollToTop,
            secKill01, secKill02, secKill03, secKill04;
    private RefreshableView mRefreshableView;
    private RelativeLayout ShopShopRe01, ShopShopRe02, ShopShopRe03,
            ShopShopRe04, home_mainRelative, home_mainq, timeUpShopRe01, timeUpShopRe02, timeUpShopRe03, timeUpShopRe04;
    /**
     * Set by onCreateView once initView has bound every widget; lazyLoad's first-load test reads
     * it, so no load is sent before the views exist.
     */
    private boolean isPrepared;
    private Gson actionGson = new Gson();
    private ImageView[] wapBannerImgs;
    /**
     * Slide section from the last accepted load. The carousel's touch handler reads its entries by
     * page position modulo the slide count to decide where a tapped slide leads.
     */
    private HomeWapSlideBean homeWapSlideBean;
    private Context context;
    private AnimationDrawable homeLoadDraw;
    private View view, shop_view1, shop_view2;
    private LinearLayout mDotLl;
    /**
     * Full image URLs of the current slides, in slide order. The pager adapter and the slide tap
     * handler both take position % size of this list, so it must hold at least one URL whenever a
     * page is built.
     */
    private List<String> mUrlList;
    private ViewPager mViewPager;
    /**
     * One indicator dot per slide, in the same order as mUrlList; onPageSelected divides by its
     * size, so it must match the slide count.
     */
    private List<ImageView> dotList = null;
    private MyAdapter mAdapter = null;
    private Handler mHandler = null;
    private AutoRollRunnable mAutoRollRunnable = null;
    private Context mContext = null;
    /**
     * Index in dotList of the dot that is lit now, kept between 0 and size - 1 so onPageSelected
     * can turn it off before lighting the next one.
     */
    private int prePosition = 0;
    /**
     * Raised when lazyLoad finds no network. The next lazyLoad that has network then reloads even
     * when its main condition is false, and lowers it again.
     */
    private boolean NetState = false;
    /**
     * Raised after a successful response has been applied to every section.
     */
    private boolean refreshState = false;
    private HomeMainFragmentActionGridAdapter hmfaAdapter;
    /**
     * Store id from the last successful store section, empty until then. While it is null or
     * empty, a tap on the store header shows a notice instead of opening the shop.
     */
    private String storeid = "";
    /**
     * Goods codes for the store tiles and the flash-sale tiles, one per returned item in tile
     * order. onClick reads them by tile index. It stays within each array's length because the
     * section methods disable every tile past the item count.
     */
    private String[] shopCode, killCode;
    /**
     * Raised only by a pull-to-refresh and lowered by the next refreshData, so each pull is
     * followed by one outcome toast while automatic loads stay silent.
     */
    private boolean ifToastMessage = false;
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener;

    /**
     * Tells the host about category taps. v is the category grid, activity is the tapped
     * category's id or the literal more for a cell past the list, and pos is the tapped index.
     */
    public interface OnButtonClick {
        void onClick(View v, String activity, int pos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both context fields hold the host activity. The carousel code uses mContext to build
        // dots and pages, to load images with Glide and to convert sizes.
        context = getActivity();
        mContext = getActivity();
        // The layout is inflated only on the first call and kept afterwards, so a recreated view
        // shows the widgets and data of the last load until a new response arrives. initView still
        // runs every time to look the widgets up again and reattach their listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.home_main, container, false);
        }
        initView();
        // isPrepared must be raised before lazyLoad, whose first-load branch needs it.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void initJson(String userToken, String userId) {
        // Sends the token and user id, or two nulls for a guest, together with the longitude,
        // latitude, province and city held in MapUtils. The reply is one HomeUtils object whose
        // fields carry each home section as a JSON value; the init methods turn a field back into
        // text and parse it with their own bean class.
        Call<HomeUtils> call = application.apiService.queryHome(userToken, userId, String.valueOf(MapUtils.longitude),
                String.valueOf(MapUtils.latitude), MapUtils.locprovince, MapUtils.loccity);
        call.enqueue(new Callback<HomeUtils>() {
            @Override
            public void onResponse(Call<HomeUtils> call, Response<HomeUtils> response) {
                // A reply after the view has gone would start a roll that nothing stops.
                if (getView() == null) {
                    return;
                }
                // Only a successful HTTP reply with no error body and a parsed body goes on.
                // Anything else reports failure and closes the header, and the content already on
                // screen stays.
                if (response.isSuccessful() && response.errorBody() == null && response.body() != null) {
                    try {
                        HomeUtils homeUtils = response.body();
                        // The sections are filled in this order. If a step throws, for example a
                        // missing section whose toString fails on null or an ad section with an
                        // empty list that fails on get(0), the catch below reports failure:
                        // sections before it are already updated and the sections after it keep
                        // the previous load's content.
                        if (homeUtils.result == Utils.resultSuccessCode) {
                            //幻灯片
                            initWapSlide(homeUtils);
                            //栏目分类
                            initHomeAction(homeUtils);
                            //商铺信息
                            initHomeShop(homeUtils);
                            //热销品牌
                            initHotGoods(homeUtils);
                            //团购
                            initHomeGroup(homeUtils);
                            //秒杀
                            initHomeKill(homeUtils);
                            //图片广告
                            initHomeBanner(homeUtils);
                            //猜你喜欢
                            initHomeGoodsLike(homeUtils);
                            // Every successful load closes the pull header. refreshData shows the
                            // success text only when a pull-to-refresh has set ifToastMessage, so
                            // the first load stays silent.
                            refreshData("更新成功");
                            refreshState = true;
                        } else if (homeUtils.result == Utils.resultRequestFailCode || homeUtils.result == Utils.resultNotLoginCode) {
                            clearUserToken();
                            initJsonData();
                        } else {
                            refreshData("数据刷新失败,请稍候重试");
                        }
                    } catch (Exception e) {
                        refreshData("数据刷新失败,请稍候重试");
                    }
                } else {
                    refreshData("数据刷新失败,请稍候重试");
                }
            }

            @Override
            public void onFailure(Call<HomeUtils> call, Throwable t) {
                refreshData("数据刷新失败,请稍候重试");
            }
        });
    }

    /**
     * Fills the four ad images, each from its own section and each from the first entry of that
     * section's data list only. A section whose result is not success leaves its image and
     * listener as they were. A success with an empty list throws on get(0), and initJson's catch
     * then ends the whole load as a failure.
     */
    private void initHomeBanner(HomeUtils homeUtils) {
        HomeWapBannerBean homeWapBannerBean = actionGson.fromJson(homeUtils.wapbanner.toString(), HomeWapBannerBean.class);
        if (homeWapBannerBean.getResult() == Utils.resultSuccessCode) {
            final List<HomeWapBannerInfo> homeWapBannerInfos = homeWapBannerBean.getData();
            // The image path is appended to the fixed server base, and application.options are the
            // shared display options passed to Universal Image Loader.
            ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + homeWapBannerInfos.get(0).getImg(), advertisement_img01, application.options);
            String adv_type = homeWapBannerInfos.get(0).getAdv_type();
            final String url_r = homeWapBannerInfos.get(0).getUrl_r();
            goToShow(advertisement_img01, adv_type, url_r);
        }
        HomeTwoWapBannerBean homeTwoWapBannerBean = actionGson.fromJson(homeUtils.wapbanner_two.toString(), HomeTwoWapBannerBean.class);
        if (homeTwoWapBannerBean.getResult() == Utils.resultSuccessCode) {
            final List<HomeTwoWapBannerInfo> homeTwoWapBannerInfos = homeTwoWapBannerBean.getData();
            ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + homeTwoWapBannerInfos.get(0).getImg(), advertisement_img02, application.options);
            String adv_type = homeTwoWapBannerInfos.get(0).getAdv_type();
            final String url_r = homeTwoWapBannerInfos.get(0).getUrl_r();
            goToShow(advertisement_img02, adv_type, url_r);
        }
        HomeThreeWapBannerBean homeThreeWapBannerBean = actionGson.fromJson(homeUtils.wapbanner_three.toString(), HomeThreeWapBannerBean.class);
        if (homeThreeWapBannerBean.getResult() == Utils.resultSuccessCode) {
            final List<HomeThreeWapBannerInfo> homeThreeWapBannerInfos = homeThreeWapBannerBean.getData();
            ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + homeThreeWapBannerInfos.get(0).getImg(), advertisement_img03, application.options);
            String adv_type = homeThreeWapBannerInfos.get(0).getAdv_type();
            final String url_r = homeThreeWapBannerInfos.get(0).getUrl_r();
            goToShow(advertisement_img03, adv_type, url_r);
        }
        HomeFourWapBannerBean homeFourWapBannerBean = actionGson.fromJson(homeUtils.wapbanner_fore.toString(), HomeFourWapBannerBean.class);
        if (homeFourWapBannerBean.getResult() == Utils.resultSuccessCode) {
            // Only the fourth image has its visibility set here; the first three keep the
            // visibility the layout gives them.
            advertisement_img04.setVisibility(View.VISIBLE);
            final List<HomeFourWapBannerInfo> homeFourWapBannerInfos = homeFourWapBannerBean.getData();
            ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + homeFourWapBannerInfos.get(0).getImg(), advertisement_img04, application.options);
            String adv_type = homeFourWapBannerInfos.get(0).getAdv_type();
            final String url_r = homeFourWapBannerInfos.get(0).getUrl_r();
            goToShow(advertisement_img04, adv_type, url_r);
        }

    }

    /**
     * Wires a tap on an ad image according to adv_type. 1 opens the goods list with url as
     * column_id, and 2 opens goods details with url as the goods code. Any other value sets no
     * listener here, so the image keeps whatever listener an earlier load gave it. adv_type must
     * not be null, because equals is called on it.
     */
    private void goToShow(ImageView img, String adv_type, final String url) {
        if (adv_type.equals("1")) {
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toActivity(GoodsListActivity.class, "column_id", url);
                }
            });
        } else if (adv_type.equals("2")) {
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toActivity(GoodsInfoActivity.class, "code", url);
                }
            });
        }
    }

    /**
     * Fills the store block: a header with the store name, then up to four goods tiles. On a
     * success the block and its two separator views are shown, and storeid, shopCode and the tiles
     * are set. Otherwise the block is hidden and its text and images are blanked. Tiles fill from
     * the first one. The first and fourth tiles also carry a title and a struck-out original
     * price. A tile with no item gets a mipmap background instead of white and stays disabled.
     */
    private void initHomeShop(HomeUtils homeUtils) {
        HomeStoreBean homeStoreBean = actionGson.fromJson(homeUtils.store.toString(), HomeStoreBean.class);
        if (homeStoreBean.getResult() == Utils.resultSuccessCode) {
            shop_view1.setVisibility(View.VISIBLE);
            shop_view2.setVisibility(View.VISIBLE);
            homeShoprelative.setVisibility(View.VISIBLE);
            shop_rl.setVisibility(View.VISIBLE);
            List<HomeStoreInfo> homeStoreInfos = homeStoreBean.getData().getGoods();
            storeid = homeStoreBean.getData().getStoreid();
            textShopName.setText(homeStoreBean.getData().getStorename());
            // img and money are indexed like the item list, so item i goes to tile i + 1. initView
            // binds money[1] and money[2] to the ShopShopTv02 and ShopShopTv03 views, so the two
            // middle tiles show their price in the views that the GONE calls below hide as titles.
            ImageView[] img = {ShopShopIv01, ShopShopIv02, ShopShopIv03, ShopShopIv04};
            TextView[] money = {ShopShopMoyAft01, ShopShopMoyAft02, ShopShopMoyAft03, ShopShopMoyAft04};
            // Sized to the item count, not to four, so onClick only has codes for the tiles this
            // load enables.
            shopCode = new String[homeStoreInfos.size()];
            // Every load starts from four shown tiles on their own background, all disabled, and
            // the branch for the count hides, marks and enables tiles again. A count of 0 or more
            // than 4 matches no branch: the tiles keep what they showed before but stay disabled.
            for (int i = 1; i < 4; i++) {
                img[i].setVisibility(View.VISIBLE);
                money[i].setVisibility(View.VISIBLE);
            }
            ShopShopTv04.setVisibility(View.VISIBLE);
            ShopShopMoyBef04.setVisibility(View.VISIBLE);
            ShopShopRe02.setBackgroundResource(R.color.color_white);
            ShopShopRe03.setBackgroundResource(R.color.color_white);
            ShopShopRe04.setBackgroundResource(R.color.color_white);
            ShopShopRe01.setEnabled(false);
            ShopShopRe02.setEnabled(false);
            ShopShopRe03.setEnabled(false);
            ShopShopRe04.setEnabled(false);
            // With 4 items every tile gets image, price and code, tiles 1 and 4 also get a title
            // and an original price, and all four tiles become clickable.
            if (homeStoreInfos.size() == 4) {
                for (int i = 0; i < homeStoreInfos.size(); i++) {
                    ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + homeStoreInfos.get(i).getImage(), img[i], application.options);
                    money[i].setText("¥ " + homeStoreInfos.get(i).getPrice());
                    String code = homeStoreInfos.get(i).getCode();
                    shopCode[i] = code;
                }
                ShopShopTv01.setText(homeStoreInfos.get(0).getTitle());
                ShopShopTv04.setText(homeStoreInfos.get(3).getTitle());
                ShopShopMoyBef01.setText("¥ " + homeStoreInfos.get(0).getOprice());
                ShopShopMoyBef04.setText("¥ " + homeStoreInfos.get(3).getOprice());
                ShopShopRe01.setEnabled(true);
                ShopShopRe02.setEnabled(true);
                ShopShopRe03.setEnabled(true);
                ShopShopRe04.setEnabled(true);
                ShopShopRe01.setOnClickListener(this);
                ShopShopRe02.setOnClickListener(this);
                ShopShopRe03.setOnClickListener(this);
                ShopShopRe04.setOnClickListener(this);

            } else if (homeStoreInfos.size() == 3) {
                for (int i = 0; i < homeStoreInfos.size(); i++) {
                    ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + homeStoreInfos.get(i).getImage(), img[i], application.options);
                    money[i].setText("¥ " + homeStoreInfos.get(i).getPrice());
                    String code = homeStoreInfos.get(i).getCode();
                    shopCode[i] = code;
                }
                ShopShopTv01.setText(homeStoreInfos.get(0).getTitle());
                ShopShopMoyBef01.setText("¥ " + homeStoreInfos.get(0).getOprice());
                ShopShopTv04.setVisibility(View.GONE);
                ShopShopMoyBef04.setVisibility(View.GONE);
                money[3].setVisibility(View.GONE);
                img[3].setVisibility(View.GONE);
                ShopShopRe04.setBackgroundResource(R.mipmap.bigkill);
                ShopShopRe01.setEnabled(true);
                ShopShopRe02.setEnabled(true);
                ShopShopRe03.setEnabled(true);
                ShopShopRe04.setEnabled(false);
                ShopShopRe01.setOnClickListener(this);
                ShopShopRe02.setOnClickListener(this);
                ShopShopRe03.setOnClickListener(this);
            } else if (homeStoreInfos.size() == 2) {
                for (int i = 0; i < homeStoreInfos.size(); i++) {
                    ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + homeStoreInfos.get(i).getImage(), img[i], application.options);
                    money[i].setText("¥ " + homeStoreInfos.get(i).getPrice());
                    String code = homeStoreInfos.get(i).getCode();
                    shopCode[i] = code;
                }
                ShopShopTv01.setText(homeStoreInfos.get(0).getTitle());
                ShopShopMoyBef01.setText("¥ " + homeStoreInfos.get(0).getOprice());
                ShopShopTv04.setVisibility(View.GONE);
                ShopShopTv03.setVisibility(View.GONE);
                ShopShopMoyBef04.setVisibility(View.GONE);
                money[3].setVisibility(View.GONE);
                money[2].setVisibility(View.GONE);
                img[3].setVisibility(View.GONE);
                img[2].setVisibility(View.GONE);
                ShopShopRe04.setBackgroundResource(R.mipmap.bigkill);
                ShopShopRe03.setBackgroundResource(R.mipmap.skill);
                ShopShopRe01.setEnabled(true);
                ShopShopRe02.setEnabled(true);
                ShopShopRe03.setEnabled(false);
                ShopShopRe04.setEnabled(false);
                ShopShopRe01.setOnClickListener(this);
                ShopShopRe02.setOnClickListener(this);
            } else if (homeStoreInfos.size() == 1) {
                kill_rl.setVisibility(View.VISIBLE);
                hometimeUprelative.setVisibility(View.VISIBLE);
                for (int i = 0; i < homeStoreInfos.size(); i++) {
                    ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + homeStoreInfos.get(i).getImage(), img[i], application.options);
                    money[i].setText("¥ " + homeStoreInfos.get(i).getPrice());
                    String code = homeStoreInfos.get(i).getCode();
                    shopCode[i] = code;
                }
                ShopShopTv01.setText(homeStoreInfos.get(0).getTitle());
                ShopShopMoyBef01.setText("¥ " + homeStoreInfos.get(0).getOprice());
                ShopShopTv04.setVisibility(View.GONE);
                ShopShopTv03.setVisibility(View.GONE);
                ShopShopTv02.setVisibility(View.GONE);
                ShopShopMoyBef04.setVisibility(View.GONE);
                money[3].setVisibility(View.GONE);
                money[2].setVisibility(View.GONE);
                money[1].setVisibility(View.GONE);
                img[3].setVisibility(View.GONE);
                img[2].setVisibility(View.GONE);
                img[1].setVisibility(View.GONE);
                ShopShopRe04.setBackgroundResource(R.mipmap.bigkill);
                ShopShopRe03.setBackgroundResource(R.mipmap.skill);
                ShopShopRe02.setBackgroundResource(R.mipmap.skill);
                ShopShopRe01.setEnabled(true);
                ShopShopRe02.setEnabled(false);
                ShopShopRe03.setEnabled(false);
                ShopShopRe04.setEnabled(false);
                ShopShopRe01.setOnClickListener(this);
            }
        } else {
            // With no store, every tile is disabled and blanked. storeid and shopCode keep their
            // last values, but the header that opens the shop is hidden, so it can't be tapped.
            homeShoprelative.setVisibility(View.GONE);
            shop_rl.setVisibility(View.GONE);
            shop_view1.setVisibility(View.GONE);
            shop_view2.setVisibility(View.GONE);
            textShopName.setText("");
            ShopShopIv01.setImageBitmap(null);
            ShopShopIv02.setImageBitmap(null);
            ShopShopIv03.setImageBitmap(null);
            ShopShopIv04.setImageBitmap(null);
            ShopShopTv01.setText("");
            ShopShopTv02.setText("");
            ShopShopTv03.setText("");
            ShopShopTv04.setText("");
            ShopShopMoyBef01.setText("");
            ShopShopMoyBef04.setText("");
            ShopShopMoyAft01.setText("");
            ShopShopMoyAft02.setText("");
            ShopShopMoyAft03.setText("");
            ShopShopMoyAft04.setText("");
            ShopShopRe02.setEnabled(false);
            ShopShopRe03.setEnabled(false);
            ShopShopRe04.setEnabled(false);
            ShopShopRe01.setEnabled(false);
        }

    }

    /**
     * Same tile rules as the shop block. Here every branch sets the visibility of all four tiles,
     * so a shorter list after a longer one leaves no stale tile showing, and each load first gives
     * the tiles back their own background.
     */
    private void initHomeKill(HomeUtils homeUtils) {
        HomeKillsBean homeKillsBean = actionGson.fromJson(homeUtils.activity_seckill.toString(), HomeKillsBean.class);
        // Writes the raw flash-sale section to the verbose log on every load.
        Log.v("aaaaaaa", homeUtils.activity_seckill.toString());
        if (homeKillsBean.getResult() == Utils.resultSuccessCode) {
            List<HomeKillsInfo> homeKillsInfos = homeKillsBean.getData();
            ImageView[] img = {timeUpShopIv01, timeUpShopIv02, timeUpShopIv03, timeUpShopIv04};
            // As in the store block, money[1] and money[2] are the timeUpShopTv02 and
            // timeUpShopTv03 views, so those tiles show their price where the outer tiles show a
            // title. killCode gets one code per item, read from the code object nested in each
            // item.
            TextView[] money = {timeUpShopMoyAft01, timeUpShopTv02, timeUpShopTv03, timeUpShopMoyAft04};
            killCode = new String[homeKillsInfos.size()];
            timeUpShopRe01.setBackgroundResource(R.color.color_white);
            timeUpShopRe02.setBackgroundResource(R.color.color_white);
            timeUpShopRe03.setBackgroundResource(R.color.color_white);
            timeUpShopRe04.setBackgroundResource(R.color.color_white);
            // With 4 items every part of every tile, including the four flash-sale badges, is
            // shown, and each tile opens its own goods on tap.
            if (homeKillsInfos.size() == 4) {
                for (int i = 0; i < homeKillsInfos.size(); i++) {
                    ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + homeKillsInfos.get(i).getImages(), img[i], application.options);
                    money[i].setText("¥ " + homeKillsInfos.get(i).getGoods_price());
                    String code = homeKillsInfos.get(i).getCode().getCode();
                    killCode[i] = code;
                }
                timeUpShopTv01.setVisibility(View.VISIBLE);
                timeUpShopTv02.setVisibility(View.VISIBLE);
                timeUpShopTv03.setVisibility(View.VISIBLE);
                timeUpShopTv04.setVisibility(View.VISIBLE);
                timeUpShopMoyBef01.setVisibility(View.VISIBLE);
                timeUpShopMoyBef04.setVisibility(View.VISIBLE);
                money[0].setVisibility(View.VISIBLE);
                money[1].setVisibility(View.VISIBLE);
                money[2].setVisibility(View.VISIBLE);
                money[3].setVisibility(View.VISIBLE);
                img[0].setVisibility(View.VISIBLE);
                img[1].setVisibility(View.VISIBLE);
                img[2].setVisibility(View.VISIBLE);
                img[3].setVisibility(View.VISIBLE);
                secKill01.setVisibility(View.VISIBLE);
                secKill02.setVisibility(View.VISIBLE);
                secKill03.setVisibility(View.VISIBLE);
                secKill04.setVisibility(View.VISIBLE);
                timeUpShopTv01.setText(homeKillsInfos.get(0).getGoods_name());
                timeUpShopTv04.setText(homeKillsInfos.get(3).getGoods_name());
                timeUpShopMoyBef01.setText("¥ " + homeKillsInfos.get(0).getPrice());
                timeUpShopMoyBef04.setText("¥ " + homeKillsInfos.get(3).getPrice());
                timeUpShopRe01.setEnabled(true);
                timeUpShopRe02.setEnabled(true);
                timeUpShopRe03.setEnabled(true);
                timeUpShopRe04.setEnabled(true);
                timeUpShopRe01.setOnClickListener(this);
                timeUpShopRe02.setOnClickListener(this);
                timeUpShopRe03.setOnClickListener(this);
                timeUpShopRe04.setOnClickListener(this);
            } else if (homeKillsInfos.size() == 3) {
                for (int i = 0; i < homeKillsInfos.size(); i++) {
                    ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + homeKillsInfos.get(i).getImages(), img[i], application.options);
                    money[i].setText("¥ " + homeKillsInfos.get(i).getGoods_price());
                    String code = homeKillsInfos.get(i).getCode().getCode();
                    killCode[i] = code;
                }
                timeUpShopTv01.setText(homeKillsInfos.get(0).getGoods_name());
                timeUpShopMoyBef01.setText("¥ " + homeKillsInfos.get(0).getPrice());
                timeUpShopTv01.setVisibility(View.VISIBLE);
                timeUpShopTv02.setVisibility(View.VISIBLE);
                timeUpShopTv03.setVisibility(View.VISIBLE);
                timeUpShopTv04.setVisibility(View.GONE);
                timeUpShopMoyBef01.setVisibility(View.VISIBLE);
                timeUpShopMoyBef04.setVisibility(View.GONE);
                money[0].setVisibility(View.VISIBLE);
                money[1].setVisibility(View.VISIBLE);
                money[2].setVisibility(View.VISIBLE);
                money[3].setVisibility(View.GONE);
                img[0].setVisibility(View.VISIBLE);
                img[1].setVisibility(View.VISIBLE);
                img[2].setVisibility(View.VISIBLE);
                img[3].setVisibility(View.GONE);
                secKill01.setVisibility(View.VISIBLE);
                secKill02.setVisibility(View.VISIBLE);
                secKill03.setVisibility(View.VISIBLE);
                secKill04.setVisibility(View.GONE);
                timeUpShopRe04.setBackgroundResource(R.mipmap.bigkill);
                timeUpShopRe01.setEnabled(true);
                timeUpShopRe02.setEnabled(true);
                timeUpShopRe03.setEnabled(true);
                timeUpShopRe04.setEnabled(false);
                timeUpShopRe01.setOnClickListener(this);
                timeUpShopRe02.setOnClickListener(this);
                timeUpShopRe03.setOnClickListener(this);
            } else if (homeKillsInfos.size() == 2) {
                for (int i = 0; i < homeKillsInfos.size(); i++) {
                    ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + homeKillsInfos.get(i).getImages(), img[i], application.options);
                    money[i].setText("¥ " + homeKillsInfos.get(i).getGoods_price());
                    String code = homeKillsInfos.get(i).getCode().getCode();
                    killCode[i] = code;
                }
                timeUpShopTv01.setText(homeKillsInfos.get(0).getGoods_name());
                timeUpShopMoyBef01.setText("¥ " + homeKillsInfos.get(0).getPrice());
                timeUpShopTv01.setVisibility(View.VISIBLE);
                timeUpShopTv02.setVisibility(View.VISIBLE);
                timeUpShopTv03.setVisibility(View.GONE);
                timeUpShopTv04.setVisibility(View.GONE);
                timeUpShopMoyBef01.setVisibility(View.VISIBLE);
                timeUpShopMoyBef04.setVisibility(View.GONE);
                money[0].setVisibility(View.VISIBLE);
                money[1].setVisibility(View.VISIBLE);
                money[2].setVisibility(View.GONE);
                money[3].setVisibility(View.GONE);
                img[0].setVisibility(View.VISIBLE);
                img[1].setVisibility(View.VISIBLE);
                img[2].setVisibility(View.GONE);
                img[3].setVisibility(View.GONE);
                secKill01.setVisibility(View.VISIBLE);
                secKill02.setVisibility(View.VISIBLE);
                secKill04.setVisibility(View.GONE);
                secKill03.setVisibility(View.GONE);
                timeUpShopRe04.setBackgroundResource(R.mipmap.bigkill);
                timeUpShopRe03.setBackgroundResource(R.mipmap.skill);
                timeUpShopRe01.setEnabled(true);
                timeUpShopRe02.setEnabled(true);
                timeUpShopRe03.setEnabled(false);
                timeUpShopRe04.setEnabled(false);
                timeUpShopRe01.setOnClickListener(this);
                timeUpShopRe02.setOnClickListener(this);
            } else if (homeKillsInfos.size() == 1) {
                kill_rl.setVisibility(View.VISIBLE);
                hometimeUprelative.setVisibility(View.VISIBLE);
                for (int i = 0; i < homeKillsInfos.size(); i++) {
                    ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + homeKillsInfos.get(i).getImages(), img[i], application.options);
                    money[i].setText("¥ " + homeKillsInfos.get(i).getGoods_price());
                    String code = homeKillsInfos.get(i).getCode().getCode();
                    killCode[i] = code;
                }
                timeUpShopTv01.setText(homeKillsInfos.get(0).getGoods_name());
                timeUpShopMoyBef01.setText("¥ " + homeKillsInfos.get(0).getPrice());
                timeUpShopTv01.setVisibility(View.VISIBLE);
                timeUpShopTv04.setVisibility(View.GONE);
                timeUpShopTv03.setVisibility(View.GONE);
                timeUpShopTv02.setVisibility(View.GONE);
                timeUpShopMoyBef01.setVisibility(View.VISIBLE);
                timeUpShopMoyBef04.setVisibility(View.GONE);
                money[0].setVisibility(View.VISIBLE);
                money[3].setVisibility(View.GONE);
                money[2].setVisibility(View.GONE);
                money[1].setVisibility(View.GONE);
                img[0].setVisibility(View.VISIBLE);
                img[3].setVisibility(View.GONE);
                img[2].setVisibility(View.GONE);
                img[1].setVisibility(View.GONE);
                secKill01.setVisibility(View.VISIBLE);
                secKill02.setVisibility(View.GONE);
                secKill03.setVisibility(View.GONE);
                secKill04.setVisibility(View.GONE);
                timeUpShopRe04.setBackgroundResource(R.mipmap.bigkill);
                timeUpShopRe03.setBackgroundResource(R.mipmap.skill);
                timeUpShopRe02.setBackgroundResource(R.mipmap.skill);
                timeUpShopRe01.setEnabled(true);
                timeUpShopRe02.setEnabled(false);
                timeUpShopRe03.setEnabled(false);
                timeUpShopRe04.setEnabled(false);
                timeUpShopRe01.setOnClickListener(this);
            }
        } else {
            // On a failed section every text, price, image and badge is hidden and all four tiles
            // are disabled. killCode keeps its last value, but no enabled tile can reach it.
            ImageView[] img = {timeUpShopIv01, timeUpShopIv02, timeUpShopIv03, timeUpShopIv04};
            TextView[] money = {timeUpShopMoyAft01, timeUpShopTv02, timeUpShopTv03, timeUpShopMoyAft04};
            timeUpShopTv04.setVisibility(View.GONE);
            timeUpShopTv03.setVisibility(View.GONE);
            timeUpShopTv02.setVisibility(View.GONE);
            timeUpShopTv01.setVisibility(View.GONE);
            timeUpShopMoyBef04.setVisibility(View.GONE);
            timeUpShopMoyBef01.setVisibility(View.GONE);
            money[3].setVisibility(View.GONE);
            money[2].setVisibility(View.GONE);
            money[1].setVisibility(View.GONE);
            money[0].setVisibility(View.GONE);
            img[3].setVisibility(View.GONE);
            img[2].setVisibility(View.GONE);
            img[1].setVisibility(View.GONE);
            img[0].setVisibility(View.GONE);
            secKill04.setVisibility(View.GONE);
            secKill03.setVisibility(View.GONE);
            secKill02.setVisibility(View.GONE);
            secKill01.setVisibility(View.GONE);
            timeUpShopRe04.setBackgroundResource(R.mipmap.bigkill);
            timeUpShopRe03.setBackgroundResource(R.mipmap.skill);
            timeUpShopRe02.setBackgroundResource(R.mipmap.skill);
            timeUpShopRe01.setBackgroundResource(R.mipmap.bigkill);
            timeUpShopRe02.setEnabled(false);
            timeUpShopRe03.setEnabled(false);
            timeUpShopRe04.setEnabled(false);
            timeUpShopRe01.setEnabled(false);
        }

    }

    /**
     * Only a non-null slide section with result 200 and at least one slide rebuilds the carousel,
     * whose pages are found modulo the slide count. Otherwise the current carousel keeps running
     * unchanged.
     */
    private void initWapSlide(HomeUtils homeUtils) {
        if (homeUtils != null && homeUtils.wapslide != null) {
            homeWapSlideBean = actionGson.fromJson(homeUtils.wapslide.toString(), HomeWapSlideBean.class);
            // An empty slide list is skipped because the pager adapter would take each position
            // modulo a slide count of zero.
            if (homeWapSlideBean.getResult() == Utils.resultSuccessCode && !homeWapSlideBean.getData().isEmpty()) {
                initWapSlide(homeWapSlideBean);
            }
        }
    }

    /**
     * Fills the group-buying grid from the goods list inside the group section. A tapped cell
     * opens goods details with the code nested in that item. A failed result leaves the previous
     * adapter and click listener in place.
     */
    private void initHomeGroup(HomeUtils homeUtils) {
        HomeGroupBean homeGroupBean = actionGson.fromJson(homeUtils.activity_group.toString(), HomeGroupBean.class);
        if (homeGroupBean.getResult() == Utils.resultSuccessCode) {
            final List<HomeGroupInfo> homeGroupInfos = homeGroupBean.getData().getGoods();
            HomeGroupBuyingGridViewAdapter homeGroupBuyingGridViewAdapter = new HomeGroupBuyingGridViewAdapter(getActivity(),
                    homeGroupInfos, application);
            mGroupBuyingGridView.setAdapter(homeGroupBuyingGridViewAdapter);
            homeGroupBuyingGridViewAdapter.notifyDataSetChanged();
            // The listener captures this load's list, so a tapped position maps to the same item
            // the new adapter shows.
            mGroupBuyingGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    toActivity(GoodsInfoActivity.class, "code", homeGroupInfos.get(position).getCode().getCode());
                }
            });
        }
    }

    /**
     * Unlike the other sections, the hot goods section is used without checking its result code,
     * so even a failed section replaces the grid with whatever data list it carries.
     */
    private void initHotGoods(HomeUtils homeUtils) {
        HomeRecommendBean homeRecommendBean = actionGson.fromJson(homeUtils.goods_recommend.toString(), HomeRecommendBean.class);
        final List<HomeRecommendInfo> homeRecommendInfos = homeRecommendBean.getData();
        HomeHotBrandsGridViewAdapter homeHotBrandsGridViewAdapter = new HomeHotBrandsGridViewAdapter(getActivity(),
                homeRecommendInfos, application);
        hotGridView.setAdapter(homeHotBrandsGridViewAdapter);
        homeHotBrandsGridViewAdapter.notifyDataSetChanged();
        hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toActivity(GoodsInfoActivity.class, "code", homeRecommendInfos.get(position).getCode());
            }
        });
    }

    /**
     * Fills the bottom recommendation grid and opens goods details by code on a tap; a failed
     * result keeps the old grid.
     */
    private void initHomeGoodsLike(HomeUtils homeUtils) {
        HomeGoodsLikeBean homeGoodsLikeBean = actionGson.fromJson(homeUtils.goods_like.toString(), HomeGoodsLikeBean.class);
        if (homeGoodsLikeBean.getResult() == Utils.resultSuccessCode) {
            final List<HomeGoodsLikeInfo> homeGoodsLikeInfos = homeGoodsLikeBean.getData();
            HomeBottomGridViewAdapter homeBottomGridViewAdapter = new HomeBottomGridViewAdapter(getActivity(), homeGoodsLikeInfos, application);
            bottomGridView.setAdapter(homeBottomGridViewAdapter);
            homeBottomGridViewAdapter.notifyDataSetChanged();
            bottomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    toActivity(GoodsInfoActivity.class, "code", homeGoodsLikeInfos.get(position).getCode());
                }
            });
        }
    }

    /**
     * Fills the category grid. The adapter receives the whole bean as well as the list. A tap
     * inside the list sends that category's id to the host, and a tap at or past the list's size
     * sends more.
     */
    private void initHomeAction(HomeUtils homeUtils) {
        HomeActionBean homeActionBean = actionGson.fromJson(homeUtils.category.toString(), HomeActionBean.class);
        if (homeActionBean.getResult() == Utils.resultSuccessCode) {
            final List<HomeActionInfo> homeActionInfos = homeActionBean.getData();
            HomeMainFragmentActionGridAdapter hmfaAdapter = new HomeMainFragmentActionGridAdapter(application, getActivity(), homeActionInfos, homeActionBean);
            actionGv.setAdapter(hmfaAdapter);
            hmfaAdapter.notifyDataSetChanged();
            actionGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With 7 categories, positions 0 to 6 send their ids and position 7 sends
                    // more.
                    if (position < homeActionInfos.size()) {
                        onButtonClick.onClick(actionGv, homeActionInfos.get(position).getId(), position);
                    } else {
                        //更多.
                        onButtonClick.onClick(actionGv, "more", position);
                    }
                }
            });

        }
    }

    /**
     * Looks up every widget in the kept layout and attaches the listeners that don't depend on
     * loaded data. The tile listeners are attached later, once per load, by the section methods.
     */
    private void initView() {
        title_hot_ll = (LinearLayout) view.findViewById(R.id.title_hot_ll);
        title_hot_ll.setOnClickListener(this);
        shop_view1 = view.findViewById(R.id.shop_view1);
        shop_view2 = view.findViewById(R.id.shop_view2);
        shop_rl = (LinearLayout) view.findViewById(R.id.shop_rl);
        homeShoprelative = (LinearLayout) view.findViewById(R.id.homeShoprelative);
        homeShoprelative.setOnClickListener(this);
        textShopName = (TextView) view.findViewById(R.id.textShopName);
        ShopShopRe01 = (RelativeLayout) view.findViewById(R.id.ShopShopRe01);
        ShopShopRe02 = (RelativeLayout) view.findViewById(R.id.ShopShopRe02);
        ShopShopRe03 = (RelativeLayout) view.findViewById(R.id.ShopShopRe03);
        ShopShopRe04 = (RelativeLayout) view.findViewById(R.id.ShopShopRe04);
        ShopShopIv01 = (ImageView) view.findViewById(R.id.ShopShopIv01);
        ShopShopIv02 = (ImageView) view.findViewById(R.id.ShopShopIv02);
        ShopShopIv03 = (ImageView) view.findViewById(R.id.ShopShopIv03);
        ShopShopIv04 = (ImageView) view.findViewById(R.id.ShopShopIv04);
        ShopShopTv01 = (TextView) view.findViewById(R.id.ShopShopTv01);
        ShopShopTv02 = (TextView) view.findViewById(R.id.ShopShopTv02);
        ShopShopTv03 = (TextView) view.findViewById(R.id.ShopShopTv03);
        ShopShopTv04 = (TextView) view.findViewById(R.id.ShopShopTv04);
        ShopShopMoyBef01 = (TextView) view.findViewById(R.id.ShopShopMoyBef01);
        // The original-price labels of both blocks are drawn struck through.
        ShopShopMoyBef01.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ShopShopMoyBef04 = (TextView) view.findViewById(R.id.ShopShopMoyBef04);
        ShopShopMoyBef04.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ShopShopMoyAft01 = (TextView) view.findViewById(R.id.ShopShopMoyAft01);
        ShopShopMoyAft02 = (TextView) view.findViewById(R.id.ShopShopTv02);
        ShopShopMoyAft03 = (TextView) view.findViewById(R.id.ShopShopTv03);
        ShopShopMoyAft04 = (TextView) view.findViewById(R.id.ShopShopMoyAft04);
        glass_img = (ImageView) view.findViewById(R.id.glass_img);
        glass_img.setOnClickListener(this);
        home_mainRelative = (RelativeLayout) view.findViewById(R.id.home_mainRelative);
        home_mainq = (RelativeLayout) view.findViewById(R.id.home_mainq);
        editTextView = (EditText) view.findViewById(R.id.public_title_edit_edt);
        // A search from the keyboard and a tap on the magnifier image follow the same rules:
        // network must be up and the trimmed text must not be empty. The text goes to the search
        // screen under the editview key.
        editTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (NetIsOK(getActivity())) {
                        // 在这里写搜索的操作,一般写一个跳转来实现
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
                // Returning false leaves the editor's own handling of the action in place, even
                // after a search has started.
                return false;
            }
        });
        // home_scrollview and mScrollView are looked up by the same id, so they are one scroll
        // view; the back-to-top image scrolls it to its origin.
        home_scrollview = (ScrollView) view.findViewById(R.id.home_scrollview);
        actionGv = (GridView) view.findViewById(R.id.my_main_gridView);
        mScrollView = (ScrollView) view.findViewById(R.id.home_scrollview);
        hometimeUprelative = (LinearLayout) view.findViewById(R.id.hometimeUprelative);
        kill_rl = (LinearLayout) view.findViewById(R.id.kill_rl);
        timeUpShopIv01 = (ImageView) view.findViewById(R.id.timeUpShopIv01);
        secKill01 = (ImageView) view.findViewById(R.id.secKill01);
        timeUpShopTv01 = (TextView) view.findViewById(R.id.timeUpShopTv01);
        timeUpShopMoyAft01 = (TextView) view.findViewById(R.id.timeUpShopMoyAft01);
        timeUpShopMoyBef01 = (TextView) view.findViewById(R.id.timeUpShopMoyBef01);
        timeUpShopRe01 = (RelativeLayout) view.findViewById(R.id.timeUpShopRe01);
        timeUpShopMoyBef01.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        timeUpShopTv02 = (TextView) view.findViewById(R.id.timeUpShopTv02);
        timeUpShopRe02 = (RelativeLayout) view.findViewById(R.id.timeUpShopRe02);
        timeUpShopIv02 = (ImageView) view.findViewById(R.id.timeUpShopIv02);
        secKill02 = (ImageView) view.findViewById(R.id.secKill02);
        timeUpShopRe03 = (RelativeLayout) view.findViewById(R.id.timeUpShopRe03);
        timeUpShopIv03 = (ImageView) view.findViewById(R.id.timeUpShopIv03);
        secKill03 = (ImageView) view.findViewById(R.id.secKill03);
        timeUpShopTv03 = (TextView) view.findViewById(R.id.timeUpShopTv03);
        timeUpShopIv04 = (ImageView) view.findViewById(R.id.timeUpShopIv04);
        secKill04 = (ImageView) view.findViewById(R.id.secKill04);
        timeUpShopTv04 = (TextView) view.findViewById(R.id.timeUpShopTv04);
        timeUpShopMoyAft04 = (TextView) view.findViewById(R.id.timeUpShopMoyAft04);
        timeUpShopMoyBef04 = (TextView) view.findViewById(R.id.timeUpShopMoyBef04);
        timeUpShopRe04 = (RelativeLayout) view.findViewById(R.id.timeUpShopRe04);
        timeUpShopMoyBef04.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        advertisement_img01 = (ImageView) view.findViewById(R.id.advertisement_img01);
        advertisement_img02 = (ImageView) view.findViewById(R.id.advertisement_img02);
        advertisement_img03 = (ImageView) view.findViewById(R.id.advertisement_img03);
        advertisement_img04 = (ImageView) view.findViewById(R.id.advertisement_img04);
        wapBannerImgs = new ImageView[]{advertisement_img01, advertisement_img02, advertisement_img03, advertisement_img04};
        mGroupBuyingGridView = (GridView) view.findViewById(R.id.group_buying_gridview);
        textDay = (TextView) view.findViewById(R.id.textDay);
        textHour = (TextView) view.findViewById(R.id.textHour);
        textMinute = (TextView) view.findViewById(R.id.textMinute);
        hotGridView = (GridView) view.findViewById(R.id.hot_brands_gridview);
        bottomGridView = (GridView) view.findViewById(R.id.home_bottom_gridview);
        scrollToTop = (ImageView) view.findViewById(R.id.scrollToTop);
        scrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScrollView.scrollTo(0, 0);
            }
        });
        mRefreshableView = (RefreshableView) view.findViewById(R.id.refresh_root);
        // Pulls on the refresh root are reported to onRefresh.
        mRefreshableView.setRefreshListener(this);
        tuangou = (LinearLayout) view.findViewById(R.id.homerelative02);
        tuangou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GroupBuyingActivity.class);
                startActivity(intent);
            }
        });
        // miaosha is looked up by the same id as hometimeUprelative, the flash-sale header row, so
        // a tap on that row opens the full flash-sale screen.
        miaosha = (LinearLayout) view.findViewById(R.id.hometimeUprelative);
        miaosha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), OneKillActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * A pull made with network marks the load as user-started so refreshData toasts its outcome.
     * Without network the header is closed at once through refreshData.
     */
    @Override
    public void onRefresh(RefreshableView view) {
        if (NetIsOK(getActivity())) {
            ifToastMessage = true;
            initJsonData();
        } else {
            refreshData("当前网络不可用,请稍后重试");
        }
    }

    /**
     * Runs at the end of every load, successful or not. It toasts message only for a pull-started
     * load and lowers the flag, closes the pull header, and stops the header's frame animation and
     * resets it to frame 0, so the next pull plays it from the start.
     */
    private void refreshData(String message) {
        if (ifToastMessage) {
            ifToastMessage = false;
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        mRefreshableView.finishRefresh();
        if (mRefreshableView.homeLoadDraw != null) {
            mRefreshableView.homeLoadDraw.stop();
            mRefreshableView.homeLoadDraw.selectDrawable(0);
        }
    }

    /**
     * initUserToken runs first. With network, it loads when the view is prepared but not visible,
     * since && binds before ||, or when the shared Utils.ifRefreshHomePageFragment flag asks for a
     * reload, and it lowers that flag. Otherwise it loads only if an earlier call found no
     * network. Without network it shows the no-network layout and remembers that for the next
     * call.
     */
    @Override
    protected void lazyLoad() {
        initUserToken();
        if (NetIsOK(getActivity())) {
            if (isPrepared && !isVisible || Utils.ifRefreshHomePageFragment) {
                Utils.ifRefreshHomePageFragment = false;
                initJsonData();
            } else {
                if (NetState) {
                    NetState = false;
                    initJsonData();
                }
            }
        } else {
            NetState = true;
            initNoNetData();
        }
    }

    /**
     * Shows the content layout first so a load that follows a no-network screen replaces it. It
     * then queries with the stored token and user id only when both are non-empty and
     * loginOtherState is false; otherwise it sends a guest query with nulls.
     */
    private void initJsonData() {
        initHasNetData();
        UserToken userToken = application.getUserToken();
        String token = userToken.getUserToken();
        String userId = userToken.getUserId();
        if (!loginOtherState && token != null && userId != null && !"".equals(token) && !"".equals(userId)) {
            initJson(token, userId);
        } else {
            initJson(null, null);
        }
    }

    /**
     * Swaps the content layout for the no-network layout; initHasNetData does the reverse.
     */
    private void initNoNetData() {
        home_mainRelative.setVisibility(View.GONE);
        home_mainq.setVisibility(View.VISIBLE);
    }

    private void initHasNetData() {
        home_mainRelative.setVisibility(View.VISIBLE);
        home_mainq.setVisibility(View.GONE);
    }

    /**
     * Handles the store header, the eight goods tiles, the magnifier and the hot-charge row. A
     * tile case reads the code at its own index and does nothing when the array is null or the
     * code is null or empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homeShoprelative://店铺
                if (storeid == null || "".equals(storeid)) {
                    toastMessage("暂无店铺信息");
                } else {
                    toActivity(ShopInfoActivity.class, "storeId", storeid);
                }
                break;
            case R.id.ShopShopRe01://店铺商品1
                if (shopCode != null) {
                    if (shopCode[0] != null && !shopCode[0].isEmpty()) {
                        toActivity(GoodsInfoActivity.class, "code", shopCode[0]);
                    }
                }
                break;
            case R.id.ShopShopRe02://店铺商品2
                if (shopCode != null) {
                    if (shopCode[1] != null && !shopCode[1].isEmpty()) {
                        toActivity(GoodsInfoActivity.class, "code", shopCode[1]);
                    }
                }
                break;
            case R.id.ShopShopRe03://店铺商品3
                if (shopCode != null) {
                    if (shopCode[2] != null && !shopCode[2].isEmpty()) {
                        toActivity(GoodsInfoActivity.class, "code", shopCode[2]);
                    }
                }
                break;
            case R.id.ShopShopRe04://店铺商品4
                if (shopCode != null) {
                    if (shopCode[3] != null && !shopCode[3].isEmpty()) {
                        toActivity(GoodsInfoActivity.class, "code", shopCode[3]);
                    }
                }
                break;
            case R.id.timeUpShopRe01://秒杀商品1
                if (killCode != null) {
                    if (killCode[0] != null && !killCode[0].isEmpty()) {
                        toActivity(GoodsInfoActivity.class, "code", killCode[0]);
                    }
                }
                break;
            case R.id.timeUpShopRe02://秒杀商品2
                if (killCode != null) {
                    if (killCode[1] != null && !killCode[1].isEmpty()) {
                        toActivity(GoodsInfoActivity.class, "code", killCode[1]);
                    }
                }
                break;
            case R.id.timeUpShopRe03://秒杀商品3
                if (killCode != null) {
                    if (killCode[2] != null && !killCode[2].isEmpty()) {
                        toActivity(GoodsInfoActivity.class, "code", killCode[2]);
                    }
                }
                break;
            case R.id.timeUpShopRe04://秒杀商品4
                if (killCode != null) {
                    if (killCode[3] != null && !killCode[3].isEmpty()) {
                        toActivity(GoodsInfoActivity.class, "code", killCode[3]);
                    }
                }
                break;
            case R.id.glass_img:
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
                break;
            case R.id.title_hot_ll:
                // initUserToken runs first, so the userToken and userId checks below see its
                // result. Without both values the tap opens login with userState set to other
                // instead of the hot-charge screen.
                initUserToken();
                if (userToken != null && userId != null && !"".equals(userToken) && !"".equals(userId)) {
                    if (NetIsOK(getActivity())) {
                        toActivity(HotCharge.class, "", "");
                    } else {
                        toastMessage("当前网络不可用,请稍后重试");
                    }
                } else {
                    toActivity(LogInActivity.class, "userState", "other");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Must be called before a category can be tapped, because the category listener calls
     * onButtonClick directly.
     */
    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    /**
     * Rebuilds the carousel from a parsed slide bean. Each slide's path becomes a full URL on the
     * fixed server base, in slide order. Then the pager is sized, the roll state is reset, the
     * page listener is attached, and the pages and dots are set, which also starts the roll.
     */
    private void initWapSlide(HomeWapSlideBean homeWapSlideBean) {
        this.homeWapSlideBean = homeWapSlideBean;
        List<String> imgUrlList = new ArrayList<>();
        for (int i = 0; i < homeWapSlideBean.getData().size(); i++) {
            imgUrlList.add(i, "http://www.shop.example:8081/" + homeWapSlideBean.getData().get(i).getImg());
        }
        initViews();
        initData();
        initListener();
        setImgUrlData(imgUrlList);
    }

    /**
     * 初始化
     */
    private void initViews() {
        mViewPager = (ViewPager) view.findViewById(R.id.vp);
        mDotLl = (LinearLayout) view.findViewById(R.id.ll_dot);
        ViewGroup.LayoutParams vParams = mViewPager.getLayoutParams();
        // The pager is 0.4 times as tall as the width from DisplayUtil.getMobileWidth; a width of
        // 1080 px gives a 432 px tall pager.
        vParams.height = (int) (DisplayUtil.getMobileWidth(mContext) * 0.4);
        mViewPager.setLayoutParams(vParams);
    }

    /**
     * Resets the carousel state for a new slide set. The old roll task is stopped before it is
     * dropped, because a pending post on the old Handler would keep turning the pager. A fresh
     * task, Handler and adapter replace the old ones, and the dot list starts empty.
     */
    private void initData() {
        if (dotList != null) {
            dotList.clear();
        }
        if (mAutoRollRunnable != null) {
            mAutoRollRunnable.stop();
            mAutoRollRunnable = null;
        }
        if (mHandler != null) {
            mHandler = null;
        }
        dotList = new ArrayList<>();
        // The new dots start with dot 0 lit.
        prePosition = 0;
        mAutoRollRunnable = new AutoRollRunnable();
        mHandler = new Handler();
        mAdapter = new MyAdapter();
    }

    private void initListener() {
        // Page changes drive the dot indicator through onPageSelected.
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Turns off the previous dot and lights the one for position modulo the slide count; with
        // 4 slides, page 10006 lights dot 2 and is remembered as prePosition 2.
        dotList.get(prePosition).setBackgroundResource(R.drawable.view_pager_select_before);
        dotList.get(position % dotList.size()).setBackgroundResource(R.drawable.view_pager_select_after);
        // 更新标志位
        prePosition = position % dotList.size();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置 数据
     */
    public void setImgUrlData(List<String> urlList) {
        // Rebuilds the dots, one per URL, with the first one lit and 5 dp of right margin on each,
        // installs a new adapter and starts the roll. The pager starts at size + 10000, which
        // leaves thousands of pages to swipe back through. With 4 slides that is page 10004, and
        // 10004 % 4 = 0 matches the lit first dot. urlList must not be null, because its size is
        // read outside the null check.
        mUrlList = urlList;
        /**添加小圆点*/
        if (mUrlList != null && !mUrlList.isEmpty()) {
            // 首先清空之前所有的dot
            dotList.clear();
            mDotLl.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < mUrlList.size(); i++) {
                ImageView dotIv = new ImageView(mContext);
                if (i == 0) {
                    dotIv.setBackgroundResource(R.drawable.view_pager_select_after);
                } else {
                    dotIv.setBackgroundResource(R.drawable.view_pager_select_before);
                }
                params.setMargins(0, 0, DisplayUtil.dip2px(mContext, 5), 0);
                dotIv.setLayoutParams(params);
                mDotLl.addView(dotIv);
                dotList.add(dotIv);
            }
        }
        mAdapter = new MyAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(urlList.size() + 10000);

        startRoll();
    }

    /**
     * 开始自动轮播
     */
    public void startRoll() {
        // The task ignores start while it is already running, so repeated calls never post it
        // twice.
        mAutoRollRunnable.start();
    }

    /**
     * 停止自动轮播
     */
    public void stopRoll() {
        mAutoRollRunnable.stop();
    }

    @Override
    public void onDestroyView() {
        // Stopping here removes the pending page turn, so the Handler no longer drives a pager
        // whose view is gone.
        super.onDestroyView();
        // The roll ends with the view.
        if (mAutoRollRunnable != null) {
            stopRoll();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When another screen has raised Utils.fromClassfiToShopCar, the flag is lowered so this
        // runs once, and the inherited onToShopCrarButtonClick callback, if set, receives
        // onToShopClick.
        if (Utils.fromClassfiToShopCar) {
            Utils.fromClassfiToShopCar = false;
            if (onToShopCrarButtonClick != null) {
                onToShopCrarButtonClick.onToShopClick();
            }
        }
    }

    /****************************ViewPager适配器*******************************/
    private class MyAdapter extends PagerAdapter {

        /**
         * Pages removed by the pager are parked here and handed out again by instantiateItem, so
         * endless scrolling reuses a small set of ImageViews.
         */
        private List<ImageView> imgCache = new ArrayList<>();

        @Override
        public int getCount() {
            // The near-endless count lets the auto-roll keep advancing one page at a time; the
            // slide a page shows is always its position modulo the slide count.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Only ImageViews are removed and cached, because instantiateItem never returns
            // anything else.
            if (object != null) {
                if (object instanceof ImageView) {
                    ImageView iv = (ImageView) object;
                    ((ViewPager) container).removeView(iv);
                    imgCache.add(iv);
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Takes a cached ImageView or creates one, then gives it a new touch listener that
            // carries this page's position, so a reused view always reports the page it now shows
            // rather than its earlier one.
            ImageView iv;
            if (imgCache.size() > 0) {
                iv = imgCache.remove(0);
            } else {
                iv = new ImageView(mContext);
            }
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setOnTouchListener(new View.OnTouchListener() {

                // Touch state for this page: the view's x position and the time at touch-down,
                // compared again at touch-up.
                private int downX = 0;
                private long downTime = 0;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A touch on a slide pauses the roll; lifting the finger or a cancel,
                            // as when the pager takes the gesture as a swipe, resumes it.
                            mAutoRollRunnable.stop();
                            downX = (int) view.getX();
                            downTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            mAutoRollRunnable.start();
                            break;
                        case MotionEvent.ACTION_UP:
                            mAutoRollRunnable.start();
                            int moveX = (int) view.getX();
                            long moveTime = System.currentTimeMillis();

                            // A tap means the page did not move and the finger came up within 500
                            // ms: down and up at the same x after 300 ms is a tap, while a drag
                            // that moved the page changes x, and a press of 600 ms is not a tap.
                            if (downX == moveX && moveTime - downTime < 500) {
                                // With no slide data a notice is shown instead of opening
                                // anything.
                                if (homeWapSlideBean.getData() == null || homeWapSlideBean.getData().size() == 0) {
                                    toastMessage("暂无广告");
                                } else {
                                    //广告点击事件
                                    String adv_type = homeWapSlideBean.getData().get(position % mUrlList.size()).getAdv_type();
                                    // The slide picks its destination by adv_type, following the
                                    // same rules as the ad images: 1 opens the goods list by
                                    // column id, 2 opens goods details by code, and other values
                                    // do nothing.
                                    String url_r = homeWapSlideBean.getData().get(position % mUrlList.size()).getUrl_r();
                                    if (adv_type.equals("1")) {//跳转商品栏目列表
                                        toActivity(GoodsListActivity.class, "column_id", url_r);
                                    } else if (adv_type.equals("2")) {//跳转商品详情
                                        toActivity(GoodsInfoActivity.class, "code", url_r);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning true keeps the touch sequence for this listener, so the up event
                    // that decides a tap always arrives here.
                    return true;
                }
            });

            // 加载网络图片
            Glide.with(mContext).load(mUrlList.get(position % mUrlList.size())).error(R.mipmap.banner).into(iv);

            ((ViewPager) container).addView(iv);
            // Glide loads the slide's URL into the page and shows the banner mipmap if the load
            // fails.
            return iv;
        }
    }

    /**************************** ViewPager轮播的任务 *****************************/
    private class AutoRollRunnable implements Runnable {
        /**
         * True from start until stop. start and stop check it so the task is never posted twice
         * and a stop on a stopped task does nothing.
         */
        boolean isRunning = false;

        /**
         * 开始轮播
         */
        public void start() {
            if (!isRunning) {
                isRunning = true;
                // Removing any pending post first means only one page turn is ever due, 3000 ms
                // after this start.
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, 3000);
            }
        }

        /**
         * 暂停轮播
         */
        public void stop() {
            if (isRunning) {
                mHandler.removeCallbacks(this);
                isRunning = false;
            }
        }


        /**
         * Each run moves the pager one page forward and posts itself again 3000 ms later, so the
         * carousel turns every 3 s until stop lowers isRunning and removes the pending post.
         */
        public void run() {
            if (isRunning) {
                // 切换图片
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                // 切换动作无限循环，完成轮播
                mHandler.postDelayed(this, 3000);
            }
        }
    }
}
