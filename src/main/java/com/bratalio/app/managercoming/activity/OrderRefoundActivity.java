/*
 * Holds one OrderRefoundFragment in the refound_view_content container under the refund/return
 * title. showFragment hides every known fragment in one transaction, then shows the fragment for
 * the given position, adding it first if none exists yet. Position 1 is the only one handled. The
 * commit uses commitAllowingStateLoss, so it goes through even after state is saved, though it can
 * then be lost on restore.
 */
package com.bratalio.app.managercoming.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.fragment.OrderRefoundFragment;

/**
 * 退换货
 */
public class OrderRefoundActivity extends BaseActivity implements View.OnClickListener {

    private FragmentManager fm;
    private OrderRefoundFragment orderRefoundFragment;

    /**
     * The position last passed to showFragment. 1 is the only value the switch handles.
     */
    private int currentIndex = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refound);
        application.addGoodsListActivity(this);
        initRefoundViews();
    }

    void initRefoundViews() {
        setMyTitle("退款/退货");
        setMyBtnBack();
        fm = this.getFragmentManager();
        // after a recreation the fragment manager has restored the fragment; it is shown, not added again
        orderRefoundFragment = (OrderRefoundFragment) fm.findFragmentById(R.id.refound_view_content);
        showFragment(currentIndex);
    }

    /**
     * 改变Fragment
     *
     * @param position
     */
    public void showFragment(int position) {
        FragmentTransaction ft = fm.beginTransaction();

        // Hiding first and then showing leaves the fragment visible. Any position other than 1
        // leaves it hidden.
        hideFragments(ft);

        switch (position) {
            case 1:
                currentIndex = 1;
                if (orderRefoundFragment != null)
                    ft.show(orderRefoundFragment);
                else {
                    orderRefoundFragment = new OrderRefoundFragment();
                    // The fragment is added only when neither the manager lookup nor an earlier
                    // call found one, so the container never holds two.
                    ft.add(R.id.refound_view_content, orderRefoundFragment);
                }
                break;
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏Fragment
     *
     * @param ft
     */
    public void hideFragments(FragmentTransaction ft) {
        if (orderRefoundFragment != null)
            ft.hide(orderRefoundFragment);
    }

    @Override
    public void onClick(View v) {

    }
}
