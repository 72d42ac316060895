/*
 * Shows a product popup where the user picks a spec combination and a quantity, then adds the item
 * to the cart. The constructor stores the goods bean and three spec lists, runs initView to fill
 * in the name, prices, image and sizing, and then attaches a ShopcartWindowListViewAdapter that
 * reports each spec pick through setListKey. setListKey rebuilds the combined skuKey, checks it
 * against skuMapList, updates the price, clamps the quantity and sets hasSku, then redraws the buy
 * button through windowBtnState. The plus and minus buttons keep addNumber within stock. The buy
 * button hands skuKey, addNumber and itself to the SkuKeyInterface, which must be set through
 * setSkuKey before it is pressed.
 */
package com.bratalio.app.managercoming.widget;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.BaseActivity;
import com.bratalio.app.managercoming.adapter.ShopcartWindowListViewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.GoodsInfoBean;
import com.bratalio.app.managercoming.info.ShopCartDetailSkuListInfo;
import com.bratalio.app.managercoming.info.ShopCartDetailStockInfo;
import com.bratalio.app.managercoming.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsInfoPopupWindow extends PopupWindow implements ShopcartWindowListViewAdapter.ListKeyinterface, View.OnClickListener {

    private Context context;
    private WindowManager.LayoutParams lp;
    private Window window;
    private View mMenuView;
    private ListView listview;
    private MyApplication myApplication;
    private GoodsInfoBean goodsInfoBean;
    /**
     * Spec groups keyed by group name; their order fixes the slot order in skuKeyList and so in
     * skuKey.
     */
    private List<Map.Entry<String, ShopCartDetailSkuListInfo>> mapList;
    private List<List<Map.Entry<String, String>>> childList;
    /**
     * Every valid combined key; a pick counts as buyable only when skuKey appears here.
     */
    private List<String> skuMapList;
    private ShopcartWindowListViewAdapter adapter;
    private TextView window_name_txt;
    private TextView window_oldmoney_txt;
    private Button window_btn;
    private ImageView window_img;
    private TextView window_money_txt;
    private String[] split1;
    private SkuKeyInterface skuKeyInterface;
    /**
     * Purchase quantity, starting at 0 when the goods stock is 0 and at 1 otherwise; a value of 0
     * blocks the plus button.
     */
    private int addNumber;
    private RelativeLayout item_pupwindowRelativeAdd, item_pupwindowRelativeReduce;
    private TextView item_pupwindowNumber;
    /**
     * Per-combination stock keyed by skuKey; it may be null, which onClick handles by falling back
     * to the goods-level count.
     */
    private Map<String, ShopCartDetailStockInfo> stock;
    /**
     * One "group-value" entry per spec group slot.
     */
    private List<String> skuKeyList = new ArrayList<>();
    /**
     * Combined key such as "A-1|B-2"; for goods with no specs it stays empty and is sent to the
     * callback as it is.
     */
    private String skuKey = "";
    /**
     * True when the current pick is a valid combination or the goods have no specs at all; it
     * gates both the buy button and the plus button.
     */
    private boolean hasSku = false;

    public GoodsInfoPopupWindow(FragmentActivity activity, Window window, Application application, GoodsInfoBean goodsInfoBean,
                                List<Map.Entry<String, ShopCartDetailSkuListInfo>> mapList, List<List<Map.Entry<String, String>>> childList,
                                List<String> skuMapList) {
        super(activity);
        this.context = activity;
        this.window = window;
        myApplication = (MyApplication) application;
        this.goodsInfoBean = goodsInfoBean;

        this.mapList = mapList;
        this.childList = childList;
        this.skuMapList = skuMapList;
        // initView must run first because it finds the listview that the adapter is set on below.
        initView(); //初始化数据
        adapter = new ShopcartWindowListViewAdapter(context, mapList, childList, myApplication);
        // Registers this window as the adapter's spec-pick callback, which leads to setListKey.
        adapter.getListKey(this);


        listview.setAdapter(adapter);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.item_pupwindow, null);

        window_name_txt = (TextView) mMenuView.findViewById(R.id.window_name_txt); //商品名称
        window_oldmoney_txt = (TextView) mMenuView.findViewById(R.id.window_oldmoney_txt); //商品原始价格
        window_oldmoney_txt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //中间有一条删除线
        // Only the name and starting quantity are guarded here; the lines below call getGoods()
        // unguarded, so a bean with non-null goods is required.
        if (goodsInfoBean != null) {
            if (goodsInfoBean.getGoods() != null) {
                // Zero stock prefixes the title with a no-stock notice and leaves addNumber at 0.
                if (goodsInfoBean.getGoods().getGoods_num() == 0) {
                    addNumber = 0;
                    window_name_txt.setText("(暂无库存)"+goodsInfoBean.getGoods().getTitle());
                } else {
                    addNumber = 1;
                    window_name_txt.setText(goodsInfoBean.getGoods().getTitle());
                }
            }
        }

        window_btn = (Button) mMenuView.findViewById(R.id.good_window_btn);
        window_img = (ImageView) mMenuView.findViewById(R.id.window_img);  //商品图片
        window_money_txt = (TextView) mMenuView.findViewById(R.id.window_money_txt); //商品折扣价格

        listview = (ListView) mMenuView.findViewById(R.id.mylistView);  //规格列表

        item_pupwindowRelativeAdd = (RelativeLayout) mMenuView.findViewById(R.id.item_pupwindowRelativeAdd); //加
        item_pupwindowRelativeReduce = (RelativeLayout) mMenuView.findViewById(R.id.item_pupwindowRelativeReduce); //减

        item_pupwindowNumber = (TextView) mMenuView.findViewById(R.id.item_pupwindowNumber);  //购买数量


        if (goodsInfoBean.getGoods() != null) {
            // An original price of exactly 0 hides the struck-through price line.
            if (goodsInfoBean.getGoods().getOprice() == 0.0f) {
                window_oldmoney_txt.setVisibility(View.GONE);
            } else {
                window_oldmoney_txt.setVisibility(View.VISIBLE);
                window_oldmoney_txt.setText("¥ " + BaseActivity.setFloatTwoZero(goodsInfoBean.getGoods().getOprice()));
            }
        }
        window_money_txt.setText("¥ " + BaseActivity.setFloatTwoZero(goodsInfoBean.getGoods().getPrice()));


        // Uses the first image of the goods, so the image list must not be empty.
        ImageLoader.getInstance().displayImage("http://www.shop.example:8081/" + goodsInfoBean.getGoods().getImages().get(0).getImage(), window_img, myApplication.options);


        item_pupwindowRelativeAdd.setOnClickListener(this);

        item_pupwindowRelativeReduce.setOnClickListener(this);

        stock = goodsInfoBean.getGoods().getStock();


        // 设置弹出窗体的动画
        this.setAnimationStyle(R.style.my_popwindow_anim);

        // At this point hasSku is still false, so the button starts grey and only shows a no-stock
        // toast until a valid pick is made.
        windowBtnState();
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高,没有规格时只显示半屏
        if (skuMapList.isEmpty() && childList.isEmpty() && mapList.isEmpty()) {
            this.setHeight((int) (DisplayUtil.getMobileHeight(context) * 0.5));
            hasSku = true;
            windowBtnState();
        } else {
            this.setHeight((int) (DisplayUtil.getMobileHeight(context) * 0.80));
        }

        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // 实例化一个ColorDrawable颜色为全透明
        ColorDrawable cd = new ColorDrawable(0x000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(cd);
        // Shared LayoutParams written by both fade animations; it must be read before
        // changeLight2Show starts.
        lp = window.getAttributes();

        changeLight2Show();

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                changeLight2close();

            }
        });
    }

    /**
     * The enabled purple state needs both a valid pick and a nonzero goods count. Every other
     * case, including no pick yet, gets a grey button that stays enabled but only shows a toast.
     * Each call replaces the previous click listener.
     */
    private void windowBtnState() {
        if (hasSku && goodsInfoBean.getGoods() != null && goodsInfoBean.getGoods().getGoods_num() != 0) {
            window_btn.setBackgroundColor(context.getResources().getColor(R.color.color_a143e8));
            window_btn.setEnabled(true);
            window_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(BaseActivity.NetIsOK(context)){
                        // The button is greyed and disabled before the callback runs, so repeated
                        // taps are ignored while the cart request is pending; the button itself is
                        // passed along so the receiver can restore it.
                        window_btn.setBackgroundColor(context.getResources().getColor(R.color.color_999999));
                        window_btn.setText("请稍后正在加入购物车...");
                        window_btn.setEnabled(false);
                        skuKeyInterface.getSkuKey(skuKey,addNumber,window_btn); //1.规格key  2.商品数量
                    }else{
                        Toast.makeText(context, "当前网络不可用,请稍后重试", Toast.LENGTH_LONG).show();
                    }

                }
            });
        } else {
            window_btn.setBackgroundColor(context.getResources().getColor(R.color.color_999999));
            window_btn.setEnabled(true);
            window_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "暂无库存", Toast.LENGTH_LONG).show();

                }
            });
        }
    }

    public void changeLight2close() {
        // Fades the host window from 0.85 back to full opacity over 300 ms.
        ValueAnimator animation = ValueAnimator.ofFloat(0.85f, 1f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (float) valueAnimator.getAnimatedValue();
                window.setAttributes(lp);
            }
        });

    }

    public void changeLight2Show() {
        // Fades the host window from full opacity to 0.85 over 300 ms.
        ValueAnimator animation = ValueAnimator.ofFloat(1f, 0.85f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (float) valueAnimator.getAnimatedValue();
                window.setAttributes(lp);
            }
        });

    }

    /**
     * Keeps one "group-value" slot per mapList group in mapList order. Example with groups A and
     * B: picking A-1 gives ["A-1"], then B-2 adds ["A-1","B-2"]. Picking B-2 first fills both
     * slots, giving ["B-2","B-2"], and A-1 then replaces slot 0. A pick past the first unfilled
     * slot fills every slot from there on the same way.
     */
    @Override
    public void setListKey(String group, String key) {
        // For example, group "A" with value "1" gives "A-1".
        String iKey = group + "-" + key;
        int index = -1;
        for (int i = 0; i < mapList.size(); i++) {
            String key1 = mapList.get(i).getKey();
            if (group.equals(key1)) {
                index = i;
                if (skuKeyList.size() == index) {
                    skuKeyList.add(index, iKey);

                } else if (skuKeyList.size() < index) {
                    for (int j = skuKeyList.size(); j < mapList.size(); j++) {
                        skuKeyList.add(j, iKey);
                    }
                } else {
                    skuKeyList.set(index, iKey);
                }
            }

        }

        // Joins the slots with "|" and then trims the trailing bar, e.g. ["A-1","B-2"] gives
        // "A-1|B-2|" and then "A-1|B-2".
        String bigKey = "";
        for (int i = 0; i < skuKeyList.size(); i++) {
            String s = skuKeyList.get(i);
            bigKey = bigKey + s + "|";
        }
        // At least one slot must be filled, meaning the group must match a mapList key; with an
        // empty list, substring(0, -1) throws StringIndexOutOfBoundsException.
        skuKey = bigKey.substring(0, bigKey.length()-1);

            // A partial pick such as "A-1" on goods with two groups is not in skuMapList, so it
            // falls to the else branch and keeps buying blocked.
            if (skuMapList.contains(skuKey)) {  //查询是否存在当前key.
                window_money_txt.setText("¥ " + BaseActivity.setFloatTwoZero(goodsInfoBean.getGoods().getStock().get(skuKey).getPrice()));
                // A spec with less stock than the quantity chosen lowers it to that stock.
                if (addNumber > stock.get(skuKey).getGoods_num() && stock.get(skuKey).getGoods_num() > 0) {
                    // For example, quantity 5 against spec stock 3 becomes 3; a spec stock of 0
                    // leaves the quantity unchanged.
                    addNumber = stock.get(skuKey).getGoods_num();
                    item_pupwindowNumber.setText(addNumber + "");
                }
                hasSku = true;
                windowBtnState();
            } else {
                // An unknown combination clears hasSku, so both the buy button and the plus button
                // refuse until a valid pick is made.
                hasSku = false;
                windowBtnState();
            }

        }

        /**
         * Minus never goes below 1. Plus needs hasSku and caps the quantity at the goods count
         * when there is no stock map, or at the current spec's stock otherwise; for example, with
         * stock 3 the quantity goes 1, 2, 3 and then shows a toast.
         */
        @Override
        public void onClick (View v){
            switch (v.getId()) {
                case R.id.item_pupwindowRelativeReduce:
                    if (addNumber <= 1) {
                        Toast.makeText(context, "购买数量不能为0件", Toast.LENGTH_LONG).show();
                    } else {
                        addNumber--;
                        item_pupwindowNumber.setText(addNumber + "");
                    }
                    break;
                case R.id.item_pupwindowRelativeAdd:
                    if (hasSku) {
                        if (stock == null) {
                            if (addNumber == 0) {
                                Toast.makeText(context, "此商品无库存", Toast.LENGTH_LONG).show();
                            } else if (addNumber >= goodsInfoBean.getGoods().getGoods_num()) {
                                Toast.makeText(context, "此商品最多可购买" + goodsInfoBean.getGoods().getGoods_num() + "件", Toast.LENGTH_LONG).show();
                            } else {
                                addNumber++;
                                item_pupwindowNumber.setText(addNumber + "");
                            }
                        } else {
                            if (addNumber == 0) {
                                Toast.makeText(context, "此商品无库存", Toast.LENGTH_LONG).show();
                            } else if (addNumber >= stock.get(skuKey).getGoods_num()) {
                                Toast.makeText(context, "此规格最多可购买" + stock.get(skuKey).getGoods_num() + "件", Toast.LENGTH_LONG).show();
                            } else {
                                addNumber++;
                                item_pupwindowNumber.setText(addNumber + "");
                            }
                        }
                    } else {
                        Toast.makeText(context, "请先选择产品属性", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }


        /**
         * Must be called before the buy button is pressed, because the click handler calls
         * skuKeyInterface without a null check.
         */
        public void setSkuKey (SkuKeyInterface skuKeyInterface){
            this.skuKeyInterface = skuKeyInterface;
        }


        public interface SkuKeyInterface {
            /**
             * Receives the combined spec key, the quantity and the disabled buy button, which the
             * receiver can re-enable once the cart request finishes.
             */
            void getSkuKey(String skuKey, int number, Button button);
        }
    }
