/*
 * Tests the refund list that OrderRefoundActivity shows through OrderRefoundFragment, for a user
 * signed in with OrderTesting's signIn. The grid is paged by pulls: the first load gives five rows
 * and the next page adds a sixth. The tests check the row labels and the link to order details,
 * check that a recreated activity holds one visible list fragment, and check that a page which
 * failed while the server was stopped is asked for again. The last test checks that a reply
 * arriving after the screen is gone is taken without a crash.
 */
package com.bratalio.app.managercoming.fragment;

import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static com.bratalio.app.managercoming.activity.OrderTesting.row;
import static com.bratalio.app.managercoming.activity.OrderTesting.rows;
import static com.bratalio.app.managercoming.activity.OrderTesting.signIn;
import static com.bratalio.app.managercoming.activity.OrderTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.ServerTesting;
import com.bratalio.app.managercoming.activity.AccountTesting;
import com.bratalio.app.managercoming.activity.MyOrderInfoActivity;
import com.bratalio.app.managercoming.activity.OrderRefoundActivity;
import com.bratalio.app.managercoming.info.MyOrderRefoundDataInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderRefoundFragmentTest extends ServerTesting {

    /**
     * Reads the data object behind row i from the grid's adapter, whether or not a view exists for
     * that row.
     */
    private static MyOrderRefoundDataInfo item(PullToRefreshGridView grid, int i) {
        return (MyOrderRefoundDataInfo) grid.getAdapter().getItem(i);
    }

    @Test
    public void theRefundsShowTheirStatesAndMorePagesAreAdded() throws Exception {
        signIn();
        // The state extra refund is passed here and in the paging tests; the recreate test passes
        // no extra.
        Intent intent = new Intent().putExtra("state", "refund");
        OrderRefoundActivity a = Robolectric.buildActivity(OrderRefoundActivity.class, intent).setup().get();
        PullToRefreshGridView grid = a.findViewById(R.id.order_refound_listview);
        // The adapter can be null until the first reply is handled, so it is checked before the
        // count.
        waitFor("page 1", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        // Checks row 0's raw refund_state of 0 together with the label its row shows, tying that
        // state code to that text.
        assertEquals(0, item(grid, 0).getRefund_state());
        View first = row(grid, 0);
        assertEquals("待审核", text(first, R.id.item_order_state_txt));
        assertEquals("退款单", text(first, R.id.item_refund_channel));
        assertEquals("驳回", text(row(grid, 2), R.id.item_order_state_txt));

        // Starts a pull, which here loads the second page and brings the grid to six rows.
        grid.setRefreshing(true);
        waitFor("page 2", () -> grid.getAdapter().getCount() == 6);
        assertEquals("3003", item(grid, 0).getOrder_id());
        View last = row(grid, 5);
        assertEquals("拒收单", text(last, R.id.item_refund_channel));
        // Tapping the order number in the sixth row starts MyOrderInfoActivity with that row's
        // order_id, 3000.
        last.findViewById(R.id.item_order_order_num_txt).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(MyOrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3000", detail.getStringExtra("order_id"));
    }

    @Test
    public void aRecreatedScreenShowsOneRefundList() throws Exception {
        signIn();
        ActivityController<OrderRefoundActivity> c = Robolectric.buildActivity(OrderRefoundActivity.class, new Intent()).setup();
        // Recreating restores the fragments the activity had; exactly one visible
        // OrderRefoundFragment must remain, not a restored one plus a newly added one.
        c.recreate();
        List<Fragment> lists = new ArrayList<>();
        for (Fragment f : c.get().getFragmentManager().getFragments()) {
            if (f instanceof OrderRefoundFragment) {
                lists.add(f);
            }
        }
        assertEquals(1, lists.size());
        assertTrue(lists.get(0).isVisible());
    }

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextPull() throws Exception {
        signIn();
        // The server is stopped before the screen opens, so the first page's request fails.
        ShopServer.start().stop();
        try {
            OrderRefoundActivity a = Robolectric.buildActivity(OrderRefoundActivity.class,
                    new Intent().putExtra("state", "refund")).setup().get();
            PullToRefreshGridView grid = a.findViewById(R.id.order_refound_listview);
            waitForReplies();
            ShopServer.start();
            // Signs in again once the server is back, before the pull that retries.
            signIn();
            grid.setRefreshing(true);
            // The pull after a failed first load must still fetch page 1: five rows, and the
            // refresh indicator cleared.
            waitFor("page 1", () -> rows(grid) == 5 && !grid.isRefreshing());

            ShopServer.start().stop();
            grid.setRefreshing(true);
            // With the server stopped again, the pull for page 2 ends with the failure toast.
            waitFor("the failed pull's end", () -> !grid.isRefreshing());
            assertEquals("数据获取失败,请稍候重试", ShadowToast.getTextOfLatestToast());
            ShopServer.start();
            signIn();
            grid.setRefreshing(true);
            // The next pull asks for page 2 again, which brings the grid from five rows to six.
            waitFor("page 2", () -> rows(grid) == 6);
        } finally {
            // Restarts the server whatever happened, so the test never ends with it stopped.
            ShopServer.start();
        }
    }

    /** A user with no refunds closes the screen before the (empty) list comes: its reply is taken without a crash. */
    @Test
    public void closingTheScreenBeforeAnEmptyListArrives() throws Exception {
        // Signs in a different user directly, not through OrderTesting's signIn, whose user has
        // refunds, so the list that comes back is empty.
        AccountTesting.signIn("13600000002", "123456");
        // create and start send the request, then stop and destroy end the activity before
        // waitForReplies lets the reply arrive.
        Robolectric.buildActivity(OrderRefoundActivity.class, new Intent().putExtra("state", "refund"))
                .create().start().stop().destroy();
        waitForReplies();
    }
}
