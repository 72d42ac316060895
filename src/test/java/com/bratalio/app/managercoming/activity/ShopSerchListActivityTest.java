/*
 * Tests ShopSerchListActivity, reached from a store home's search box or built straight from
 * storeId and editview extras. results reads the adapter of the PullToRefreshGridView, which is
 * null until the first reply, and expected results come from ShopServer's state. The tests cover a
 * blank query, trimming, a query with no match, and pulls that fail or lose their reply.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.ServerTesting;
import com.bratalio.app.managercoming.info.ShopShowGoodsDataInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Searching a store's goods from the store's own search box. */
@RunWith(RobolectricTestRunner.class)
public class ShopSerchListActivityTest extends ServerTesting {

    private static ListAdapter results(ShopSerchListActivity a) {
        return ((PullToRefreshGridView) a.findViewById(R.id.shop_goodslist_gridview)).getRefreshableView().getAdapter();
    }

    @Test
    public void theStoreSearchBoxListsTheStoresMatchingGoods() {
        ShopInfoActivity shop = ShopInfoActivityTest.openStore("1");
        shop.findViewById(R.id.glass_img).performClick();
        // An empty box is refused with a toast on the spot, and no activity is started.
        assertEquals("请输入您要搜索的商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shop).getNextStartedActivity());

        ((EditText) shop.findViewById(R.id.editTextView)).setText(" 米 ");
        shop.findViewById(R.id.glass_img).performClick();
        Intent sent = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopSerchListActivity.class.getName(), sent.getComponent().getClassName());
        // The query is trimmed before it is sent as editview.
        assertEquals("米", sent.getStringExtra("editview"));

        ShopSerchListActivity search = Robolectric.buildActivity(ShopSerchListActivity.class, sent).setup().get();
        waitFor("the results", () -> results(search) != null);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < results(search).getCount(); i++) {
            shown.add(((ShopShowGoodsDataInfo) results(search).getItem(i)).getCode());
        }
        // Expected: store 1's goods whose title contains the query, in catalogue order; comparing
        // lists checks order as well as membership.
        List<String> matching = new ArrayList<>();
        for (String code : ShopInfoActivityTest.goodsOf("1")) {
            if (ShopServer.start().state().goods(code).get("title").getAsString().contains("米")) {
                matching.add(code);
            }
        }
        // Keeps the test from passing when both lists come out empty.
        assertTrue(shown.contains("G1003"));
        assertEquals(matching, shown);
    }

    @Test
    public void anEmptyBoxOrNoMatchIsToldInAToast() {
        Intent sent = new Intent();
        sent.putExtra("storeId", "2");
        sent.putExtra("editview", "T恤");
        ShopSerchListActivity search = Robolectric.buildActivity(ShopSerchListActivity.class, sent).setup().get();
        waitFor("the results", () -> results(search) != null && results(search).getCount() == 1);

        EditText box = search.findViewById(R.id.editTextView);
        // A whitespace-only box is refused with its own toast, checked without waiting.
        box.setText("  ");
        search.findViewById(R.id.glass_img).performClick();
        assertEquals("请输入要查询的商品", ShadowToast.getTextOfLatestToast());

        box.setText("苹果");
        search.findViewById(R.id.glass_img).performClick();
        waitFor("the server's answer", () -> "没有找到相关商品".equals(ShadowToast.getTextOfLatestToast()));
        // The earlier single result is cleared, so the grid ends empty rather than keeping the
        // last search's rows.
        assertEquals("another store's goods are not found", 0, results(search).getCount());
    }

    /** A pull whose page fails, or whose reply meets the network gone, ends; the next pull brings that page. */
    @Test
    public void aPageThatDidNotComeIsAskedForAgain() {
        // An empty query lists all of store 1's goods, four to a page.
        Intent sent = new Intent().putExtra("storeId", "1").putExtra("editview", "");
        ShopSerchListActivity search = Robolectric.buildActivity(ShopSerchListActivity.class, sent).setup().get();
        PullToRefreshGridView grid = search.findViewById(R.id.shop_goodslist_gridview);
        waitFor("page 1", () -> results(search) != null && results(search).getCount() == 4);
        // With the server down the pull fails, and it must still end so another pull can start.
        ShopServer.start().stop();
        grid.setRefreshing(true);
        waitFor("the failed pull to end", () -> !grid.isRefreshing());
        ShopServer.start();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        grid.setRefreshing(true);
        // The network is taken away just after the pull starts, so its reply arrives while the app
        // sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        waitFor("the dropped reply to end the pull", () -> !grid.isRefreshing());
        shadowOf(cm).setActiveNetworkInfo(online);
        grid.setRefreshing(true);
        // Eight rows mean page 2 came, so neither earlier pull moved the page on.
        waitFor("page 2", () -> results(search).getCount() == 8 && !grid.isRefreshing());
    }
}
