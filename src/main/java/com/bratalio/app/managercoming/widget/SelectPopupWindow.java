/*
 * Shows a popup for choosing a product's option combination before adding it to the cart. It shows
 * the goods title, price and first image above a list of option groups built by
 * ShopcartWindowListViewAdapter. Each pick comes back through setListKey, which rebuilds a
 * combined key and enables the confirm button only when keyList contains that key. Pressing the
 * button hands the key to the receiver registered with setSkuKey. Construction already starts
 * dimming the host window, and dismissal animates it back.
 */
package com.bratalio.app.managercoming.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.BaseActivity;
import com.bratalio.app.managercoming.adapter.ShopcartWindowListViewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.bean.ShopCartDetailBean;
import com.bratalio.app.managercoming.info.ShopCartDetailSkuListInfo;
import com.bratalio.app.managercoming.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自定义PopupWindow
 */

public class SelectPopupWindow extends PopupWindow implements ShopcartWindowListViewAdapter.ListKeyinterface {

    private Button btn_take_photo, btn_cancel,btn_select;
    private View mMenuView;
    private Button window_btn;
    private TextView shopcart_window_name_txt,shopcart_window_money_txt;
    private ImageView shopcart_window_img;
    private Context context;
    private WindowManager.LayoutParams lp;
    private Window window;
    private View.OnClickListener itemListener;
    private ListView shopcart_listview;
    private ShopCartDetailBean bean;
    private MyApplication myApplication;
    /**
     * One entry per option group; position i here lines up with slot i of skuKeyList, and each
     * entry's key is compared with the group key the adapter reports.
     */
    private List<Map.Entry<String, ShopCartDetailSkuListInfo>> mapList;
    private List<List<Map.Entry<String, String>>> childList;
    private ShopcartWindowListViewAdapter shopcartWindowListViewAdapter;
    private  String skuKey;
    /**
     * Slot i holds the latest "groupKey-optionKey" pick for group i of mapList; joining the slots
     * with "|" gives skuKey.
     */
    private List<String> skuKeyList =new ArrayList<>();
    private SkuKeyInterface skuKeyInterface;
    /**
     * Combined keys that exist; the same string is used to look up the price in the goods' stock
     * map.
     */
    private List<String >keyList;

