package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.activity.AccountTesting.click;
import static com.bratalio.app.managercoming.activity.AccountTesting.open;
import static com.bratalio.app.managercoming.activity.OrderTesting.rows;
import static com.bratalio.app.managercoming.activity.OrderTesting.text;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.ServerTesting;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest extends ServerTesting {

    private static String row(PullToRefreshGridView list, int i) {
        View v = list.getAdapter().getView(i, null, list.getRefreshableView());
        return text(v, R.id.item_coupon_money_txt) + " " + text(v, R.id.item_coupon_full_txt) + " " + text(v, R.id.item_isused_txt);
    }

    @Test
    public void theThreeTabsListTheUsersVouchersPageByPage() throws Exception {
        AccountTesting.signIn("13800000000", "123456");
        CouponActivity coupons = open(CouponActivity.class, new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class));
        PullToRefreshGridView list = coupons.findViewById(R.id.coupon_listview);
        waitFor("the unused vouchers", () -> rows(list) == 5);
        assertEquals("未使用(7)", text(coupons.getWindow().getDecorView(), R.id.coupon_unused_txt));
        assertEquals("已使用(2)", text(coupons.getWindow().getDecorView(), R.id.coupon_used_txt));
        assertEquals("已过期(2)", text(coupons.getWindow().getDecorView(), R.id.coupon_past_txt));
        assertEquals("10 满100元可用 未使用", row(list, 0));
        list.setRefreshing(true);
        waitFor("the next page", () -> rows(list) == 7);
        list.setRefreshing(true);
        assertEquals("已经是全部优惠卷", ShadowToast.getTextOfLatestToast());

        click(coupons, R.id.coupon_used_txt);
        waitFor("the used vouchers", () -> rows(list) == 2);
        assertEquals("10 满100元可用 已使用", row(list, 0));
        click(coupons, R.id.coupon_past_txt);
        waitFor("the expired vouchers", () -> rows(list) == 2);
        assertEquals("30 满200元可用 已过期", row(list, 0));
    }
}
