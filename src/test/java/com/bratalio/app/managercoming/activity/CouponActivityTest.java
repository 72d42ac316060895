/*
 * Signs in as 13800000000 through the server's own login and opens the voucher screen, which asks
 * for the unused tab's first page as it opens. The tests check the three tab counts (7, 2 and 2),
 * paging to all seven unused vouchers, the used and expired tabs, and a sign-in elsewhere that
 * sends the user to the login screen. They also check pulls that end when a reply meets no network
 * or no server, and a tab switch made while a page is still loading. The server is stopped only
 * inside try/finally so later tests still share a running one.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static com.bratalio.app.managercoming.activity.AccountTesting.click;
import static com.bratalio.app.managercoming.activity.AccountTesting.open;
import static com.bratalio.app.managercoming.activity.OrderTesting.rows;
import static com.bratalio.app.managercoming.activity.OrderTesting.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.ServerTesting;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest extends ServerTesting {

    /**
     * Builds a new row view from the adapter with no view to reuse, so any row can be read whether
     * or not it is laid out. The row reads as money, condition and state.
     */
    private static String row(PullToRefreshGridView list, int i) {
        View v = list.getAdapter().getView(i, null, list.getRefreshableView());
        return text(v, R.id.item_coupon_money_txt) + " " + text(v, R.id.item_coupon_full_txt) + " " + text(v, R.id.item_isused_txt);
    }

    /**
     * The sign-in must come first, because the list is asked for as the screen opens.
     */
    private static CouponActivity opened() throws Exception {
        AccountTesting.signIn("13800000000", "123456");
        return open(CouponActivity.class, new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class));
    }

    @Test
    public void theThreeTabsListTheUsersVouchersPageByPage() throws Exception {
        AccountTesting.signIn("13800000000", "123456");
        CouponActivity coupons = open(CouponActivity.class, new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class));
        PullToRefreshGridView list = coupons.findViewById(R.id.coupon_listview);
        // Five of the seven unused vouchers make the first page.
        waitFor("the unused vouchers", () -> rows(list) == 5);
        assertEquals("未使用(7)", text(coupons.getWindow().getDecorView(), R.id.coupon_unused_txt));
        assertEquals("已使用(2)", text(coupons.getWindow().getDecorView(), R.id.coupon_used_txt));
        assertEquals("已过期(2)", text(coupons.getWindow().getDecorView(), R.id.coupon_past_txt));
        assertEquals("10 满100元可用 未使用", row(list, 0));
        list.setRefreshing(true);
        waitFor("the next page", () -> rows(list) == 7);
        // With all seven shown, the end-of-list message comes at once, without a wait.
        list.setRefreshing(true);
        assertEquals("已经是全部优惠卷", ShadowToast.getTextOfLatestToast());

        click(coupons, R.id.coupon_used_txt);
        waitFor("the used vouchers", () -> rows(list) == 2);
        assertEquals("10 满100元可用 已使用", row(list, 0));
        click(coupons, R.id.coupon_past_txt);
        waitFor("the expired vouchers", () -> rows(list) == 2);
        assertEquals("30 满200元可用 已过期", row(list, 0));
    }

    @Test
    public void aSignInElsewhereSendsToTheLoginWithItsWarning() throws Exception {
        AccountTesting.signIn("13800000000", "123456");
        // A second login on the server gives a new token, which leaves the stored one stale as a
        // sign-in on another device would.
        AccountTesting.post("wap_inter/member/login", "username", "13800000000", "password", "123456");
        CouponActivity coupons = open(CouponActivity.class, new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class));
        // peek leaves the intent in place for next() to take and check.
        waitFor("the login", () -> shadowOf(coupons).peekNextStartedActivity() != null);
        assertEquals("need", AccountTesting.next(coupons).getStringExtra("userState"));
        assertEquals("您的账号在其他地点登录,请您重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageThatDoesNotComeEndsThePullAndIsAskedForAgain() throws Exception {
        CouponActivity coupons = opened();
        PullToRefreshGridView list = coupons.findViewById(R.id.coupon_listview);
        waitFor("the unused vouchers", () -> rows(list) == 5);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The pull is started before the network goes, so its reply meets no network.
        list.setRefreshing(true);
        // the reply comes when the network has gone
        shadowOf(cm).setActiveNetworkInfo(null);
        waitForReplies();
        // The pull must end even though the reply could not be used.
        assertFalse(list.isRefreshing());

        shadowOf(cm).setActiveNetworkInfo(online);
        // From here on each pull fails for want of a server; the finally block restarts it for the
        // class's other tests.
        ShopServer.start().stop();
        try {
            list.setRefreshing(true);
            waitForReplies();
            assertFalse(list.isRefreshing());
            // 5 of 7 shown: the second page is asked for again, not taken as loaded
            list.setRefreshing(true);
            waitForReplies();
            assertNotEquals("已经是全部优惠卷", ShadowToast.getTextOfLatestToast());
        } finally {
            ShopServer.start();
        }
    }

    @Test
    public void aTabChosenWhileAPageLoadsListsOnlyItsOwnVouchers() throws Exception {
        CouponActivity coupons = opened();
        PullToRefreshGridView list = coupons.findViewById(R.id.coupon_listview);
        waitFor("the unused vouchers", () -> rows(list) == 5);
        // The pull for page 2 of the unused vouchers is still in flight when the used tab is
        // chosen.
        list.setRefreshing(true);
        click(coupons, R.id.coupon_used_txt);
        waitForReplies();
        // Only the two used vouchers show, so the late unused page was not added to them, and the
        // pull has ended.
        assertEquals(2, rows(list));
        assertEquals("10 满100元可用 已使用", row(list, 0));
        assertFalse(list.isRefreshing());
    }
}
