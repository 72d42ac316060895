/*
 * Drives the cart tab of MainEntry under Robolectric against a ShopServer that each test starts
 * and then stops. The tests check both what the list shows and the server's own cart state.
 * Helpers sign in, open the tab and wait for the list, find a row by its text, read a TextView,
 * post a form to the server directly, look up a server cart line, and catch the next started
 * screen of a given class. Tests tap rows and buttons, wait for the view to change, then compare
 * with the State.CartLine values. The before step resets the static Utils.ifRefreshShopCart,
 * because a value set in one test would otherwise carry into the next.
 */
package com.bratalio.app.managercoming.fragment;

import static com.bratalio.app.managercoming.AppTesting.launch;
import static com.bratalio.app.managercoming.AppTesting.startApp;
import static com.bratalio.app.managercoming.AppTesting.texts;
import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.AccountTesting;
import com.bratalio.app.managercoming.activity.GoodsInfoActivityTest;
import com.bratalio.app.managercoming.activity.LogInActivity;
import com.bratalio.app.managercoming.base.MainEntry;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.utils.Utils;
import com.bratalio.app.managercoming.widget.ShopCartRefreshableView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import shopserver.ShopServer;
import shopserver.State;

/** The cart tab of MainEntry, as user 1002 of seed-cart.json: rice (store 1), a sold-out T-shirt and toothpaste x2 (store 2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ShopCartFragmentTest {

    /**
     * Phone number of user 1002, whose seeded cart the tests read; each sign-in here uses the
     * password 123456.
     */
    static final String TEL = "13600000002";

    @Before
    public void startServer() {
        ShopServer.start();
        // as in a fresh process: no screen has asked the cart to reload yet
        Utils.ifRefreshShopCart = false;
    }

    @After
    public void stopServer() {
        ShopServer.start().stop();
    }

    /** The next screen started for this class; others started meanwhile (the start's permission request) are passed over. */
    public static Intent started(Class<?> type) {
        // A one-slot array lets the lambda given to waitFor hand the match back out.
        Intent[] found = new Intent[1];
        waitFor("the start of " + type.getSimpleName(), () -> {
            // On each poll, drains the application's queue of started intents and discards any
            // that lack a component or name another class; the loop stops at the first match or
            // when the queue is empty, and later polls pick up intents started in between.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A form POST to the stand-in, as another client would send it. */
    public static JsonObject post(String path, String form) throws Exception {
        // The path is appended to Utils.strUrl; setDoOutput turns the request into a POST that
        // carries the form as UTF-8 bytes, and the reply body is parsed as one JSON object.
        HttpURLConnection c = (HttpURLConnection) new URL(Utils.strUrl + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Signs in through the server's login call and keeps the token as the login screen does; returns the form fields userid and token. */
    public static String signIn(String tel) throws Exception {
        String token = AccountTesting.signIn(tel, "123456");
        // The user id is read from the app's stored user token, so for TEL the result reads
        // userid=1002&token=<token>, ready to have more fields appended.
        return "userid=" + ((MyApplication) RuntimeEnvironment.getApplication()).getUserToken().getUserId() + "&token=" + token;
    }

    /**
     * Returns the first server cart line of this user whose goodsCode equals code, or null if none
     * does, so assertions see the server's count and sku, not the screen's.
     */
    public static State.CartLine line(String userid, String code) {
        for (State.CartLine l : ShopServer.start().state().cart(userid)) {
            if (l.goodsCode.equals(code)) {
                return l;
            }
        }
        return null;
    }

    /** Opens the cart tab of a started app and waits for the list. */
    public static View openCart(MainEntry main) {
        View cart = cartTab(main);
        // Waits until a store name from the seeded cart is shown and the loading spinner is no
        // longer shown, both at once.
        waitFor("the cart", () -> texts(cart).contains("时尚服饰数码店") && !cart.findViewById(R.id.progressLoading).isShown());
        return cart;
    }

    /** Taps the home tab and lets it show. */
    static void homeTab(MainEntry main) {
        main.findViewById(R.id.rb_home).performClick();
        // Runs the main looper's queued work, so the switch to the home tab completes before the
        // next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the cart tab and returns the cart's view once it is there. */
    static View cartTab(MainEntry main) {
        main.findViewById(R.id.rb_ShopCar).performClick();
        // The fragment's view may not exist right after the tap, so the lookup is polled.
        waitFor("the cart tab", () -> main.findViewById(R.id.fragmentShopCar) != null);
        return main.findViewById(R.id.fragmentShopCar);
    }

    /** The list row (group or child) that shows this text. */
    public static View row(View root, String text) {
        ViewGroup list = root.findViewById(R.id.shopcart_exlistview);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The trailing newline means the text must end a line in the output of texts, so a
            // shorter name does not match inside a longer one.
            if (texts(list.getChildAt(i)).contains(text + "\n")) {
                return list.getChildAt(i);
            }
        }
        // Fails with the list's full text, so the message shows which rows were there.
        throw new AssertionError("no row shows " + text + " in\n" + texts(list));
    }

    public static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theCartTabAsksToSignInThenShowsTheStoresTotalsAndReloadsOnAPull() throws Exception {
        MainEntry main = startApp();
        View cart = cartTab(main);
        // Before sign-in the tab shows the sign-in prompt instead of a list.
        waitFor("the sign-in prompt", () -> texts(cart).contains("请登录后查看您的购物车"));
        main.findViewById(R.id.shopcart_q_btn).performClick();
        Intent login = started(LogInActivity.class);
        // The cart's sign-in button starts LogInActivity with userState no.
        assertEquals("no", login.getExtras().getString("userState"));
        LogInActivity in = Robolectric.buildActivity(LogInActivity.class, login).setup().get();
        ((EditText) in.findViewById(R.id.loginName)).setText(TEL);
        ((EditText) in.findViewById(R.id.loginPassword)).setText("123456");
        in.findViewById(R.id.loginBtn).performClick();
        // The login screen finishes itself after a successful sign-in, and that is the signal to
        // go on.
        waitFor("the sign-in", in::isFinishing);

        // Leaving the tab and opening it again makes it load now that a user is signed in.
        homeTab(main);
        openCart(main);
        String shown = texts(cart);
        // Nothing is ticked at first, so the total reads 0.00 and the checkout count reads 0.
        for (String s : new String[]{"长春优选百货店", "东北大米 10kg", "¥ 59.90", "纯棉圆领T恤", "黑色 L", "薄荷牙膏 三支装", "合计:¥ 0.00", "结算(0)"}) {
            assertTrue(s + " in\n" + shown, shown.contains(s));
        }
        // The badge counts quantities, not lines: rice 1, T-shirt 1 and toothpaste 2 make 4.
        waitFor("the badge", () -> "4".equals(shown(main.getWindow().getDecorView(), R.id.textNumber)));

        main.findViewById(R.id.all_select).performClick();
        // Ticking all counts three lines, the sold-out T-shirt included.
        waitFor("the totals of all", () -> shown(cart, R.id.account_txt).equals("结算(3)"));
        assertEquals("合计:¥ 160.70", shown(cart, R.id.total_prices));
        // Tapping store 1's group box unticks its only line, the rice: 160.70 − 59.90 leaves
        // 100.80 over store 2's two lines.
        row(cart, "长春优选百货店").findViewById(R.id.groupCheckBox).performClick();
        waitFor("the totals of store 2", () -> shown(cart, R.id.account_txt).equals("结算(2)"));
        assertEquals("合计:¥ 100.80", shown(cart, R.id.total_prices));

        // the cart changes on another device; pulling the list down shows the change
        String user = "userid=1002&token=" + ShopServer.start().state().tokenOf("1002");
        // Sets the toothpaste to 5 on the server only; the list keeps showing 2 until the pull.
        assertEquals(200, post("wap_inter/cart/updategoodsnum", user + "&cart_id=" + line("1002", "G1010").cartId + "&num=5").get("result").getAsInt());
        ShopCartRefreshableView pull = cart.findViewById(R.id.shopcart_refresh);
        pullDown(pull);
        waitFor("the reloaded count", () -> shown(row(cart, "薄荷牙膏 三支装"), R.id.num_txt).equals("5"));
    }

    @Test
    public void afterAVisitWithNoNetworkTheSignInPromptStillHasItsButton() {
        MainEntry main = startApp();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Keeps the real network info so it can be put back; null makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        View cart = cartTab(main);
        waitFor("the no-network prompt", () -> texts(cart).contains("请查看您的网络"));

        shadowOf(cm).setActiveNetworkInfo(network);
        homeTab(main);
        // Coming back to the tab with the network restored must rebuild the guest prompt, its
        // button included.
        cartTab(main);
        waitFor("the sign-in prompt", () -> texts(cart).contains("请登录后查看您的购物车"));
        assertTrue(main.findViewById(R.id.shopcart_q_btn).isShown());
    }

    @Test
    public void plusAndMinusStayWithinTheStockAndNeverGoUnderOne() throws Exception {
        signIn(TEL);
        View cart = openCart(startApp());
        // Rice is at 1, so minus only shows a toast; the T-shirt is at its stock limit, so plus
        // only shows a toast; both server counts stay at 1.
        row(cart, "东北大米 10kg").findViewById(R.id.btnCut).performClick();
        assertEquals("购买商品数量不能为零", ShadowToast.getTextOfLatestToast());
        row(cart, "纯棉圆领T恤").findViewById(R.id.btnAdd).performClick();
        assertEquals("此商品购买数量已达到上线", ShadowToast.getTextOfLatestToast());
        assertEquals(1, line("1002", "G1003").num);
        assertEquals(1, line("1002", "G1005").num);

        // The allowed changes reach the server: rice G1003 goes from 1 to 2 and toothpaste G1010
        // goes from 2 to 1, checked on screen and then in the server lines.
        row(cart, "东北大米 10kg").findViewById(R.id.btnAdd).performClick();
        waitFor("rice x2", () -> shown(row(cart, "东北大米 10kg"), R.id.num_txt).equals("2"));
        row(cart, "薄荷牙膏 三支装").findViewById(R.id.btnCut).performClick();
        waitFor("toothpaste x1", () -> shown(row(cart, "薄荷牙膏 三支装"), R.id.num_txt).equals("1"));
        assertEquals(2, line("1002", "G1003").num);
        assertEquals(1, line("1002", "G1010").num);
    }

    @Test
    public void aSpecPickedInThePopupReplacesTheLinesSpec() throws Exception {
        signIn(TEL);
        View cart = openCart(startApp());
        // Tapping the line's spec text opens the popup for picking another SKU of that goods.
        row(cart, "纯棉圆领T恤").findViewById(R.id.childNameDetail).performClick();
        waitFor("the spec popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View pop = popup.getContentView();
        ListView specs = pop.findViewById(R.id.shopcart_listview);
        // Two groups, one row each; polled until both rows exist and their values, XL among them,
        // are filled in.
        waitFor("the spec rows", () -> specs.getChildCount() == 2 && texts(pop).contains("XL"));
        assertTrue(texts(pop), texts(pop).contains("颜色\n") && texts(pop).contains("尺码\n") && texts(pop).contains("¥ 49.00"));

        GridView colors = specs.getChildAt(0).findViewById(R.id.shopcart_window_type_gridview);
        // With only a colour picked, the confirm button stays disabled; it enables once both
        // groups have a value.
        colors.performItemClick(colors.getChildAt(0), 0, 0);
        View ok = pop.findViewById(R.id.shopcart_window_btn);
        assertFalse(ok.isEnabled());
        GridView sizes = specs.getChildAt(1).findViewById(R.id.shopcart_window_type_gridview);
        // Colour 0 and size 1 give the line the spec 白色 L and the server line SKU 10052.
        sizes.performItemClick(sizes.getChildAt(1), 1, 1);
        assertTrue(ok.isEnabled());
        ok.performClick();

        waitFor("white L in the list", () -> shown(row(cart, "纯棉圆领T恤"), R.id.childNameDetail).equals("白色 L"));
        assertEquals("10052", line("1002", "G1005").skuId);
        assertFalse(popup.isShowing());
    }

    @Test
    public void deleteAsksFirstThenTakesTheTickedGoodsOutUntilTheCartIsEmpty() throws Exception {
        signIn(TEL);
        MainEntry main = startApp();
        View cart = openCart(main);
        cart.findViewById(R.id.title_edit_btn).performClick();
        // Edit mode is done once the spinner is gone; the title button's text switches and the
        // delete button is used from then on.
        waitFor("edit mode", () -> !cart.findViewById(R.id.progressLoading).isShown());
        assertEquals("完成", shown(cart, R.id.title_edit_btn));
        cart.findViewById(R.id.delete_btn).performClick();
        // With nothing ticked, delete only shows a toast and asks nothing.
        assertEquals("请选择要移除的商品", ShadowToast.getTextOfLatestToast());

        row(cart, "东北大米 10kg").findViewById(R.id.childCheckBox).performClick();
        waitFor("one ticked", () -> shown(cart, R.id.account_txt).equals("结算(1)"));
        cart.findViewById(R.id.delete_btn).performClick();
        // With one line ticked, delete asks in a dialog first, and only its positive button
        // removes the line.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要将这些商品从购物车中移除吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the list reloads, then the badge
        waitFor("rice gone", () -> "3".equals(shown(main.getWindow().getDecorView(), R.id.textNumber))
                && !texts(cart).contains("东北大米 10kg") && !cart.findViewById(R.id.progressLoading).isShown());
        // The server keeps the two remaining lines, the T-shirt and the toothpaste.
        assertEquals(2, ShopServer.start().state().cart("1002").size());

        cart.findViewById(R.id.all_select).performClick();
        waitFor("all ticked", () -> shown(cart, R.id.account_txt).equals("结算(2)"));
        cart.findViewById(R.id.delete_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the last two lines empties the cart, and the empty-cart text appears.
        waitFor("the empty cart", () -> texts(cart).contains("购物车还是空的"));
        assertTrue(ShopServer.start().state().cart("1002").isEmpty());
        // the recommended goods show under the empty cart
        waitFor("the recommended goods", () -> texts(cart).contains("烟台红富士苹果"));
    }

    @Test
    public void aThirdSpecGroupCanBePickedBeforeTheSecond() throws Exception {
        // Sets up the third spec group, which the popup then shows as a third row.
        GoodsInfoActivityTest.thirdSpecGroup();
        signIn(TEL);
        View cart = openCart(startApp());
        row(cart, "纯棉圆领T恤").findViewById(R.id.childNameDetail).performClick();
        waitFor("the spec popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView specs = pop.findViewById(R.id.shopcart_listview);
        waitFor("the spec rows", () -> specs.getChildCount() == 3);
        // Picks the first value of each group in the order 0, 2, 1; even out of order, the picks
        // must resolve to the SKU of that combination, 10057.
        for (int group : new int[]{0, 2, 1}) {
            GridView values = specs.getChildAt(group).findViewById(R.id.shopcart_window_type_gridview);
            values.performItemClick(values.getChildAt(0), 0, 0);
        }
        pop.findViewById(R.id.shopcart_window_btn).performClick();
        waitFor("white M 短袖 in the list", () -> shown(row(cart, "纯棉圆领T恤"), R.id.childNameDetail).equals("白色 M 短袖"));
        assertEquals("10057", line("1002", "G1005").skuId);
    }

    @Test
    public void twoCartsEachPullWithTheirOwnIndicator() throws Exception {
        signIn(TEL);
        View first = openCart(startApp());
        // Opens a second app with its own cart; pulling the first cart must run the indicator
        // inside the first cart's view.
        openCart(startApp());
        ShopCartRefreshableView pull = first.findViewById(R.id.shopcart_refresh);
        pullDown(pull);
        assertTrue(((AnimationDrawable) ((ImageView) first.findViewById(R.id.re_shopcart_img)).getDrawable()).isRunning());
        // Lets the reload replies finish before the server stops.
        waitForReplies();
    }

    /** The cart tab is opened and the app closed before the cart comes: it is taken without a crash. */
    @Test
    public void closingTheAppBeforeTheCartComes() throws Exception {
        // Signs in first, so opening the tab sends a cart request rather than only showing the
        // sign-in prompt.
        signIn(TEL);
        ActivityController<MainEntry> app = launch();
        waitForReplies();
        app.get().findViewById(R.id.rb_ShopCar).performClick();
        // Runs the tab's fragment transaction now, so its request is out before the activity is
        // torn down.
        app.get().getFragmentManager().executePendingTransactions();
        app.pause().stop().destroy();
        waitForReplies();
    }

    /** Pulls the cart list down far enough to reload it. */
    private static void pullDown(ShopCartRefreshableView pull) {
        // All events share one timestamp; the pointer goes down at y 100, moves in steps of 100 to
        // 700 and lifts there, a drag of 600 pixels.
        long t = SystemClock.uptimeMillis();
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 200; y <= 700; y += 100) {
            pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
    }
}
