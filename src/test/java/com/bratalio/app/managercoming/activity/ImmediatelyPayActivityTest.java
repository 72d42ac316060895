/*
 * Pays an order awaiting payment, as the order list starts the pay screen. The pay client is
 * shadowed by `PaidPayClient`, whose static `paid` flag decides the provider's answer. Unpaid
 * leads to the fail screen, which can go back to the order detail or start the pay screen again.
 * Paid leads to the success screen and changes the server's order record. `paid` is reset after
 * each test because a static would carry into the next one.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.texts;
import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.fragment.ShopCartFragmentTest.signIn;
import static com.bratalio.app.managercoming.fragment.ShopCartFragmentTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.bratalio.app.managercoming.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/** Paying an order that awaits payment (the seed user's, from the orders' seed), as the order list starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidPayClient.class)
public class ImmediatelyPayActivityTest {

    @Before
    public void startServer() {
        ShopServer.start();
    }

    @After
    public void stopServer() {
        // Resets the shadow's static flag before stopping the server, so no later test starts with
        // a paid provider.
        PaidPayClient.paid = false;
        ShopServer.start().stop();
    }

    /**
     * Taps a button and returns the intent of the next started activity of class `next`, as
     * `started` from the shop-cart tests finds it.
     */
    private static Intent tap(Activity screen, int button, Class<?> next) {
        screen.findViewById(button).performClick();
        return started(next);
    }

    @Test
    public void theProviderAnswersUnpaidUntilATestSetsItPaidThenTheOrderIsPaid() throws Exception {
        signIn("13800000000");
        JsonObject order = null;
        // Picks the first of user 1001's orders in state 10, the one awaiting payment. The record
        // is the server's own object, so the later state checks read its changes.
        for (JsonObject o : ShopServer.start().state().recordsOf("orders", "1001")) {
            if (order == null && o.get("order_state").getAsInt() == 10) {
                order = o;
            }
        }
        String id = order.get("order_id").getAsString();
        // The amount is formatted through `setFloatTwoZero`, the same way the screens are expected
        // to show it.
        String amount = BaseActivity.setFloatTwoZero(order.get("order_amount").getAsFloat());
        // A plain activity takes the order list's place as the caller of `start`.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ImmediatelyPayActivity.start(list, id, "总管来了", order.get("order_sn").getAsString(), amount);
        ImmediatelyPayActivity screen = Robolectric.buildActivity(ImmediatelyPayActivity.class, started(ImmediatelyPayActivity.class)).setup().get();
        String shown = texts(screen.getWindow().getDecorView());
        // The header shows the shop name and order number on two lines, then the amount after "¥
        // ".
        assertTrue(shown, shown.contains("总管来了\n" + order.get("order_sn").getAsString()) && shown.contains("¥ " + amount));

        Intent failed = tap(screen, R.id.pay_alipay_btn, PayFailActivity.class);
        assertEquals(id, failed.getExtras().getString("orderId"));
        assertEquals(amount, failed.getExtras().getString("payMoney"));
        // An unpaid answer leaves the order in state 10.
        assertEquals(10, order.get("order_state").getAsInt());

        PayFailActivity fail = Robolectric.buildActivity(PayFailActivity.class, failed).setup().get();
        Intent detail = tap(fail, R.id.btnBackOrder, MyOrderInfoActivity.class);
        assertEquals(id, detail.getExtras().getString("order_id"));
        // A fresh fail screen is built from the same intent for the second button.
        fail = Robolectric.buildActivity(PayFailActivity.class, failed).setup().get();
        Intent again = tap(fail, R.id.rePay, ImmediatelyPayActivity.class);
        assertEquals(id, again.getExtras().getString("orderId"));
        // The repay intent carries the order id but no amount; the rebuilt pay screen still
        // reports the amount on success.
        assertNull(again.getExtras().getString("payMoney"));

        screen = Robolectric.buildActivity(ImmediatelyPayActivity.class, again).setup().get();
        PaidPayClient.paid = true;
        Intent paid = tap(screen, R.id.pay_wxpay_btn, PaySuccessActivity.class);
        assertEquals(amount, paid.getExtras().getString("payMoney"));
        // A paid answer moves the order to state 20 and records the provider used, here `wxpay`.
        assertEquals(20, order.get("order_state").getAsInt());
        assertEquals("wxpay", order.get("_payment_code").getAsString());
    }
}
