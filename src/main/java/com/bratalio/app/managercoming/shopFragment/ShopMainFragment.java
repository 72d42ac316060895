/*
 * Shows a store's home page: a banner that auto-advances every three seconds, with one indicator
 * dot per image, above a grid of the store's goods. onCreateView reads the store id from the
 * hosting activity's intent and sends one queryShop request. When the reply arrives, a non-empty
 * banner payload builds the pager, the dots and the roll timer in that order, and the goods
 * payload fills the grid. The pager reports an effectively endless page count, and each page
 * position is reduced modulo the image count to pick an image, a dot and a tap target. The roll
 * timer is stopped by any touch on a banner page, restarted on release or cancel, and stopped for
 * good when the view is destroyed.
 */
package com.bratalio.app.managercoming.shopFragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.GoodsInfoActivity;
import com.bratalio.app.managercoming.activity.GoodsListActivity;
import com.bratalio.app.managercoming.adapter.ShopAllGoodsGridViewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.base.ShopBaseFragment;
import com.bratalio.app.managercoming.info.ShopChangeInfo;
import com.bratalio.app.managercoming.info.ShopGoodsDataInfo;
import com.bratalio.app.managercoming.info.ShopGoodsInfo;
import com.bratalio.app.managercoming.utils.DisplayUtil;
import com.bratalio.app.managercoming.utils.ShopUtils;
import com.bratalio.app.managercoming.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopMainFragment extends ShopBaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Inflated once and kept, so a later onCreateView returns the same hierarchy instead of
     * inflating again.
     */
    private View view;
    private GridView shopMainFragmentGridView;
    private Gson gson = new Gson();
    /**
     * Banner data kept after load so a tap on a page can look up its link type and target by image
     * index.
     */
    private ShopChangeInfo homeWapSlideBean;
    /**
     * Holds one dot per banner image, in image order, so a dot's index equals its image's index.
     */
    private List<ImageView> dotList=null;//轮播圆点
    private String storeId;
    private MyApplication myApplication;
    //轮播
    private ViewPager mViewPager;
    private MyAdapter mAdapter = null;
    private LinearLayout mDotLl;
    /**
     * Full image URLs, in the same order as the banner data; never empty once the pager is set up,
     * since an empty banner is skipped before this is set.
     */
    private List<String> mUrlList;
    private Handler mHandler = null;
    private AutoRollRunnable mAutoRollRunnable = null;
    /**
     * Index of the currently highlighted dot; always stored modulo the dot count, so it stays
     * between 0 and the image count minus one.
     */
    private int prePosition = 0;
    private Context mContext;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext=getActivity();
        if (view == null) {
            view = inflater.inflate(R.layout.shopmain_fragment, container, false);
        }
        // Sent as is to the shop query; getStringExtra gives null when the intent has no such
        // extra.
        storeId=getActivity().getIntent().getStringExtra("storeId");
        myApplication = (MyApplication) getActivity().getApplication();
        initView();
        // Asynchronous; the grid and banner stay empty until the reply arrives.
        initJsonData();
        return view;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initView() {
        shopMainFragmentGridView = (GridView) view.findViewById(R.id.shopMainFragmentGridView);
    }

    /**
     * The goods list is captured by the click listener, so a grid position maps directly to the
     * item at that index.
     */
    private void initAdapter(final List<ShopGoodsDataInfo> goodsData) {
        ShopAllGoodsGridViewAdapter shopAllGoodsGridViewAdapter = new ShopAllGoodsGridViewAdapter(getActivity(), goodsData, myApplication);
        shopMainFragmentGridView.setAdapter(shopAllGoodsGridViewAdapter);
        shopMainFragmentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's code is passed on with state "shop" so the details screen knows it
                // was opened from a store page.
                String code=goodsData.get(position).getCode();
                Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                intent.putExtra("state", "shop");
                intent.putExtra("code", code);
                startActivity(intent);
            }
        });
        shopAllGoodsGridViewAdapter.notifyDataSetChanged();
    }

    //网络返回json数据
    private void initJsonData() {
        // The request carries only the store id; both the banner and the goods list come back in
        // one body.
        Call<ShopUtils> call = myApplication.apiService.queryShop(storeId);
        call.enqueue(new Callback<ShopUtils>() {
            @Override
            public void onResponse(Call<ShopUtils> call, Response<ShopUtils> response) {
                // A reply after the view has gone would start a roll that nothing stops.
                if (getView() == null) {
                    return;
                }
                // A reply counts only when HTTP succeeded, there is no error body and the body's
                // result equals the app's success code; otherwise nothing is shown.
                if (response.isSuccessful() && response.errorBody() == null && response.body().result == Utils.resultSuccessCode) {
                    ShopUtils shopUtils=response.body();
                    if(shopUtils.change!=null){
                        // The payload is turned back into text and parsed again with Gson into the
                        // typed bean. A banner with no images is left out, as its pages are found
                        // modulo the image count.
                        ShopChangeInfo shopChangeInfo=gson.fromJson(shopUtils.change.toString(),ShopChangeInfo.class);
                        if (!shopChangeInfo.getData().isEmpty()) {
                            initWapSlide(shopChangeInfo);//初始化轮播数据
                        }
                    }
                    // The goods payload goes through the same text-and-reparse step as the banner
                    // before its list reaches the grid.
                    ShopGoodsInfo shopGoodsInfo=gson.fromJson(shopUtils.goods.toString(),ShopGoodsInfo.class);
                    List<ShopGoodsDataInfo> goodsData=shopGoodsInfo.getData();
                    initAdapter(goodsData);
                }
            }
            @Override
            public void onFailure(Call<ShopUtils> call, Throwable t) {

            }
        });
    }

    //初始化轮播数据
    private void initWapSlide(ShopChangeInfo shopChangeInfo) {
        homeWapSlideBean=shopChangeInfo;
        List<String> imgUrlList=new ArrayList<String>();
        for (int i = 0; i < shopChangeInfo.getData().size(); i++) {
            // Each stored image path is appended to a fixed image-host prefix, keeping the index
            // of its banner entry.
            imgUrlList.add(i,"http://images.example:8081/"+shopChangeInfo.getData().get(i).getImg());
        }
        // This order is required: setImgUrlData uses the pager and dot layout found by initViews
        // and the dot list, handler and runnable made by initData.
        initViews();
        initData();
        initListener();
        setImgUrlData(imgUrlList);
    }

    //实现轮播
    private void initViews() {
        mViewPager = (ViewPager) view.findViewById(R.id.vp);
        mDotLl = (LinearLayout) view.findViewById(R.id.ll_dot);
        ViewGroup.LayoutParams vParams = mViewPager.getLayoutParams();
        // The banner keeps a 0.4 height-to-width ratio; a screen width of 1080 gives a pager
        // height of 432.
        vParams.height = (int) (DisplayUtil.getMobileWidth(mContext) * 0.4);
        mViewPager.setLayoutParams(vParams);
    }

    private void initData(){
        dotList=new ArrayList<>();
        mAutoRollRunnable = new AutoRollRunnable();
        // The handler posts the roll runnable to the looper of the thread that runs this, so page
        // changes happen on that thread.
        mHandler = new Handler();
        mAdapter = new MyAdapter();

    }

    private void initListener(){
        // Registers this fragment, so onPageSelected below keeps the dots in step with the pager.
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // The old dot is cleared by its stored index and the new one set by position modulo the
        // count; with 3 images, selecting page 10004 lights dot 1 and stores 1.
        dotList.get(prePosition).setBackgroundResource(R.drawable.view_pager_select_before);
        dotList.get(position%dotList.size()).setBackgroundResource(R.drawable.view_pager_select_after);
        prePosition=position%dotList.size();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setImgUrlData(List<String> urlList) {
        mUrlList = urlList;

        // With no URLs the dots are left as they were; the pager is still given a new adapter
        // below.
        if (mUrlList != null && !mUrlList.isEmpty()) {
            dotList.clear();
            mDotLl.removeAllViews();
            // One params object is shared by every dot; its right margin of 5 dp spaces the dots
            // apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < mUrlList.size(); i++) {
                ImageView dotIv = new ImageView(mContext);
                // The first dot starts highlighted, matching the initial prePosition of 0.
                if (i==0){
                    dotIv.setBackgroundResource(R.drawable.view_pager_select_after);
                }else {
                    dotIv.setBackgroundResource(R.drawable.view_pager_select_before);
                }
                params.setMargins(0, 0, DisplayUtil.dip2px(mContext, 5), 0);
                dotIv.setLayoutParams(params);
                mDotLl.addView(dotIv);
                dotList.add(dotIv);
            }
        }
        // A fresh adapter starts with an empty view cache.
        mAdapter=new MyAdapter();
        mViewPager.setAdapter(mAdapter);
        // Starting far into the endless range leaves room to swipe backwards as well as forwards;
        // with 3 images the pager opens at page 10003.
        mViewPager.setCurrentItem(urlList.size()+10000);
        // The first automatic advance happens 3000 ms after this call.
        startRoll();
    }

    public void startRoll() {
        mAutoRollRunnable.start();
    }

    public void stopRoll() {
        mAutoRollRunnable.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The roll ends with the view; the load of a new view starts a roll of its own.
        if (mAutoRollRunnable != null) {
            stopRoll();
        }
    }

    /**
     * Advances the banner one page every 3000 ms while isRunning is true; start and stop can each
     * be called repeatedly without harm, since each checks the flag first.
     */
    private class AutoRollRunnable implements Runnable {
        boolean isRunning = false;

        public void start() {
            if (!isRunning) {
                isRunning = true;
                // Pending posts are removed before the new one, so at most one advance is ever
                // queued.
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, 3000);
            }
        }

        public void stop() {
            if (isRunning) {
                // Removing the queued post stops the roll at once, rather than after one more
                // advance.
                mHandler.removeCallbacks(this);
                isRunning = false;
            }
        }

        @Override
        public void run() {
            if (isRunning) {
                // Moves to the next page, which fires onPageSelected and moves the dot, then
                // schedules the next advance.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                mHandler.postDelayed(this, 3000);
            }
        }
    }

    /**
     * Pages cycle through the banner images by position modulo the image count; views taken out of
     * the pager are cached and reused by later pages.
     */
    private class MyAdapter extends PagerAdapter {
        private List<ImageView> imgCache = new ArrayList<ImageView>();

        @Override
        public int getCount() {
            // An effectively unlimited count lets the pager and the roll keep moving forward
            // without reaching an end.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is its ImageView itself, so identity is the match.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            if (object != null && object instanceof ImageView) {
                ImageView iv = (ImageView) object;
                ((ViewPager) container).removeView(iv);
                // The removed view goes to the cache for the next instantiateItem instead of being
                // discarded.
                imgCache.add(iv);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = null;
            if (imgCache.size() > 0) {
                // A cached view is reused; its scale type, touch listener and image are all reset
                // below for the new position.
                iv = imgCache.remove(0);
            } else {
                iv = new ImageView(mContext);
            }
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // A new listener is attached for each page so that it captures this page's position,
            // replacing any listener a reused view still carries.
            iv.setOnTouchListener(new View.OnTouchListener() {
                private int downX = 0;
                private long downTime = 0l;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Pressing a page halts the roll so it does not move under the finger.
                            mAutoRollRunnable.stop();
                            downX = (int) v.getX();
                            downTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            mAutoRollRunnable.start();
                            int moveX = (int) v.getX();
                            long moveTime = System.currentTimeMillis();
                            // A release with the same x as the press and under 500 ms after it is
                            // treated as a tap; anything else only restarts the roll.
                            if (downX == moveX && moveTime - downTime < 500) {
                                if (homeWapSlideBean.getData()!=null && homeWapSlideBean.getData().size()!=0){
                                    // The page position is reduced modulo the image count to find
                                    // the banner entry the tapped image came from.
                                    String adv_type=homeWapSlideBean.getData().get(position%mUrlList.size()).getAdv_type();
                                    String url_r=homeWapSlideBean.getData().get(position%mUrlList.size()).getUrl_r();
                                    // The type must be present and not the text "null"; type "1"
                                    // opens a goods list by column id, "2" opens goods details by
                                    // code, and any other type does nothing.
                                    if (adv_type!=null && !adv_type.equals("null")){
                                        if (adv_type.equals("1")){
                                            toActivity(GoodsListActivity.class, "column_id", url_r);
                                        }else if (adv_type.equals("2")){
                                            toActivity(GoodsInfoActivity.class,"code", url_r);
                                        }
                                    }
                                }else {
                                    // Shown when the banner data list is null or empty.
                                    Toast.makeText(getActivity(),"暂无广告",Toast.LENGTH_LONG).show();
                                }

                            }
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            // A cancelled gesture gets no up event, so the roll is restarted here
                            // instead.
                            mAutoRollRunnable.start();
                            break;
                        default:
                            break;
                    }
                    // Returning true keeps the touch, so the down, up and cancel events of the
                    // gesture all reach this listener.
                    return true;
                }
            });
            // The image is chosen by position modulo the URL count; a failed load shows the
            // bundled banner image instead.
            Glide.with(mContext).load(mUrlList.get(position%mUrlList.size()))
                    .error(R.mipmap.banner)
                    .into(iv);
            ((ViewPager) container).addView(iv);
            return iv;
        }
    }
}
