/*
 * Shows a popup listing vouchers for one shop, with the order total and voucher codes handed to a
 * CouponWindowListViewAdapter. initView inflates the layout, binds the adapter and registers this
 * window as its button callback, then sets a fixed 600-pixel height and starts dimming the host
 * window. When a voucher button is pressed the adapter calls setItemBtn, which forwards the
 * position and platform flag to the CouponPositionInterface and dismisses the popup, whose dismiss
 * listener restores the window brightness. couponPosition must be called before any button press,
 * because setItemBtn uses the listener without a null check.
 */
package com.bratalio.app.managercoming.widget;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.CouponWindowListViewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.PayOrderCartDataGoodsVoucherInfo;

import java.util.List;

public class CouponWindow extends PopupWindow implements CouponWindowListViewAdapter.BtnClickInterface{

    private Context context;
    private WindowManager.LayoutParams lp;
    private Window window;
    private View mMenuView;
    private ListView listview;
    private List<PayOrderCartDataGoodsVoucherInfo> voucher;
    private MyApplication myApplication;
    private CouponPositionInterface couponPositionInterface;
    private float goodsAllMoeny;
    private String[] voucher_code;
    private int shopPosition;
    private TextView coupon_window_txt;

    /**
     * goodsAllMoeny, voucher_code and shopPosition are not used by this class itself; they are
     * only passed on to the list adapter.
     */
    public CouponWindow(FragmentActivity activity, Window window, Application application,
                        List<PayOrderCartDataGoodsVoucherInfo> voucher, float goodsAllMoeny,
                        String[] voucher_code,int shopPosition) {
        super(activity);
        this.context = activity;
        this.window = window;
        myApplication = (MyApplication) application;
        this.voucher = voucher;
        this.goodsAllMoeny = goodsAllMoeny;
        this.voucher_code = voucher_code;
        this.shopPosition = shopPosition;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.item_coupon_window, null);

        listview = (ListView) mMenuView.findViewById(R.id.coupon_window_listview);
        coupon_window_txt = (TextView) mMenuView.findViewById(R.id.coupon_window_txt);
        CouponWindowListViewAdapter couponWindowListViewAdapter = new CouponWindowListViewAdapter(context,voucher,
                goodsAllMoeny,voucher_code,shopPosition);
        listview.setAdapter(couponWindowListViewAdapter);
        // Without this registration, voucher button presses would never reach setItemBtn.
        couponWindowListViewAdapter.itemBtnClick(this);


        // 设置弹出窗体的动画和View
        this.setAnimationStyle(R.style.my_popwindow_anim);
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(600);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // 实例化一个ColorDrawable颜色为全透明
        ColorDrawable cd = new ColorDrawable(0x000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(cd);
        // Shared LayoutParams that both fade animations write alpha into; it has to be read before
        // changeLight2Show starts.
        lp = window.getAttributes();

        // Dimming starts as soon as the window is built, before it is shown.
        changeLight2Show();

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                changeLight2close();
            }
        });
    }

    /**
     * Fades the host window from 0.85 back to full opacity over 300 ms by reapplying lp on each
     * frame.
     */
    public void changeLight2close() {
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

    /**
     * Fades the host window from full opacity down to 0.85 over 300 ms.
     */
    public void changeLight2Show() {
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
     * The choice is forwarded before dismiss, and dismiss then fires the dismiss listener, which
     * undoes the dimming.
     */
    @Override
    public void setItemBtn(int position,boolean isPlatform) {
        couponPositionInterface.setCouponPosition(position,isPlatform);
        dismiss();
    }

    /**
     * Registers the receiver of voucher choices; it must be set before the user presses any
     * voucher button.
     */
    public void couponPosition(CouponPositionInterface couponPositionInterface) {
        this.couponPositionInterface = couponPositionInterface;
    }

    public interface CouponPositionInterface{
        public void setCouponPosition(int position,boolean isPlatform);
    }

}
