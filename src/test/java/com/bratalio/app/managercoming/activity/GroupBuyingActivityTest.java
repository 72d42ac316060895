/*
 * Checks today's group-buy screen, reached from the home tile or started directly, against the
 * local shop server. The grid pages two rows at a time through a pull up. It reloads to the first
 * page on a pull down and opens the goods screen with the tapped item's code. Two further tests
 * take the network or the server away mid-use and check that the pull ends and, for the server,
 * that the same page is asked for again.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.startApp;
import static com.bratalio.app.managercoming.AppTesting.texts;
import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.activity.OrderTesting.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.ServerTesting;
import com.bratalio.app.managercoming.base.MainEntry;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Today's group buys: paged, reloaded by a pull down, an item opening its goods. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyingActivityTest extends ServerTesting {

    @Test
    public void theGroupBuysPageReloadAndOpenOne() {
        MainEntry home = startApp();
        // The home tile only starts the screen; the test builds it from the intent that home
        // started.
        home.findViewById(R.id.homerelative02).performClick();
        GroupBuyingActivity group = Robolectric.buildActivity(GroupBuyingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("今日团购", ((TextView) group.findViewById(R.id.my_title_name)).getText().toString());
        PullToRefreshGridView grid = group.findViewById(R.id.shop_goodslist_gridview);
        // Rows are counted with `rows` from `OrderTesting`; the first page fills two.
        waitFor("the first page", () -> rows(grid) == 2);
        assertTrue(texts(grid), texts(grid).contains("东北大米 10kg") && texts(grid).contains("¥49.90"));
        grid.setRefreshing(true);
        // A pull up adds the second page, taking the grid from 2 to 4 rows.
        waitFor("the second page", () -> rows(grid) == 4 && !grid.isRefreshing());
        grid.setRefreshing(true);
        // With no page left, a further pull up shows the all-goods toast.
        assertEquals("已经是全部商品", ShadowToast.getTextOfLatestToast());
        // `setRefreshing(false)` drives a pull down, which reloads page 1 and drops the grid back
        // to 2 rows.
        grid.setRefreshing(false);
        waitFor("the reload", () -> rows(grid) == 2 && !grid.isRefreshing());

        // Position 1 is the second item; its code goes to the goods screen as the `code` extra.
        grid.getRefreshableView().performItemClick(null, 1, 1);
        Intent detail = shadowOf(group).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G1008", detail.getStringExtra("code"));
    }

    @Test
    public void anOfflinePullDownEnds() {
        GroupBuyingActivity group = Robolectric.buildActivity(GroupBuyingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupBuyingActivity.class)).setup().get();
        PullToRefreshGridView grid = group.findViewById(R.id.shop_goodslist_gridview);
        waitFor("the first page", () -> rows(grid) == 2);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the screen treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The offline pull down is refused before any call: the toast and the ended pull are
        // checked without waiting.
        grid.setRefreshing(false);
        assertEquals("当前网络不可用,请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(grid.isRefreshing());
    }

    @Test
    public void aPageThatFailsIsAskedForAgain() {
        GroupBuyingActivity group = Robolectric.buildActivity(GroupBuyingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupBuyingActivity.class)).setup().get();
        PullToRefreshGridView grid = group.findViewById(R.id.shop_goodslist_gridview);
        waitFor("the first page", () -> rows(grid) == 2);
        // Stopping the server makes the next page call fail.
        ShopServer.start().stop();
        grid.setRefreshing(true);
        waitFor("the failure", () -> !grid.isRefreshing());
        ShopServer.start();
        grid.setRefreshing(true);
        // After a restart the pull asks for the page that failed, taking the grid from 2 to 4
        // rows.
        waitFor("the second page", () -> rows(grid) == 4 && !grid.isRefreshing());
    }
}
