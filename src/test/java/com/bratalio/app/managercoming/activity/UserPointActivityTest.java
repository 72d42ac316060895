/*
 * Tests the points page: the balance, the income and spending lists that page on each pull, and
 * the daily sign-in. Each test signs in the phone account against a freshly started ShopServer,
 * which is stopped afterwards. text reads a TextView and row renders the adapter's row i as title
 * and amount; rows comes from OrderTesting. The last test sends calls to NO_SERVER for one pull
 * and then puts the saved APIService back.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static com.bratalio.app.managercoming.activity.AccountTesting.click;
import static com.bratalio.app.managercoming.activity.AccountTesting.open;
import static com.bratalio.app.managercoming.activity.OrderTesting.rows;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bratalio.app.managercoming.AppTesting;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.service.APIService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class UserPointActivityTest {

    @Before
    public void signIn() throws Exception {
        ShopServer.start();
        AccountTesting.signIn("13800000000", "123456");
    }

    @After
    public void stopServer() {
        ShopServer.start().stop();
    }

    private static String text(UserPointActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Row i as shown: title, then the amount. */
    private static String row(PullToRefreshGridView list, int i) {
        // With no convertView the adapter builds a fresh row, so the text reflects position i
        // whether or not it is on screen.
        View v = list.getAdapter().getView(i, null, list.getRefreshableView());
        return ((TextView) v.findViewById(R.id.item_userpoint_title_txt)).getText() + " "
                + ((TextView) v.findViewById(R.id.item_userpoint_txt)).getText();
    }

    @Test
    public void theBalanceAndTheIncomeAndSpendingListsPage() {
        UserPointActivity points = open(UserPointActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserPointActivity.class));
        PullToRefreshGridView list = points.findViewById(R.id.goods_gridview);
        // Income comes 10 rows a page, and the button's text shows the day's sign-in state.
        waitFor("the income and the day's sign-in state", () -> rows(list) == 10 && "签到+5积分".equals(text(points, R.id.sign_in_img)));
        assertEquals("200", text(points, R.id.user_point_txt));
        assertEquals("购物获得积分 +70", row(list, 0));
        list.setRefreshing(true);
        // Twelve rows in all, so the third pull finds nothing left and toasts at once.
        waitFor("the next page", () -> rows(list) == 12);
        assertEquals("注册赠送积分 +100", row(list, 11));
        list.setRefreshing(true);
        assertEquals("数据加载完成", ShadowToast.getTextOfLatestToast());

        // The spending tab replaces the list with its own rows.
        click(points, R.id.user_point_out_txt);
        waitFor("the spending", () -> rows(list) == 1);
        assertEquals("订单抵扣积分 -20", row(list, 0));
    }

    @Test
    public void signingInForTheDayAddsPointsOnce() {
        UserPointActivity points = open(UserPointActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserPointActivity.class));
        PullToRefreshGridView list = points.findViewById(R.id.goods_gridview);
        waitFor("the income and the day's sign-in state", () -> rows(list) == 10 && "签到+5积分".equals(text(points, R.id.sign_in_img)));
        click(points, R.id.sign_in_img);
        // Signing in adds 5 to the balance of 200.
        waitFor("the new balance", () -> "205".equals(text(points, R.id.user_point_txt)));
        assertEquals("签到成功,获得5积分", ShadowToast.getTextOfLatestToast());
        assertEquals("已签到", text(points, R.id.sign_in_img));
        // The list reloads its first page: the sign-in record leads and the former first row moves
        // down, still 10 rows.
        assertEquals(10, rows(list));
        assertEquals("每日签到 +5", row(list, 0));
        assertEquals("购物获得积分 +70", row(list, 1));

        click(points, R.id.sign_in_img);
        // The server refuses a second sign-in the same day.
        waitFor("the refusal", () -> "今天已经签到过了,明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        UserPointActivity again = open(UserPointActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserPointActivity.class));
        waitFor("the sign-in state", () -> "已签到".equals(text(again, R.id.sign_in_img)) && "205".equals(text(again, R.id.user_point_txt)));
        // The server's record holds 205, so the points were added once.
        assertEquals(205, ShopServer.start().state().user("1001").points);
    }

    /** A page lost on the network comes with the next pull; the spending tab pages by its own totals. */
    @Test
    public void aLostPageComesWithTheNextPullAndSpendingPagesByItsOwnTotals() {
        UserPointActivity points = open(UserPointActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserPointActivity.class));
        PullToRefreshGridView list = points.findViewById(R.id.goods_gridview);
        waitFor("the income", () -> rows(list) == 10);
        // callsTo returns the service in use, which is put back after the lost pull.
        APIService served = AppTesting.callsTo(AppTesting.NO_SERVER);
        list.setRefreshing(true);
        waitForReplies();
        MyApplication.apiService = served;
        list.setRefreshing(true);
        // The next pull still brings page 2, the one that was lost.
        waitFor("the next page", () -> rows(list) == 12);

        click(points, R.id.user_point_out_txt);
        waitFor("the spending", () -> rows(list) == 1);
        // Cleared so the assertion sees only the toast from this pull.
        ShadowToast.reset();
        list.setRefreshing(true);
        // Spending's one row is its whole total, so the pull ends at once, unaffected by income's
        // twelve.
        assertEquals("数据加载完成", ShadowToast.getTextOfLatestToast());
    }
}
