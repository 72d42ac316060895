/*
 * Covers searching from the home title: an empty box is refused, and a keyword starts the search
 * screen with that keyword. The search screen pages its results with pull up and opens a result's
 * goods screen. An emptied box there goes to the server, which answers with the keyword prompt.
 * Two further tests check that a failed page is asked for again and that a screen started offline
 * shows results once the search button is tapped online. The server is started before each test,
 * because tests stop it mid-way, and stopped once after the class.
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
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MainEntry;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Search from the home title: the results, more on pull up, an empty box, a result opening its goods. */
@RunWith(RobolectricTestRunner.class)
public class HomeSerchActivityTest {

    @Before
    public void startServer() {
        // Each test starts the server, since a preceding test may have left it stopped.
        ShopServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // Static because `@AfterClass` runs once for the whole class; `start()` hands back the
        // server so it can be stopped.
        ShopServer.start().stop();
    }

    @Test
    public void theHomeTitleSearchesPagesAndOpensAResult() {
        MainEntry home = startApp();
        // On home, an empty box only shows the keyword prompt; the screen is not started.
        home.findViewById(R.id.glass_img).performClick();
        assertEquals("请输入您要搜索的商品", ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.public_title_edit_edt)).setText("水果");
        home.findViewById(R.id.glass_img).performClick();
        // The keyword reaches the search screen through the intent that home starts.
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeSerchActivity.class.getName(), sent.getComponent().getClassName());

        HomeSerchActivity search = Robolectric.buildActivity(HomeSerchActivity.class, sent).setup().get();
        PullToRefreshGridView grid = search.findViewById(R.id.shop_goodslist_gridview);
        waitFor("the first page", () -> rows(grid) == 3);
        String shown = texts(grid);
        // Results show their review-count text, and goods that do not match the keyword are left
        // out.
        assertTrue(shown, shown.contains("烟台红富士苹果") && shown.contains("条评论") && !shown.contains("T恤"));
        grid.setRefreshing(true);
        waitFor("the second page", () -> rows(grid) == 4 && !grid.isRefreshing());
        grid.setRefreshing(true);
        assertEquals("已经是全部商品", ShadowToast.getTextOfLatestToast());
        assertFalse(grid.isRefreshing());

        // Position 3, the fourth result, is the one with code G1014.
        grid.getRefreshableView().performItemClick(null, 3, 3);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G1014", detail.getStringExtra("code"));

        // an emptied box asks the server, which asks for a keyword
        ((EditText) search.findViewById(R.id.editTextView)).setText("");
        search.findViewById(R.id.glass_img).performClick();
        // The empty search also clears the grid to zero rows, not only the prompt.
        waitFor("the server's answer", () -> "请输入您要搜索的商品".equals(ShadowToast.getTextOfLatestToast()) && rows(grid) == 0);
    }

    @Test
    public void aFailedLoadEndsThePullAndTheNextPullLoadsItsPage() {
        // The `editview` extra carries the keyword, as home's search button puts it.
        Intent sent = new Intent(RuntimeEnvironment.getApplication(), HomeSerchActivity.class).putExtra("editview", "水果");
        HomeSerchActivity search = Robolectric.buildActivity(HomeSerchActivity.class, sent).setup().get();
        PullToRefreshGridView grid = search.findViewById(R.id.shop_goodslist_gridview);
        waitFor("the first page", () -> rows(grid) == 3);
        ShopServer.start().stop();
        grid.setRefreshing(true);
        // The pull is still running right after the call because the page load answers
        // asynchronously.
        assertTrue(grid.isRefreshing());
        waitFor("the pull to end", () -> !grid.isRefreshing());
        assertEquals("商品查询失败,请稍候重试", ShadowToast.getTextOfLatestToast());
        ShopServer.start();
        grid.setRefreshing(true);
        // The retry loads the page that failed, taking the grid from 3 to 4 rows.
        waitFor("the page that failed", () -> rows(grid) == 4 && !grid.isRefreshing());
    }

    @Test
    public void aSearchAfterAnOfflineStartShowsItsResults() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored after the offline start.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent sent = new Intent(RuntimeEnvironment.getApplication(), HomeSerchActivity.class).putExtra("editview", "水果");
        HomeSerchActivity search = Robolectric.buildActivity(HomeSerchActivity.class, sent).setup().get();
        View offline = search.findViewById(R.id.shop_goods_q_rl);
        PullToRefreshGridView grid = search.findViewById(R.id.shop_goodslist_gridview);
        // Started without a network, the screen shows its offline panel instead of loading.
        assertEquals(View.VISIBLE, offline.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, the search button reruns the search; the grid becomes visible and
        // the offline panel goes away.
        search.findViewById(R.id.glass_img).performClick();
        waitFor("the results", () -> rows(grid) == 3 && grid.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.getVisibility());
    }
}
