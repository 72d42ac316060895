/*
 * Opens order details from the me tab and by order id, and checks what each order state offers. An
 * unpaid order can be paid or cancelled, and a shipped one received and then deleted. The tests
 * also cover logistics, chat with the seller, goods links and a partial return. Each action is
 * followed by a look at the server's order or refund records, so a screen that finished without
 * the request reaching the server would fail. Screens started by one activity are rebuilt from the
 * intent it started, which also checks the extras each screen is opened with. The last test stops
 * the server before a chat request to check that the failure leaves the detail in place.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.startApp;
import static com.bratalio.app.managercoming.AppTesting.texts;
import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static com.bratalio.app.managercoming.activity.OrderTesting.record;
import static com.bratalio.app.managercoming.activity.OrderTesting.row;
import static com.bratalio.app.managercoming.activity.OrderTesting.rows;
import static com.bratalio.app.managercoming.activity.OrderTesting.signIn;
import static com.bratalio.app.managercoming.activity.OrderTesting.text;
import static com.bratalio.app.managercoming.fragment.ShopCartFragmentTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.ServerTesting;
import com.bratalio.app.managercoming.base.MainEntry;
import com.bratalio.app.managercoming.info.OrderCheckFlowDataContentInfo;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MyOrderInfoActivityTest extends ServerTesting {

    /** The detail as the order lists open it. */
    private static MyOrderInfoActivity open(String orderId) {
        Intent intent = new Intent().putExtra("order_id", orderId);
        return Robolectric.buildActivity(MyOrderInfoActivity.class, intent).setup().get();
    }

    /**
     * Joins every text under the window's decor view, so contains checks cover all labels of the
     * screen.
     */
    private static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /**
     * The generic findViewById returns the Button type the callers need.
     */
    private static Button button(Activity a, int id) {
        return a.findViewById(id);
    }

    /** From the me tab after a look at 待收货: 我的订单, then the number of its first order, unpaid. */
    @Test
    public void theDetailShowsTheOrderAndAnUnpaidOneIsPaidOrCancelled() throws Exception {
        signIn();
        MainEntry main = startApp();
        main.findViewById(R.id.rb_me).performClick();
        waitFor("the 待收货 dot", () -> main.findViewById(R.id.waittakegoods_red_point_img).isShown());
        main.findViewById(R.id.waittakegoods_rl).performClick();
        // The 待收货 row opens the state list with "t_harvested".
        assertEquals("t_harvested", started(OrderStateActivity.class).getStringExtra("state"));
        main.findViewById(R.id.my_order_rl).performClick();
        // Rebuilds the order list from the intent the me tab started, so the screen gets whatever
        // extras the tap put in it.
        MyOderActivity orders = Robolectric.buildActivity(MyOderActivity.class, started(MyOderActivity.class)).setup().get();
        PullToRefreshGridView grid = orders.findViewById(R.id.my_order_listview);
        waitFor("the orders", () -> rows(grid) == 5);
        // Row 0 is order 3018, which is unpaid; tapping its number opens the detail.
        row(grid, 0).findViewById(R.id.item_order_order_num_txt).performClick();
        MyOrderInfoActivity a = Robolectric.buildActivity(MyOrderInfoActivity.class, started(MyOrderInfoActivity.class)).setup().get();
        // The goods name arrives with the detail reply, so it marks the load as done.
        waitFor("the detail", () -> shown(a).contains("纯棉圆领T恤"));
        String s = shown(a);
        // Consignee, address, shop, state, total, order number and goods spec must each appear
        // somewhere on the screen.
        for (String part : new String[]{"王小明", "吉林省 长春市 朝阳区 人民大街100号", "时尚服饰数码店", "待付款",
                "共计2件实付款 ¥ 108.00", "订单编号: 20170528003018", "白色 M"}) {
            assertTrue(s, s.contains(part));
        }
        button(a, R.id.orderinfo_right_btn).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(ImmediatelyPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("3018", pay.getStringExtra("orderId"));

        assertTrue(button(a, R.id.orderinfo_down_mid_btn).isShown());
        assertEquals("取消订单", button(a, R.id.orderinfo_down_mid_btn).getText().toString());
        // Cancel needs no dialog here; the detail finishes and order 3018 is left in state 0.
        button(a, R.id.orderinfo_down_mid_btn).performClick();
        waitFor("the cancel", a::isFinishing);
        assertEquals(0, record("orders", "order_id", "3018").get("order_state").getAsInt());
    }

    @Test
    public void aShippedOrderIsReceivedAfterTheDialogAndThenDeleted() throws Exception {
        signIn();
        // For 3012 the right button reads 确认收货 once loaded, so waiting on that label also marks
        // the load.
        MyOrderInfoActivity a = open("3012");
        waitFor("the detail", () -> button(a, R.id.orderinfo_right_btn).getText().toString().equals("确认收货"));
        button(a, R.id.orderinfo_right_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认收货？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the receipt", a::isFinishing);
        assertEquals(40, record("orders", "order_id", "3012").get("order_state").getAsInt());

        // A fresh detail for the same id must now show 已完成 and offer deletion on the middle
        // button.
        MyOrderInfoActivity b = open("3012");
        waitFor("the finished order", () -> shown(b).contains("已完成"));
        assertEquals("删除订单", button(b, R.id.orderinfo_down_mid_btn).getText().toString());
        button(b, R.id.orderinfo_down_mid_btn).performClick();
        waitFor("the delete", b::isFinishing);
        // Deletion removes the order record, so the lookup returns null.
        assertNull(record("orders", "order_id", "3012"));
    }

    @Test
    public void theLogisticsShowNewestFirstAndAnUnshippedOrderShowsThePlaceholder() throws Exception {
        signIn();
        MyOrderInfoActivity a = open("3014");
        waitFor("the detail", () -> button(a, R.id.orderinfo_left_btn).getText().toString().equals("查看物流"));
        // The left button opens the logistics screen, which is built from the intent it started.
        button(a, R.id.orderinfo_left_btn).performClick();
        OrderCheckFlowActivity flow = Robolectric.buildActivity(OrderCheckFlowActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ListView list = flow.findViewById(R.id.cf_listview);
        // The adapter appears with the records, so a null adapter means they are still loading.
        waitFor("the records", () -> list.getAdapter() != null);
        assertEquals("顺丰速运", text(flow.getWindow().getDecorView(), R.id.cf_name_txt));
        assertEquals(4, list.getAdapter().getCount());
        // Each time string must compare lower than the one before, so the list runs newest first;
        // "9" is the bound the first one is compared with.
        String previous = "9";
        for (int i = 0; i < 4; i++) {
            String time = ((OrderCheckFlowDataContentInfo) list.getAdapter().getItem(i)).getTime();
            assertTrue(time + " after " + previous, time.compareTo(previous) < 0);
            previous = time;
        }
        // For the unshipped order 3016, the logistics screen shows the cf_q_rl placeholder.
        Intent unshipped = new Intent().putExtra("orderId", "3016");
        OrderCheckFlowActivity none = Robolectric.buildActivity(OrderCheckFlowActivity.class, unshipped).setup().get();
        waitFor("the placeholder", () -> none.findViewById(R.id.cf_q_rl).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theSellerIsContactedThroughTheChatAndAGoodsRowOpensTheGoods() throws Exception {
        signIn();
        MyOrderInfoActivity a = open("3016");
        waitFor("the detail", () -> shown(a).contains("智能电饭煲"));
        // The chat starts after an asynchronous step, so the wait peeks at the next started
        // activity without taking it.
        button(a, R.id.orderinfo_down_right_btn).performClick();
        waitFor("the chat", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the seller's account under EXTRA_ACCOUNT.
        assertEquals("store1", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));

        ListView goods = a.findViewById(R.id.orderinfo_listview);
        // Goods row 0 of order 3016 opens goods G1008.
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("G1008", open.getStringExtra("code"));
    }

    @Test
    public void aReceivedOrderReturnsTheTickedGoodsOnly() throws Exception {
        signIn();
        MyOrderInfoActivity a = open("3011");
        // 3011 offers 申请退货 on the lower left button once loaded.
        waitFor("the detail", () -> button(a, R.id.orderinfo_down_left_btn).getText().toString().equals("申请退货"));
        button(a, R.id.orderinfo_down_left_btn).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("3011", intent.getStringExtra("orderId"));

        ReturnGoodsActivity r = Robolectric.buildActivity(ReturnGoodsActivity.class, intent).setup().get();
        ListView list = r.findViewById(R.id.return_goods_listview);
        waitFor("the goods", () -> list.getAdapter().getCount() == 2);
        // Builds row 0's view from the adapter and ticks its box; only this goods is meant to go
        // into the refund.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_return_cb).performClick();
        r.findViewById(R.id.return_goods_submit_btn).performClick();
        waitFor("the return", r::isFinishing);
        JsonObject refund = record("refunds", "order_id", "3011");
        // The new refund is stored with refund_state 0 and one goods, the ticked one.
        assertEquals(0, refund.get("refund_state").getAsInt());
        assertEquals(1, refund.getAsJsonArray("refund_goods").size());
        assertEquals("烟台红富士苹果", refund.getAsJsonArray("refund_goods").get(0).getAsJsonObject()
                .get("goods_name").getAsString());

        MyOrderInfoActivity b = open("3011");
        // After the return, the detail shows 已退货 and hides the return button.
        waitFor("the detail", () -> shown(b).contains("已退货"));
        assertFalse(button(b, R.id.orderinfo_down_left_btn).isShown());
        // Reopens the return screen with the same intent: the returned goods can no longer be
        // ticked, while the other still can.
        ReturnGoodsActivity again = Robolectric.buildActivity(ReturnGoodsActivity.class, intent).setup().get();
        ListView left = again.findViewById(R.id.return_goods_listview);
        waitFor("the goods", () -> left.getAdapter().getCount() == 2);
        View returned = left.getAdapter().getView(0, null, left);
        assertFalse(((CheckBox) returned.findViewById(R.id.item_return_cb)).isEnabled());
        assertTrue(((CheckBox) left.getAdapter().getView(1, null, left).findViewById(R.id.item_return_cb)).isEnabled());
    }

    @Test
    public void aChatThatCannotStartLeavesTheOrderShown() throws Exception {
        signIn();
        MyOrderInfoActivity a = open("3016");
        waitFor("the detail", () -> shown(a).contains("智能电饭煲"));
        // Lets every reply of the detail finish first, so stopping the server only hits the chat
        // request.
        waitForReplies();
        ShopServer.start().stop();
        button(a, R.id.orderinfo_down_right_btn).performClick();
        // The chat failure shows this toast, and the detail stays open with its button still
        // shown.
        waitFor("the failure", () -> "发起聊天失败,请检查网络或稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        ShopServer.start();
        assertTrue(button(a, R.id.orderinfo_down_right_btn).isShown());
    }
}
