/*
 * Drives the goods list of column "1" through the real screen against the local shop server.
 * `codes` reads the grid's item codes and `pick` chooses an entry from the shared sort/filter
 * drop-down. The first test walks paging, then sales and price order, a search, a sort entry, a
 * brand and a search with no match, each time waiting for the grid to reach an exact list. The
 * second test takes the server down mid-paging and checks that the failed page is the one asked
 * for again.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.ServerTesting;
import com.bratalio.app.managercoming.info.GoodListDetailInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** A column's goods (as the category banner opens them): pages, sort, sales, price, brand and search. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest extends ServerTesting {

    /**
     * Returns the grid's item codes in adapter order. The `a != null` check in the loop condition
     * turns "no adapter yet" into an empty list, so the waits can poll before the first page
     * arrives.
     */
    private static List<String> codes(PullToRefreshGridView grid) {
        List<String> out = new ArrayList<>();
        ListAdapter a = grid.getRefreshableView().getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(((GoodListDetailInfo) a.getItem(i)).getCode());
        }
        return out;
    }

    /**
     * Shows a header's current label as plain text, for comparing with expected strings.
     */
    private static String text(GoodsListActivity list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    /**
     * Opens the drop-down under `header` (both headers fill the same `listViewSort`), then picks
     * the first row whose `textName` equals `label`.
     */
    private static void pick(GoodsListActivity list, int header, String label) {
        list.findViewById(header).performClick();
        ListView choices = list.findViewById(R.id.listViewSort);
        // Rows are inflated fresh with `getView(i, null, …)` just to read their text, because the
        // list has no laid-out children to search.
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            TextView row = choices.getAdapter().getView(i, null, choices).findViewById(R.id.textName);
            if (label.equals(row.getText().toString())) {
                choices.performItemClick(null, i, i);
                return;
            }
        }
        // Runs only when no row matched, so a renamed or missing entry fails the test here rather
        // than as a later timeout.
        throw new AssertionError(label + " not offered");
    }

    @Test
    public void theColumnsGoodsPageAndFollowTheFilters() {
        // The `column_id` extra chooses which column's goods the screen loads.
        Intent sent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("column_id", "1");
        ActivityController<GoodsListActivity> screen = Robolectric.buildActivity(GoodsListActivity.class, sent).setup();
        GoodsListActivity list = screen.get();
        PullToRefreshGridView grid = list.findViewById(R.id.goods_gridview);
        // The first page holds six goods, with G1001 first.
        waitFor("page 1", () -> codes(grid).size() == 6);
        assertEquals("G1001", codes(grid).get(0));
        // The four header labels, joined by single spaces, as the screen shows them before any
        // choice.
        assertEquals("综合 销量 价格 品牌", text(list, R.id.textViewSort) + " " + text(list, R.id.textSalesVolume)
                + " " + text(list, R.id.textPrice) + " " + text(list, R.id.textViewBrand));
        // `setRefreshing(true)` drives a pull up. Page 2 adds one item (6 to 7), and the wait also
        // needs the pull to have ended.
        grid.setRefreshing(true);
        waitFor("page 2", () -> codes(grid).size() == 7 && !grid.isRefreshing());
        // A pull past the last page loads nothing. It shows the all-loaded toast and ends the pull
        // at once, so no wait is needed.
        grid.setRefreshing(true);
        assertEquals("数据加载完成", ShadowToast.getTextOfLatestToast());
        assertFalse(grid.isRefreshing());

        // A new sort reloads from page 1, so the count drops back from 7 to 6.
        list.findViewById(R.id.relativeSalesVolum).performClick();
        waitFor("best sellers first", () -> codes(grid).size() == 6 && codes(grid).get(1).equals("G1002"));
        list.findViewById(R.id.relativePrice).performClick();
        // Price order, cheapest first, places G1002, G1001 and G1014 at the top.
        waitFor("cheapest first", () -> codes(grid).size() == 6 && codes(grid).subList(0, 3).equals(List.of("G1002", "G1001", "G1014")));
        // a search keeps the order chosen
        ((EditText) list.findViewById(R.id.editTextView)).setText("米 ");
        // The trailing space in the keyword is part of the search.
        list.findViewById(R.id.glass_img).performClick();
        waitFor("the rice", () -> codes(grid).equals(List.of("G1003", "G1015")));
        // A sort entry picked from the drop-down also keeps the current keyword and reloads page
        // 1.
        pick(list, R.id.textViewSort, "新品");
        waitFor("newest first", () -> codes(grid).size() == 6 && codes(grid).get(0).equals("G1015"));
        // Picking a brand narrows the list to that brand's two goods.
        pick(list, R.id.textViewBrand, "南方果业");
        waitFor("one brand", () -> codes(grid).equals(List.of("G1002", "G1014")));

        ((EditText) list.findViewById(R.id.editTextView)).setText("耳机");
        list.findViewById(R.id.glass_img).performClick();
        // A search with no match shows a toast and leaves the grid empty rather than keeping the
        // old results.
        waitFor("nothing in this column", () -> "没有对应的商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, codes(grid).size());
        screen.destroy();
    }

    @Test
    public void aPageThatFailsIsAskedForAgain() {
        Intent sent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("column_id", "1");
        ActivityController<GoodsListActivity> screen = Robolectric.buildActivity(GoodsListActivity.class, sent).setup();
        PullToRefreshGridView grid = screen.get().findViewById(R.id.goods_gridview);
        waitFor("page 1", () -> codes(grid).size() == 6);
        // `start()` returns the running server, so `start().stop()` takes it down for the next
        // pull.
        ShopServer.start().stop();
        grid.setRefreshing(true);
        // The failed page shows the query-failed toast and must also end the pull, or the next
        // `setRefreshing(true)` could not start a new one.
        waitFor("the failure", () -> "商品查询失败,请稍候重试".equals(ShadowToast.getTextOfLatestToast()) && !grid.isRefreshing());
        ShopServer.start();
        grid.setRefreshing(true);
        // The retry fetches page 2 again (6 to 7), so the failed page was not counted as loaded.
        waitFor("page 2", () -> codes(grid).size() == 7 && !grid.isRefreshing());
        screen.destroy();
    }
}
