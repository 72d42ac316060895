/*
 * Drives ShopInfoActivity under Robolectric against ShopServer: how a store home is opened, how
 * its tabs page through goods, how a lost page is asked for again and how closing stops its
 * banner. store builds the activity from a storeId intent and openStore sets it up, while grid,
 * count, code and pullUp read a tab's PullToRefreshGridView or pull it. Replies land
 * asynchronously, so checks poll with waitFor, and waitForReplies drains requests still in flight.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.startApp;
import static com.bratalio.app.managercoming.AppTesting.texts;
import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.ServerTesting;
import com.bratalio.app.managercoming.base.MainEntry;
import com.bratalio.app.managercoming.info.ShopShowGoodsDataInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** The store home (header, slides, goods) and its tabs, opened as the home store block and the goods detail open it. */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoActivityTest extends ServerTesting {

    /** The intent BaseActivity/BaseFragment.toActivity sends: storeId in a Bundle. */
    /** The codes of a store's goods in the stand-in's catalogue, in its order. */
    static List<String> goodsOf(String storeId) {
        // Reads the server's catalogue directly, so expectations follow whatever goods it holds;
        // an id matching no store_id gives an empty list.
        List<String> codes = new ArrayList<>();
        for (JsonObject g : ShopServer.start().state().allGoods()) {
            if (storeId.equals(g.get("store_id").getAsString())) {
                codes.add(g.get("code").getAsString());
            }
        }
        return codes;
    }

    static ShopInfoActivity openStore(String storeId) {
        return store(storeId).setup().get();
    }

    /**
     * Returns the controller before any lifecycle step, so closingTheStoreStopsItsBanner can
     * choose how far to run it and then destroy it.
     */
    private static ActivityController<ShopInfoActivity> store(String storeId) {
        Bundle b = new Bundle();
        b.putString("storeId", storeId);
        return Robolectric.buildActivity(ShopInfoActivity.class, new Intent().putExtras(b));
    }

    /**
     * The id names the pull-to-refresh wrapper; its refreshable view is the inner grid, whose
     * adapter stays null until a tab's first page is bound.
     */
    private static ListAdapter grid(ShopInfoActivity shop, int id) {
        return ((PullToRefreshGridView) shop.findViewById(id)).getRefreshableView().getAdapter();
    }

    private static int count(ShopInfoActivity shop, int id) {
        ListAdapter a = grid(shop, id);
        return a == null ? 0 : a.getCount();
    }

    /**
     * Setting refreshing to true acts as the user's pull, which has the activity ask for its next
     * page; the rows arrive later, so callers wait on count.
     */
    private static void pullUp(ShopInfoActivity shop, int id) {
        ((PullToRefreshGridView) shop.findViewById(id)).setRefreshing(true);
    }

    private static String code(ShopInfoActivity shop, int id, int i) {
        return ((ShopShowGoodsDataInfo) grid(shop, id).getItem(i)).getCode();
    }

    @Test
    public void theHomeStoreBlockOpensTheStoreHomeWhoseGoodsOpenTheDetail() {
        MainEntry home = startApp();
        waitFor("the home store block", () -> texts(home.getWindow().getDecorView()).contains("长春优选百货店"));
        home.findViewById(R.id.homeShoprelative).performClick();
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), sent.getComponent().getClassName());

        ShopInfoActivity shop = Robolectric.buildActivity(ShopInfoActivity.class, sent).setup().get();
        GridView goods = shop.findViewById(R.id.shopMainFragmentGridView);
        // Store 1 is the one the home block opens, as its header name shows, so the grid should
        // hold all of its goods.
        List<String> codes = goodsOf("1");
        TextView name = shop.findViewById(R.id.shopName);
        // the header and the goods come in two replies
        waitFor("the store", () -> "长春优选百货店".contentEquals(name.getText()) && goods.getAdapter() != null
                && goods.getAdapter().getCount() == codes.size());
        // The dot row has one child per slide, so a count of 1 means the banner came with a single
        // slide.
        assertEquals("one dot a slide", 1, ((LinearLayout) shop.findViewById(R.id.ll_dot)).getChildCount());

        goods.performItemClick(null, 0, 0);
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(codes.get(0), detail.getStringExtra("code"));
        // With state shop, the detail's shop button finishes back to this store home, as the end
        // of this test checks; opened without state, as in the next test, it starts a new
        // ShopInfoActivity.
        assertEquals("shop", detail.getStringExtra("state"));

        GoodsInfoActivity goodsInfo = Robolectric.buildActivity(GoodsInfoActivity.class, detail).setup().get();
        View shopButton = goodsInfo.findViewById(R.id.goodinfo_shop_txt);
        // The shop button becomes enabled once the detail has loaded; clicking earlier would prove
        // nothing.
        waitFor("the goods detail", shopButton::isEnabled);
        shopButton.performClick();
        assertTrue("the shop button goes back to the store", goodsInfo.isFinishing());
    }

    @Test
    public void theGoodsDetailsShopButtonOpensItsStore() {
        Bundle b = new Bundle();
        // Only code is set, so the detail has no state and its shop button must open the goods'
        // store.
        b.putString("code", goodsOf("2").get(0));
        GoodsInfoActivity goodsInfo = Robolectric.buildActivity(GoodsInfoActivity.class, new Intent().putExtras(b)).setup().get();
        View shopButton = goodsInfo.findViewById(R.id.goodinfo_shop_txt);
        waitFor("the goods detail", shopButton::isEnabled);
        shopButton.performClick();
        Intent sent = shadowOf(goodsInfo).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), sent.getComponent().getClassName());

        ShopInfoActivity shop = Robolectric.buildActivity(ShopInfoActivity.class, sent).setup().get();
        TextView name = shop.findViewById(R.id.shopName);
        waitFor("the store header", () -> "时尚服饰数码店".equals(name.getText().toString()));
        // the store's other replies, which would land in the next test
        waitForReplies();
    }

    @Test
    public void theTabsPageThroughTheStoresGoods() {
        // Store 2 holds six goods served four to a page: page 1 gives 4, the second pull makes 6,
        // and a third finds nothing left.
        ShopInfoActivity shop = openStore("2");
        shop.findViewById(R.id.rb_allGoods).performClick();
        waitFor("page 1 of all goods", () -> count(shop, R.id.shop_all_goods_gridview) == 4);
        pullUp(shop, R.id.shop_all_goods_gridview);
        waitFor("page 2 of all goods", () -> count(shop, R.id.shop_all_goods_gridview) == 6);
        assertEquals("G1012", code(shop, R.id.shop_all_goods_gridview, 5));
        pullUp(shop, R.id.shop_all_goods_gridview);
        // Checked with no wait: once every goods is shown, the pull raises this toast at once.
        assertEquals("已经是全部商品", ShadowToast.getTextOfLatestToast());

        shop.findViewById(R.id.rb_hotGoods).performClick();
        waitFor("the hot goods", () -> count(shop, R.id.shop_hot_goods_gridview) == 4);
        assertEquals("best seller first", "G1010", code(shop, R.id.shop_hot_goods_gridview, 0));

        shop.findViewById(R.id.rb_newss).performClick();
        // The new-goods list groups goods by date, one row per date with its goods: 3 dates on
        // page 1, a fourth on page 2.
        waitFor("page 1 of the new goods", () -> count(shop, R.id.shop_new_listview) == 3);
        pullUp(shop, R.id.shop_new_listview);
        waitFor("page 2 of the new goods", () -> count(shop, R.id.shop_new_listview) == 4);
        @SuppressWarnings("unchecked")
        Map.Entry<String, ?> last = (Map.Entry<String, ?>) grid(shop, R.id.shop_new_listview).getItem(3);
        assertEquals("2024-05-18", last.getKey());
        assertEquals(2, ((java.util.List<?>) last.getValue()).size());
        pullUp(shop, R.id.shop_new_listview);
        assertEquals("已经是全部商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTwoTabRowsStayCheckedAlike() {
        // Each tab here has a radio in the in-page row and a twin in the floating row, rb_main and
        // rb_mains for instance; a click in either must check both.
        ShopInfoActivity shop = openStore("1");
        RadioButton main = shop.findViewById(R.id.rb_main);
        RadioButton mains = shop.findViewById(R.id.rb_mains);
        RadioButton all = shop.findViewById(R.id.rb_allGoods);
        RadioButton alls = shop.findViewById(R.id.rb_allGoodss);
        all.performClick();
        assertTrue(alls.isChecked());
        main.performClick();
        assertTrue("the floating row follows the in-page row back to the home tab", mains.isChecked());
        // The radios change at once but the shown page follows later, so the wait is on the grid
        // being visible.
        waitFor("the store home", () -> shop.findViewById(R.id.shopMainFragmentGridView).isShown());
        alls.performClick();
        assertTrue(all.isChecked());
        waitFor("all goods again", () -> shop.findViewById(R.id.shop_all_goods_gridview).isShown());
        assertEquals(View.GONE, shop.findViewById(R.id.activityShopInfoContent1).getVisibility());
    }

    /** Each goods tab, its first page lost and then a later one: the next pull asks for the lost page. */
    @Test
    public void aTabAsksForAPageThatFailedOnTheNextPull() {
        // Stopped before the store opens, so the store's own requests and each tab's first page
        // fail.
        ShopServer.start().stop();
        try {
            ShopInfoActivity shop = openStore("2");
            int[][] tabs = {{R.id.rb_allGoods, R.id.shop_all_goods_gridview, 4, 6},
                    {R.id.rb_hotGoods, R.id.shop_hot_goods_gridview, 4, 6}, {R.id.rb_newss, R.id.shop_new_listview, 3, 4}};
            for (int[] tab : tabs) {
                shop.findViewById(tab[0]).performClick();
                // Lets the failed first-page request finish while the server is down, before it is
                // started again.
                waitForReplies();
                PullToRefreshGridView grid = shop.findViewById(tab[1]);
                ShopServer.start();
                pullUp(shop, tab[1]);
                // The page-1 count shows the pull asked again for the lost first page; refreshing
                // must also end before the next pull.
                waitFor("page 1", () -> count(shop, tab[1]) == tab[2] && !grid.isRefreshing());
                ShopServer.start().stop();
                pullUp(shop, tab[1]);
                waitFor("the failed pull's end", () -> !grid.isRefreshing());
                // A failed page ends the pull and shows the failure toast.
                assertEquals("数据获取失败,请稍候重试", ShadowToast.getTextOfLatestToast());
                ShopServer.start();
                pullUp(shop, tab[1]);
                // Reaching the page-2 total shows the failed page 2 was asked for again.
                waitFor("page 2", () -> count(shop, tab[1]) == tab[3]);
                ShopServer.start().stop();
            }
        } finally {
            ShopServer.start();
        }
    }

    /** The store closed while its banner rolls, and closed before the store and its new goods come: no banner rolls on. */
    @Test
    public void closingTheStoreStopsItsBanner() {
        ActivityController<ShopInfoActivity> store = store("1").setup();
        LinearLayout dots = store.get().findViewById(R.id.ll_dot);
        waitFor("the banner", () -> dots.getChildCount() == 1);
        ViewPager banner = store.get().findViewById(R.id.vp);
        int shown = banner.getCurrentItem();
        store.pause().stop().destroy();
        // Advances the paused main looper's clock by four seconds, running every post due
        // meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(shown, banner.getCurrentItem());

        // Resumed without setup's visible step and destroyed before its replies are drained, so
        // the store's data lands only after close.
        ActivityController<ShopInfoActivity> early = store("1").create().start().resume();
        ViewPager none = early.get().findViewById(R.id.vp);
        early.get().findViewById(R.id.rb_newss).performClick();
        // Runs the tab switch now, so the new-goods tab sends its request before destroy.
        early.get().getFragmentManager().executePendingTransactions();
        early.pause().stop().destroy();
        waitForReplies();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, none.getCurrentItem());
    }
}