    /**
     * The application is cast to MyApplication, so it must be that type, and initView runs here,
     * so the popup is fully built and the host window begins dimming before show is called.
     */
    public SelectPopupWindow(Activity activity, Window window, View.OnClickListener itemListener, ShopCartDetailBean bean, List<Map.Entry<String, ShopCartDetailSkuListInfo>> mapList, List<List<Map.Entry<String, String>>> childList, Application application, List<String> keyList) {
        super(activity);
        this.context = activity;
        this.window = window;
        this.itemListener = itemListener;
        this.bean=bean;
        this.mapList=mapList;
        this.childList=childList;
        this.keyList=keyList;
        this.myApplication= (MyApplication) application;
        initView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's size comes from the setWidth and setHeight
        // calls below rather than from the layout root.
        mMenuView = inflater.inflate(R.layout.item_shopcart_pupwindow, null);
        window_btn = (Button) mMenuView.findViewById(R.id.shopcart_window_btn);
        shopcart_window_name_txt = (TextView) mMenuView.findViewById(R.id.shopcart_window_name_txt);
        shopcart_window_money_txt= (TextView) mMenuView.findViewById(R.id.shopcart_window_money_txt);
        shopcart_window_img = (ImageView) mMenuView.findViewById(R.id.shopcart_window_img);
        shopcart_listview= (ListView) mMenuView.findViewById(R.id.shopcart_listview);

        shopcart_window_name_txt.setText(bean.getGoods().getTitle());
        String money=BaseActivity.setFloatTwoZero(bean.getGoods().getPrice());
        shopcart_window_money_txt.setText("¥ "+money);
        // Only the first image is shown, so the goods must have at least one image.
        ImageLoader.getInstance().displayImage("http://www.shop-images.example:8081/"+bean.getGoods().getImages().get(0).getImage(),shopcart_window_img,MyApplication.options);
        shopcartWindowListViewAdapter=new ShopcartWindowListViewAdapter(context,mapList,childList, myApplication);
        // Registers this popup as the adapter's listener so every option pick reaches setListKey.
        shopcartWindowListViewAdapter.getListKey(this);
        shopcart_listview.setAdapter(shopcartWindowListViewAdapter);

        this.setAnimationStyle(R.style.my_popwindow_anim);
        // The button starts grey and disabled until a pick forms a key found in keyList.
        showButton(false);
        this.setContentView(mMenuView);



        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight((int) (DisplayUtil.getMobileHeight(context)*0.8));
        // 设置弹出窗体可点击
        this.setFocusable(true);

        // Outside touches dismiss the popup; the background drawable set below is what PopupWindow
        // needs for that on older platform versions.
        this.setOutsideTouchable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable cd = new ColorDrawable(0x000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(cd);

        // lp is the host window's attribute object; both brightness animations write alpha into it
        // and push it back with setAttributes.
        lp = window.getAttributes();
        // 设置背景透明度
        changeLight2Show();

        // 关闭时恢复背景亮度
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                changeLight2close();
            }
        });
    }

    /**
     * The enabled branch installs a click handler that greys and disables the button before
     * calling the receiver, so repeated taps cannot send the key twice. The button is passed along
     * so the receiver can re-enable or relabel it, and skuKeyInterface must already be set by
     * then.
     */
    private void showButton(boolean buttonState){
        if (buttonState){
            window_btn.setBackgroundColor(context.getResources().getColor(R.color.color_a143e8));
            window_btn.setEnabled(true);
            window_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window_btn.setBackgroundColor(context.getResources().getColor(R.color.color_999999));
                    window_btn.setText("请稍后正在加入购物车...");
                    window_btn.setEnabled(false);
                    skuKeyInterface.getSkuKey(skuKey,window_btn);
                }
            });
        }else{
            window_btn.setBackgroundColor(context.getResources().getColor(R.color.color_999999));
            window_btn.setEnabled(false);
        }
    }

    /**
     * 关闭时动画
     */
    public void changeLight2close() {

        // Raises the host window's alpha from 0.85 back to 1 over 300 ms; the listener added after
        // start still receives every later frame.
        ValueAnimator animation = ValueAnimator.ofFloat(0.85f, 1f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (Float) animation.getAnimatedValue();
                window.setAttributes(lp);
            }
        });

    }

    /**
     * 打开时动画
     */
    public void changeLight2Show() {

        // Lowers the host window's alpha from 1 to 0.85 over 300 ms, the level changeLight2close
        // starts from.
        ValueAnimator animation = ValueAnimator.ofFloat(1f, 0.85f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (Float) animation.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
    }

    @Override
    public void setListKey(String listKey, String key) {
        Log.i("messagesku---","listKey---"+listKey+"key---");

        String skulkey =listKey+"-"+key;
        for (int i = 0; i < mapList.size(); i++) {
            String key1 = mapList.get(i).getKey();
            if (listKey.equals(key1)){
                // The list is exactly as long as i, so the pick is appended as slot i.
                if (skuKeyList.size()==i){
                    skuKeyList.add(i,skulkey);
                }else if (skuKeyList.size()<i){
                    // This is reached when the group lies past the next unfilled index. Every slot
                    // from there on gets this value, so later picks at any index can replace theirs.
                    for (int j = skuKeyList.size(); j <mapList.size() ; j++) {
                        skuKeyList.add(j,skulkey);
                    }
                } else {
                    // Slot i already exists, so the earlier pick for this group is replaced.
                    skuKeyList.set(i,skulkey);
                }
            }
        }

        skuKey="";
        for (int i = 0; i <skuKeyList.size() ; i++) {
            skuKey = skuKey + skuKeyList.get(i)+"|";
        }
        // Drops the trailing "|" left by the loop above.
        skuKey=skuKey.substring(0,skuKey.length()-1);
        Log.i("messagesku---","list=="+keyList+"skuKey=="+skuKey);
        if (keyList.contains(skuKey)){
            Log.i("message--","true");
            // Shows the price stored for this exact combination, formatted to two decimals.
            shopcart_window_money_txt.setText("¥ "+ BaseActivity.setFloatTwoZero(bean.getGoods().getStock().get(skuKey).getPrice()));
            showButton(true);
        }else {
            Log.i("message--","false");
            showButton(false);
        }
    }
    /**
     * Must be called before the user can confirm a valid pick.
     */
    public void setSkuKey(SkuKeyInterface skuKeyInterface){
        this.skuKeyInterface=skuKeyInterface;
    }
    public interface SkuKeyInterface{
        void getSkuKey(String skuKey, Button window_btn);
    }
}
