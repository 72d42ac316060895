/*
 * Checks the flash sale screen. Four one-hour slot buttons are labelled from the current hour, and
 * the chosen slot's items come in a paged list. It also covers no network, error replies and a
 * page lost in transit. The class has no ServerTesting base: it starts the shop server once for
 * all its tests and stops it after the last. Slot 1 needs two pages of two items, and a third pull
 * only reports that everything is shown.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.startApp;
import static com.bratalio.app.managercoming.AppTesting.texts;
import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static com.bratalio.app.managercoming.activity.OrderTesting.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.widget.Button;

import com.bratalio.app.managercoming.AppTesting;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MainEntry;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.service.APIService;
import com.bratalio.app.managercoming.utils.Utils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import shopserver.ShopServer;

/** The flash sale: four hourly slots from now, each listing the items on sale in it, paged. */
@RunWith(RobolectricTestRunner.class)
public class OneKillActivityTest {

    /**
     * Started once for every test in the class; the matching stop runs after the last test.
     */
    @BeforeClass
    public static void startServer() {
        ShopServer.start();
    }

    @Before
    public void setTheClock() {
        // the slots are read from Android's clock, which Robolectric starts in 1970: set it to the server's time
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @AfterClass
    public static void stopServer() {
        ShopServer.start().stop();
    }

    @Test
    public void theSlotsListTheirItemsPageAndOpenOne() {
        MainEntry home = startApp();
        home.findViewById(R.id.hometimeUprelative).performClick();
        OneKillActivity kill = Robolectric.buildActivity(OneKillActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Labels are hour:00 without padding and wrap at midnight: at h = 23 the first reads
        // "23:00-0:00".
        assertEquals(h + ":00-" + (h + 1) % 24 + ":00", ((Button) kill.findViewById(R.id.bt1)).getText().toString());
        // The fourth slot starts three hours on: at h = 22 it reads "1:00-2:00".
        assertEquals((h + 3) % 24 + ":00-" + (h + 4) % 24 + ":00", ((Button) kill.findViewById(R.id.bt4)).getText().toString());

        // slot 1: all four items, the one ending soonest (on sale for two hours) first
        PullToRefreshGridView grid = kill.findViewById(R.id.shop_goodslist_gridview);
        // A page holds two items, so four items need two pages.
        waitFor("slot 1", () -> rows(grid) == 2);
        assertTrue(texts(grid), texts(grid).contains("压榨花生油 5L") && texts(grid).contains("¥59.00"));
        grid.setRefreshing(true);
        waitFor("its second page", () -> rows(grid) == 4 && !grid.isRefreshing());
        grid.setRefreshing(true);
        // With all four shown, another pull only toasts 已经是全部商品.
        assertEquals("已经是全部商品", ShadowToast.getTextOfLatestToast());

        // slot 3: that item's sale is over by then
        Button bt1 = kill.findViewById(R.id.bt1);
        kill.findViewById(R.id.bt3).performClick();
        // bt1 is disabled while a slot loads, so bt1 enabled again marks the reply as handled.
        waitFor("slot 3", () -> rows(grid) == 2 && bt1.isEnabled());
        assertFalse(texts(grid), texts(grid).contains("压榨花生油"));
        // Clicks position 0 with no view; the started intent carries the goods code G1002.
        grid.getRefreshableView().performItemClick(null, 0, 0);
        Intent detail = shadowOf(kill).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G1002", detail.getStringExtra("code"));
    }

    @Test
    public void slotFourHoldsTheButtonsAndAnOfflinePullEnds() {
        OneKillActivity kill = Robolectric.buildActivity(OneKillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OneKillActivity.class)).setup().get();
        PullToRefreshGridView grid = kill.findViewById(R.id.shop_goodslist_gridview);
        Button bt1 = kill.findViewById(R.id.bt1);
        waitFor("slot 1", () -> rows(grid) == 2 && bt1.isEnabled());
        kill.findViewById(R.id.bt4).performClick();
        // Choosing a slot disables bt1 at once, before its reply arrives.
        assertFalse(bt1.isEnabled());
        waitFor("slot 4", () -> rows(grid) == 2 && bt1.isEnabled());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // In these tests a false argument starts the pull that reloads page 1, and true starts the
        // pull for the next page.
        grid.setRefreshing(false);
        assertEquals("当前网络不可用,请稍后重试", ShadowToast.getTextOfLatestToast());
        // The pull has already ended, with no wait, so the offline check comes before any request.
        assertFalse(grid.isRefreshing());
    }

    @Test
    public void anErrorReplyFreesTheSlotsAndEndsThePullAndAFailedPageIsAskedForAgain() {
        // a path the server doesn't serve: HTTP 404
        APIService served = AppTesting.callsTo(Utils.strUrl + "unserved/");
        OneKillActivity kill = Robolectric.buildActivity(OneKillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OneKillActivity.class)).setup().get();
        PullToRefreshGridView grid = kill.findViewById(R.id.shop_goodslist_gridview);
        Button bt1 = kill.findViewById(R.id.bt1);
        // Even an error reply must enable the slot buttons again.
        waitFor("the slot buttons", bt1::isEnabled);
        // The reload pull must end on the same error.
        grid.setRefreshing(false);
        waitFor("the pull's end", () -> !grid.isRefreshing());

        // Puts back the service that callsTo replaced, so the next pull reaches the server.
        MyApplication.apiService = served;
        grid.setRefreshing(false);
        waitFor("slot 1", () -> rows(grid) == 2 && !grid.isRefreshing());
        // Breaks the network again for the page 2 pull, then restores it.
        AppTesting.callsTo(Utils.strUrl + "unserved/");
        grid.setRefreshing(true);
        waitForReplies();
        MyApplication.apiService = served;
        grid.setRefreshing(true);
        // Four rows show that page 2 was asked for again after it failed.
        waitFor("its second page", () -> rows(grid) == 4);
    }
}
