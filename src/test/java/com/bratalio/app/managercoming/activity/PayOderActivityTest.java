/*
 * Runs the checkout screen against ShopServer with PaidPayClient standing in for the payment
 * provider, checking totals, vouchers, points, address choice and the orders the server records.
 * ShopCartFragmentTest's helpers sign in, open the cart and find its lines. shop() waits until the
 * order list has laid out a shop row, and points() types the points to redeem into one. The tall
 * h1200dp screen lets the list lay out both shop rows as child views, which getChildAt in shop()
 * needs. Both static switches, Utils.ifRefreshShopCart and PaidPayClient.paid, are reset around
 * each test so no test sees another's value.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.startApp;
import static com.bratalio.app.managercoming.AppTesting.texts;
import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static com.bratalio.app.managercoming.fragment.ShopCartFragmentTest.line;
import static com.bratalio.app.managercoming.fragment.ShopCartFragmentTest.openCart;
import static com.bratalio.app.managercoming.fragment.ShopCartFragmentTest.post;
import static com.bratalio.app.managercoming.fragment.ShopCartFragmentTest.row;
import static com.bratalio.app.managercoming.fragment.ShopCartFragmentTest.shown;
import static com.bratalio.app.managercoming.fragment.ShopCartFragmentTest.signIn;
import static com.bratalio.app.managercoming.fragment.ShopCartFragmentTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MainEntry;
import com.bratalio.app.managercoming.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

import shopserver.ShopServer;
import shopserver.State;

/** Checkout: the cart's 结算 opens it; users 1002 and 1003 of seed-cart.json, store rules in its cart_checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp", shadows = PaidPayClient.class)
public class PayOderActivityTest {

    @Before
    public void startServer() {
        ShopServer.start();
        Utils.ifRefreshShopCart = false;
    }

    @After
    public void stopServer() {
        PaidPayClient.paid = false;
        ShopServer.start().stop();
    }

    /** The shop row of the order list at this position. */
    static View shop(PayOderActivity pay, int position) {
        ListView list = pay.findViewById(R.id.order_listview);
        // getChildAt sees only rows already laid out, so the test waits until the list has more
        // children than the position asked for.
        waitFor("shop row " + position, () -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    static void points(View shop, String points) {
        EditText edt = shop.findViewById(R.id.payorder_edt);
        // The text is set between gaining and losing focus, so any handling the row ties to losing
        // focus sees the new value.
        edt.requestFocus();
        edt.setText(points);
        edt.clearFocus();
    }

    @Test
    public void checkoutOrdersTheTickedGoodsWithAVoucherPointsAndAnotherAddress() throws Exception {
        signIn("13600000002");
        State state = ShopServer.start().state();
        MainEntry main = startApp();
        View cart = openCart(main);
        // With nothing ticked, 结算 refuses with a toast and starts no checkout.
        cart.findViewById(R.id.account_txt).performClick();
        assertEquals("请选择要支付的商品", ShadowToast.getTextOfLatestToast());
        row(cart, "东北大米 10kg").findViewById(R.id.childCheckBox).performClick();
        // The button label counts the ticked lines, so it is the signal that each tick has
        // registered.
        waitFor("one ticked", () -> shown(cart, R.id.account_txt).equals("结算(1)"));
        row(cart, "薄荷牙膏 三支装").findViewById(R.id.childCheckBox).performClick();
        waitFor("two ticked", () -> shown(cart, R.id.account_txt).equals("结算(2)"));
        cart.findViewById(R.id.account_txt).performClick();
        Intent sent = started(PayOderActivity.class);
        // The checkout intent carries the cart ids of the two ticked lines joined by "|".
        assertEquals(line("1002", "G1003").cartId + "|" + line("1002", "G1010").cartId, sent.getExtras().getString("cartId"));

        PayOderActivity pay = Robolectric.buildActivity(PayOderActivity.class, sent).setup().get();
        View screen = pay.getWindow().getDecorView();
        // Goods come to 111.70 and freight adds 10.00, so the payable total shows 121.70.
        waitFor("the order", () -> texts(screen).contains("商品总价: ¥111.70"));
        String shown = texts(screen);
        for (String s : new String[]{"提交订单", "收货人:李雷", "长春优选百货店", "东北大米 10kg", "时尚服饰数码店", "x2套", "运费: ¥10.00",
                "您的可用积分500", " ¥121.70"}) {
            assertTrue(s + " in\n" + shown, shown.contains(s));
        }
        // store 1 (59.90) reaches none of its vouchers: it names the nearest one
        assertEquals("凑单100.0可享受优惠卷哦", shown(shop(pay, 0), R.id.payorder_coupon_txt));

        // The second shop's voucher row opens a popup list. It offers two vouchers, and choosing
        // the second takes 5.00 off.
        shop(pay, 1).findViewById(R.id.payorder_coupon_rl).performClick();
        PopupWindow coupons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView offered = coupons.getContentView().findViewById(R.id.coupon_window_listview);
        waitFor("the vouchers", () -> offered.getChildCount() == 2);
        assertTrue(texts(offered), texts(offered).contains("店铺代金券\n订单满50.0元"));
        offered.getChildAt(1).findViewById(R.id.item_cwl_btn).performClick();
        waitFor("the voucher", () -> shown(screen, R.id.order_coupons_txt).equals("优惠卷:¥-5.00"));
        // 100 points take 1.00 off, so 100 points make one yuan. The total becomes 121.70 - 5.00 -
        // 1.00 = 115.70.
        points(shop(pay, 1), "100");
        assertEquals("积分:¥-1.00", shown(screen, R.id.order_point_txt));
        assertEquals(" ¥115.70", shown(screen, R.id.order_all_moeny_txt));

        // The address row starts the address list with address "order". The test stands in for
        // that list by returning an address through the result extras.
        pay.findViewById(R.id.order_address_ll).performClick();
        Intent pick = started(MyAddressActivity.class);
        assertEquals("order", pick.getStringExtra("address"));
        Intent picked = new Intent().putExtra("adrId", "7102").putExtra("adrname", "韩梅梅").putExtra("adrmobile", "13600000012")
                .putExtra("adraddress", "吉林省 长春市 绿园区").putExtra("adrdetail", "青年路2号");
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, picked);
        assertTrue(texts(screen).contains("收货人:韩梅梅"));

        // Ordering makes one order per shop. Store 1 is 59.90 + 10.00 freight = 69.90. The other
        // is 111.70 - 59.90 = 51.80, less the 5.00 voucher and 1.00 of points, so 45.80. Together
        // they make the 115.70 passed on as payMoney.
        pay.findViewById(R.id.go_order_btn).performClick();
        Intent toPay = started(ImmediatelyPayActivity.class);
        assertEquals("115.70", toPay.getExtras().getString("payMoney"));
        List<JsonObject> made = state.recordsOf("orders", "1002");
        assertEquals(2, made.size());
        assertEquals(made.get(0).get("order_id").getAsString(), toPay.getExtras().getString("orderId"));
        assertEquals(69.90, made.get(0).get("order_amount").getAsDouble(), 0.001);
        assertEquals(45.80, made.get(1).get("order_amount").getAsDouble(), 0.001);
        for (JsonObject o : made) {
            assertEquals(10, o.get("order_state").getAsInt());
            assertEquals("韩梅梅", o.get("_reciver_name").getAsString());
            // Both orders share one pay number, which is how a single payment can settle the whole
            // checkout.
            assertEquals(made.get(0).get("_pay_sn"), o.get("_pay_sn"));
        }
        // Only the untouched cart line stays. The user's points drop from 500 to 400.
        assertEquals(1, state.cart("1002").size());
        assertEquals(400, state.user("1002").points);

        // paying goes by the first order and pays the whole checkout
        ImmediatelyPayActivity paying = Robolectric.buildActivity(ImmediatelyPayActivity.class, toPay).setup().get();
        // With paid set before the click, PaidPayClient reports the trade to the notify url, and
        // the server is expected to move both listed orders to state 20.
        PaidPayClient.paid = true;
        paying.findViewById(R.id.pay_alipay_btn).performClick();
        waitFor("the paid orders", () -> made.get(0).get("order_state").getAsInt() == 20 && made.get(1).get("order_state").getAsInt() == 20);
    }

    @Test
    public void withNoAddressANewOneIsNeededThenAFreeOrderIsPaidAtOnce() throws Exception {
        // The string signIn returns is used as the leading form fields of the address post below.
        String user = signIn("13600000003");
        State state = ShopServer.start().state();
        Intent sent = new Intent(RuntimeEnvironment.getApplication(), PayOderActivity.class).putExtra("cartId", line("1003", "G1010").cartId);
        PayOderActivity pay = Robolectric.buildActivity(PayOderActivity.class, sent).setup().get();
        View screen = pay.getWindow().getDecorView();
        waitFor("the order", () -> texts(screen).contains("薄荷牙膏 三支装"));
        // Without an address the add-address row shows, and ordering is refused with a toast until
        // one exists.
        assertTrue(pay.findViewById(R.id.add_adress_rl).isShown());
        pay.findViewById(R.id.go_order_btn).performClick();
        assertEquals("请增加收货地址", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.add_adress_btn).performClick();
        Intent add = started(AddAddressActivity.class);
        // what the address screen sends before it closes with RESULT_OK
        JsonObject added = post("wap_inter/member/add_address", user + "&lng=125.3&lat=43.9&is_default=1&province=22&city=2201&area=220104"
                + "&consignee=" + URLEncoder.encode("韩梅梅", "UTF-8") + "&mobile=13600000003&detail=" + URLEncoder.encode("人民大街9号", "UTF-8"));
        assertEquals(added.toString(), 200, added.get("result").getAsInt());
        // RESULT_OK with an empty intent is enough to make the screen reload the order and pick up
        // the address just added.
        shadowOf(pay).receiveResult(add, Activity.RESULT_OK, new Intent());
        waitFor("the new address", () -> texts(screen).contains("收货人:韩梅梅"));
        // the result reloads the order twice: points typed before the second reply would be dropped
        waitForReplies();

        // 2590 points make 25.90, the whole order, so the payable total is 0.00.
        points(shop(pay, 0), "2590");
        assertEquals(" ¥0.00", shown(screen, R.id.order_all_moeny_txt));
        assertTrue(texts(screen).contains("积分:¥-25.90"));
        pay.findViewById(R.id.go_order_btn).performClick();
        // A zero total skips the payment screen. The checkout goes straight to PaySuccessActivity
        // and closes, and the order is already paid (state 20).
        Intent done = started(PaySuccessActivity.class);
        assertEquals("0.00", done.getExtras().getString("payMoney"));
        assertTrue(pay.isFinishing());
        JsonObject order = state.recordsOf("orders", "1003").get(0);
        assertEquals(20, order.get("order_state").getAsInt());
        // 2590 points were spent, leaving 2410. The cart is emptied.
        assertEquals(2410, state.user("1003").points);
        assertTrue(state.cart("1003").isEmpty());
    }

    @Test
    public void backFromTheAddressListReloadsTheOrderWithoutTheVoucherAndPointsPickedBefore() throws Exception {
        signIn("13600000002");
        State state = ShopServer.start().state();
        Intent sent = new Intent(RuntimeEnvironment.getApplication(), PayOderActivity.class)
                .putExtra("cartId", line("1002", "G1003").cartId + "|" + line("1002", "G1010").cartId);
        PayOderActivity pay = Robolectric.buildActivity(PayOderActivity.class, sent).setup().get();
        View screen = pay.getWindow().getDecorView();
        waitFor("the order", () -> texts(screen).contains(" ¥121.70"));
        // Sets up the same voucher and points as the first test so that the reload below can be
        // seen to drop them.
        shop(pay, 1).findViewById(R.id.payorder_coupon_rl).performClick();
        ListView offered = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.coupon_window_listview);
        waitFor("the vouchers", () -> offered.getChildCount() == 2);
        offered.getChildAt(1).findViewById(R.id.item_cwl_btn).performClick();
        points(shop(pay, 1), "100");
        waitFor("the voucher and points", () -> shown(screen, R.id.order_all_moeny_txt).equals(" ¥115.70"));

        pay.findViewById(R.id.order_address_ll).performClick();
        // Returning from the address list even with RESULT_CANCELED reloads the order, so the test
        // waits for the replies before checking.
        shadowOf(pay).receiveResult(started(MyAddressActivity.class), Activity.RESULT_CANCELED, null);
        waitForReplies();
        // The reload brings back the undiscounted 121.70 and empties both the voucher and points
        // labels.
        assertEquals(" ¥121.70", shown(screen, R.id.order_all_moeny_txt));
        assertEquals("", shown(screen, R.id.order_coupons_txt) + shown(screen, R.id.order_point_txt));
        pay.findViewById(R.id.go_order_btn).performClick();
        assertEquals("121.70", started(ImmediatelyPayActivity.class).getExtras().getString("payMoney"));
        // Adds up both shops' order amounts to show the server charged the full 121.70 with no
        // discount kept.
        double charged = 0;
        for (JsonObject o : state.recordsOf("orders", "1002")) {
            charged += o.get("order_amount").getAsDouble();
        }
        assertEquals(121.70, charged, 0.001);
    }
}
