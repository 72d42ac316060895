/*
 * Shows a popup that lists area choices under a title and reports the tapped row back to the
 * caller. The constructor stores its inputs and runs initView, which inflates the layout, binds
 * the list to a CAWListViewAdapter and sizes the popup to half the screen height. Dimming of the
 * host window starts at construction, not when the popup is shown, and the dismiss listener fades
 * it back. Row taps go to the AreaPositionInterface given through setAreaPosition, which must be
 * set before the user taps, since onItemClick calls it without a null check.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.adapter.CAWListViewAdapter;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.ChooseAreaDataInfo;
import com.bratalio.app.managercoming.utils.DisplayUtil;

import java.util.List;

public class ChooseAddressWindow extends PopupWindow implements AdapterView.OnItemClickListener{

    private Context context;
    private WindowManager.LayoutParams lp;
    private Window window;
    private View mMenuView;
    private ListView listview;
    private CAWListViewAdapter cawListViewAdapter;
    private List<ChooseAreaDataInfo> data;
    private AreaPositionInterface areaPositionInterface;
    private MyApplication myApplication;
    private String name;
    private TextView choose_window_txt;

    /**
     * window is the host window whose alpha gets dimmed, and application must be a MyApplication
     * or the cast throws ClassCastException.
     */
    public ChooseAddressWindow(FragmentActivity activity, Window window, Application application, List<ChooseAreaDataInfo> data, String name) {
        super(activity);
        this.context = activity;
        this.window = window;
        this.data = data;
        this.name = name;
        this.myApplication = (MyApplication) application;
        initView();
        // The adapter is only created inside initView, so this call has to come after it.
        cawListViewAdapter.notifyDataSetChanged();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.item_choose_address_window, null);

        listview = (ListView) mMenuView.findViewById(R.id.choose_window_listview);
        choose_window_txt = (TextView) mMenuView.findViewById(R.id.choose_window_txt);
        choose_window_txt.setText(name);
        cawListViewAdapter = new CAWListViewAdapter(context,data,myApplication);
        listview.setAdapter(cawListViewAdapter);
        listview.setOnItemClickListener(this);


        // 设置弹出窗体的动画和View
        this.setAnimationStyle(R.style.my_popwindow_anim);
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight((int) (DisplayUtil.getMobileHeight(context) * 0.5));
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为全透明
        ColorDrawable cd = new ColorDrawable(0x000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(cd);
        // This one LayoutParams object is shared by both animations, which write alpha into it and
        // reapply it; it must be read before changeLight2Show runs.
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
     * Fades the host window from 0.85 back to full opacity over 300 ms; each frame copies the
     * animated value into lp.alpha and reapplies lp to the window.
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
     * Mirror of changeLight2close: fades the host window from full opacity to 0.85 over 300 ms.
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

    public void setAreaPosition(AreaPositionInterface areaPositionInterface) {
        this.areaPositionInterface =areaPositionInterface;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the row index and its view; position indexes the data list given to the
        // constructor.
        this.areaPositionInterface.getAreaPosition(position,view);
    }


    public interface AreaPositionInterface{
        public void getAreaPosition(int position, View view);
    }
}
