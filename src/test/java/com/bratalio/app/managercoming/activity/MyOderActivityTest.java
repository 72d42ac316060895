/*
 * Exercises the order list screens against the shop server: paging, the per-row buttons, tab
 * switching, and recovery after a failed pull. MyOderActivity lists all orders of the signed-in
 * user five at a time, highest order id first. OrderStateActivity, given a "state" extra, lists
 * one state; here that is finished orders waiting for a review. Checks read both the grid
 * adapter's items and the server's records, so a row that only changes on screen would fail.
 * Failure cases break the network either by stopping the server or by swapping the app's API
 * service, then restore it and pull again.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static com.bratalio.app.managercoming.activity.OrderTesting.record;
import static com.bratalio.app.managercoming.activity.OrderTesting.records;
import static com.bratalio.app.managercoming.activity.OrderTesting.row;
import static com.bratalio.app.managercoming.activity.OrderTesting.rows;
import static com.bratalio.app.managercoming.activity.OrderTesting.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.bratalio.app.managercoming.AppTesting;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.ServerTesting;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.info.MyOredrListDataInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.service.APIService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MyOderActivityTest extends ServerTesting {

    /**
     * Reads the data behind row i from the wrapper's adapter, so checks see order fields rather
     * than row text.
     */
    private static MyOredrListDataInfo item(PullToRefreshGridView grid, int i) {
        return (MyOredrListDataInfo) grid.getAdapter().getItem(i);
    }

    @Test
    public void theListPagesAndAReceivedOrderMovesToTheFinishedTab() throws Exception {
        signIn();
        MyOderActivity a = Robolectric.buildActivity(MyOderActivity.class).setup().get();
        PullToRefreshGridView grid = a.findViewById(R.id.my_order_listview);
        // Five rows make one page; a pull adds the next five.
        waitFor("page 1", () -> rows(grid) == 5);
        grid.setRefreshing(true);
        waitFor("page 2", () -> rows(grid) == 10);
        // Ids fall one per row, from 3018 on row 0 to 3009 on row 9.
        assertEquals("3018", item(grid, 0).getOrder_id());
        assertEquals("3009", item(grid, 9).getOrder_id());

        // Row 5 holds order 3013, whose left button offers 确认收货; the receipt goes through a
        // confirm dialog first.
        Button receive = row(grid, 5).findViewById(R.id.item_left_btn);
        assertEquals("确认收货", receive.getText().toString());
        receive.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认收货？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server marks a received order with order_state 40.
        waitFor("the receipt", () -> record("orders", "order_id", "3013").get("order_state").getAsInt() == 40);
        // the receipt's reply empties the list and reloads page 1 of all orders, then enables the tab again
        View all = a.findViewById(R.id.my_all_order_txt);
        // Five rows, not ten, shows the reload started again at page 1.
        waitFor("the reload", () -> rows(grid) == 5 && all.isEnabled());

        a.findViewById(R.id.my_finsh_order_txt).performClick();
        // The finished tab lists state 40, so 3013 must now appear there with 评价 on its right
        // button.
        waitFor("the finished tab", () -> rows(grid) > 0 && item(grid, 0).getOrder_state() == 40);
        assertEquals("3013", item(grid, 0).getOrder_id());
        assertEquals("评价", ((Button) row(grid, 0).findViewById(R.id.item_right_btn)).getText().toString());
    }

    @Test
    public void theRowButtonsOpenPaymentLogisticsAndDetail() throws Exception {
        signIn();
        MyOderActivity a = Robolectric.buildActivity(MyOderActivity.class).setup().get();
        PullToRefreshGridView grid = a.findViewById(R.id.my_order_listview);
        waitFor("page 1", () -> rows(grid) == 5);

        // An unpaid row's right button opens payment with the id and amount as string extras; row
        // 4 is 3014, whose right button opens logistics instead.
        row(grid, 0).findViewById(R.id.item_right_btn).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(ImmediatelyPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("3018", pay.getStringExtra("orderId"));
        assertEquals("108.00", pay.getStringExtra("payMoney"));

        row(grid, 4).findViewById(R.id.item_right_btn).performClick();
        Intent flow = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderCheckFlowActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals("3014", flow.getStringExtra("orderId"));

        row(grid, 2).findViewById(R.id.item_order_order_num_txt).performClick();
        // The order number opens the detail under "order_id", a different key from the "orderId"
        // given to payment and logistics.
        assertEquals("3016", shadowOf(a).getNextStartedActivity().getStringExtra("order_id"));
    }

    @Test
    public void aFailedPullEndsAndTheNextPullBringsItsPage() throws Exception {
        signIn();
        MyOderActivity a = Robolectric.buildActivity(MyOderActivity.class).setup().get();
        PullToRefreshGridView grid = a.findViewById(R.id.my_order_listview);
        waitFor("page 1", () -> rows(grid) == 5);
        // Stopping the server makes this pull fail; the wait checks that the failure still ends
        // the refresh.
        ShopServer.start().stop();
        grid.setRefreshing(true);
        waitFor("the failed pull to end", () -> !grid.isRefreshing());
        ShopServer.start();
        // Signs in again before the next pull, against the restarted server.
        signIn();
        grid.setRefreshing(true);
        waitFor("page 2", () -> rows(grid) == 10 && !grid.isRefreshing());
        // Row 5 is 3013, the first order of page 2, so the failed pull did not skip a page.
        assertEquals("3013", item(grid, 5).getOrder_id());
    }

    /** A tab tapped while the tab before still waits for its orders shows only its own. */
    @Test
    public void aTabTappedBeforeTheLastTabsReplyShowsOnlyItsOwnOrders() throws Exception {
        signIn();
        MyOderActivity a = Robolectric.buildActivity(MyOderActivity.class).setup().get();
        PullToRefreshGridView grid = a.findViewById(R.id.my_order_listview);
        waitFor("page 1", () -> rows(grid) == 5);
        // Taps the finished tab and then the cancel tab before either reply, so the finished reply
        // may arrive after the cancel tab is chosen.
        a.findViewById(R.id.my_finsh_order_txt).performClick();
        a.findViewById(R.id.my_cancel_txt).performClick();
        // Waits for all replies, including the late one for the finished tab.
        waitForReplies();
        long cancelled = records("orders").stream().filter(o -> o.get("userid").getAsString().equals("1001")
                && o.get("order_state").getAsInt() == 0).count();
        // The expected count is user 1001's cancelled orders (state 0) on the server, so rows
        // mixed in from the late finished reply fail here.
        assertEquals(cancelled, rows(grid));
        for (int i = 0; i < rows(grid); i++) {
            assertEquals(0, item(grid, i).getOrder_state());
        }
        assertTrue(a.findViewById(R.id.my_finsh_order_txt).isEnabled());
    }

    /** 待评价: later pages keep the filter, and a reload starts again at page 1. */
    @Test
    public void waitingForReviewPagesKeepTheFilterAndRestartOnResume() throws Exception {
        signIn();
        int waiting = 0;
        // Counts user 1001's orders in state 40 with evaluate_state "0", the orders the
        // waiting-for-review list should hold.
        for (JsonObject o : records("orders")) {
            waiting += o.get("userid").getAsString().equals("1001") && o.get("order_state").getAsInt() == 40
                    && o.get("evaluate_state").getAsString().equals("0") ? 1 : 0;
        }
        final int all = waiting;
        // The "finsh" state opens the list filtered to orders waiting for review.
        Intent intent = new Intent().putExtra("state", "finsh");
        ActivityController<OrderStateActivity> c = Robolectric.buildActivity(OrderStateActivity.class, intent).setup();
        PullToRefreshGridView grid = c.get().findViewById(R.id.order_state_listview);
        for (int round = 0; round < 2; round++) {
            // In round 2 this wait needs the resume to reload page 1; if the grid kept all its
            // rows, more than five, the wait would time out.
            waitFor("page 1", () -> rows(grid) == 5);
            grid.setRefreshing(true);
            waitFor("page 2", () -> !grid.isRefreshing());
            // After two pages the grid must hold every waiting order, so the seeded count has to
            // fit in ten.
            assertEquals(all, rows(grid));
            for (int i = 0; i < rows(grid); i++) {
                assertEquals("0", item(grid, i).getEvaluate_state());
            }
            c.pause().resume();
        }
        // More than five shows page 2 was needed, so the filter was checked on a later page as
        // well.
        assertTrue(all > 5);
    }

    /** A page that fails on the network ends the pull, and the next pull asks for it again. */
    @Test
    public void aPageLostOnTheNetworkComesWithTheNextPull() throws Exception {
        signIn();
        Intent intent = new Intent().putExtra("state", "finsh");
        PullToRefreshGridView grid = Robolectric.buildActivity(OrderStateActivity.class, intent).setup().get()
                .findViewById(R.id.order_state_listview);
        waitFor("page 1", () -> rows(grid) == 5);
        // callsTo swaps the app's API service for one aimed at NO_SERVER and returns the one it
        // replaced, which is put back before the next pull.
        APIService served = AppTesting.callsTo(AppTesting.NO_SERVER);
        grid.setRefreshing(true);
        waitForReplies();
        // waitForReplies lets the failed call finish, and the pull must have ended with it.
        assertFalse(grid.isRefreshing());
        MyApplication.apiService = served;
        grid.setRefreshing(true);
        // More than five rows shows the lost page was asked for again.
        waitFor("page 2", () -> rows(grid) > 5);
    }
}
