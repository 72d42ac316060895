package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.launch;
import static com.bratalio.app.managercoming.AppTesting.startApp;
import static com.bratalio.app.managercoming.AppTesting.texts;
import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.ServerTesting;
import com.bratalio.app.managercoming.base.MainEntry;
import com.bratalio.app.managercoming.fragment.ShopCartFragment;
import com.bratalio.app.managercoming.fragment.ShopCartFragmentTest;
import com.bratalio.app.managercoming.widget.GoodsInfoPopupWindow;
import com.bratalio.app.managercoming.widget.ShowImagePopupWindow;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import shopserver.ShopServer;
import shopserver.State;

/** The goods detail (as the lists open it) and what it leads to: cart, collection, chat, store. */
@RunWith(RobolectricTestRunner.class)
public class GoodsInfoActivityTest extends ServerTesting {

    /**
     * The intent that the lists send: the goods code in the "code" extra.
     */
    static Intent detailOf(String code) {
        return new Intent(RuntimeEnvironment.getApplication(), GoodsInfoActivity.class).putExtra("code", code);
    }

    /**
     * The detail counts as loaded once its add-to-cart button is enabled.
     */
    static GoodsInfoActivity loaded(String code) {
        GoodsInfoActivity d = Robolectric.buildActivity(GoodsInfoActivity.class, detailOf(code)).setup().get();
        waitFor("the goods", () -> d.findViewById(R.id.goodinfo_inshopcart_btn).isEnabled());
        return d;
    }

    static String shown(android.app.Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /**
     * Takes the next started intent off the queue and checks which screen it is for.
     */
    static Intent next(android.app.Activity from, Class<?> screen) {
        Intent sent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        return sent;
    }

    /**
     * The newest popup that the app has shown, whichever screen showed it.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theDetailShowsTheGoodsItsReviewsAndItsDescription() throws Exception {
        GoodsInfoActivity d = loaded("G1001");
        String shown = shown(d);
        // 好评率57% is the 4 good reviews of 7, 57.1%, shown as a whole number.
        for (String s : new String[]{"烟台红富士苹果", "¥ 39.90", "¥ 49.90", "1/2", "宝贝评价(7)", "全部评价(7)  (查看全部评论)",
                "好评(4)", "中评(1)", "差评(2)", "晒图(2)", "好评率57%", "收到就烂了一半。", "收藏"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // A guest has no cart count to fetch, so no toast appears.
        assertEquals("a guest sees no cart-count message", 0, ShadowToast.shownToastCount());

        WebView page = d.findViewById(R.id.photo_fragment_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("http://www.shop.example/dd21/wap_inter/goodscontent/view/G1001", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("产地直发的红富士苹果"));
        }

        // the third review (newest first) has a picture
        ListView reviews = d.findViewById(R.id.review_listview);
        GridView pictures = reviews.getChildAt(2).findViewById(R.id.review_gridview);
        pictures.getChildAt(0).findViewById(R.id.review_gridview_item_img).performClick();
        assertTrue(popup() instanceof ShowImagePopupWindow && popup().isShowing());

        // The see-all link passes on the same goods code.
        d.findViewById(R.id.review_all_txt).performClick();
        assertEquals("G1001", next(d, AllReviewActivity.class).getStringExtra("code"));
    }

    @Test
    public void aStaleSignInIsDroppedAndTheDetailLoadsForAGuest() throws Exception {
        AccountTesting.signIn("13800000000", "123456");
        AccountTesting.post("wap_inter/member/login", "username", "13800000000", "password", "123456");
        GoodsInfoActivity d = loaded("G1003");
        assertTrue(shown(d).contains("东北大米 10kg"));
        // The stale sign-in has been cleared, leaving an empty user id, yet the goods still load.
        assertEquals("", d.application.getUserToken().getUserId());
    }

    @Test
    public void aGoodsOffSaleClosesItsDetail() {
        // Not loaded(): an off-sale goods never enables its cart button; the screen closes
        // instead.
        GoodsInfoActivity d = Robolectric.buildActivity(GoodsInfoActivity.class, detailOf("G1099")).setup().get();
        waitFor("the answer", d::isFinishing);
        assertEquals("该商品已下架", ShadowToast.getTextOfLatestToast());
    }

    private static void choose(ListView specs, int group, int value) {
        // Each spec group is a row of the list that holds a grid of its values; the click is on
        // value number value, with position and id both set to it.
        GridView values = specs.getChildAt(group).findViewById(R.id.shopcart_window_type_gridview);
        values.performItemClick(values.getChildAt(value), value, value);
    }

    @Test
    public void aChosenSpecAndQuantityGoIntoTheCart() throws Exception {
        GoodsInfoActivity d = loaded("G1005");
        d.findViewById(R.id.goodinfo_inshopcart_btn).performClick();
        // A guest's add-to-cart goes to the login screen, marked with where it came from.
        assertEquals("addshopcart", next(d, LogInActivity.class).getStringExtra("userState"));

        AccountTesting.signIn("13800000000", "123456");
        d.findViewById(R.id.goodinfo_inshopcart_btn).performClick();
        assertTrue(popup() instanceof GoodsInfoPopupWindow);
        View first = popup().getContentView();
        // The plus button refuses to work until the specs are chosen.
        first.findViewById(R.id.item_pupwindowRelativeAdd).performClick();
        assertEquals("请先选择产品属性", ShadowToast.getTextOfLatestToast());
        ListView blackL = first.findViewById(R.id.mylistView);
        waitFor("the specs", () -> blackL.getChildCount() == 2);
        // Value 1 of group 0 and value 1 of group 1 form a combination that the server reports as
        // out of stock, and the cart stays empty.
        choose(blackL, 0, 1);
        choose(blackL, 1, 1);
        first.findViewById(R.id.good_window_btn).performClick();
        waitFor("the server's refusal", () -> "此商品无库存".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShopServer.start().state().cart("1001").isEmpty());

        // A fresh window; value 0 of group 0 and value 1 of group 1 are white and L, as the checks
        // below show.
        View window = specWindow(d, 2);
        ListView specs = window.findViewById(R.id.mylistView);
        choose(specs, 0, 0);
        choose(specs, 1, 1);
        window.findViewById(R.id.item_pupwindowRelativeAdd).performClick();
        assertEquals("2", ((TextView) window.findViewById(R.id.item_pupwindowNumber)).getText().toString());
        window.findViewById(R.id.good_window_btn).performClick();

        // The badge shows the quantity in the cart: the 2 just added to an empty cart.
        waitFor("the badge", () -> "2".equals(((TextView) d.findViewById(R.id.textNumber)).getText().toString()));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(d).contains("已选择: 白色 L  2件商品"));
        List<State.CartLine> cart = ShopServer.start().state().cart("1001");
        assertEquals(1, cart.size());
        assertEquals("G1005 10052 2", cart.get(0).goodsCode + " " + cart.get(0).skuId + " " + cart.get(0).num);

        // The cart tab of the app, opened afterwards, lists the new line.
        MainEntry app = startApp();
        app.findViewById(R.id.rb_ShopCar).performClick();
        waitFor("the cart tab", () -> shown(app).contains("纯棉圆领T恤") && shown(app).contains("白色 L"));
    }

    @Test
    public void collectingNeedsASignInAndShowsInMyCollection() throws Exception {
        GoodsInfoActivity d = loaded("G1007");
        // A guest gets a message here instead of the login screen.
        d.findViewById(R.id.goodinfo_collect_txt).performClick();
        assertEquals("需要登陆后才能收藏商品哦!", ShadowToast.getTextOfLatestToast());

        AccountTesting.signIn("13800000000", "123456");
        d.findViewById(R.id.goodinfo_collect_txt).performClick();
        TextView collect = d.findViewById(R.id.goodinfo_collect_txt);
        waitFor("collected", () -> collect.getText().toString().equals("已收藏"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        waitFor("my collection", () -> shown(mine).contains("碎花连衣裙"));
        // (4) is the count that the collection screen shows.
        assertTrue(shown(mine).contains("(4)"));
        // opened again, the detail knows it is collected
        GoodsInfoActivity again = loaded("G1007");
        assertEquals("已收藏", ((TextView) again.findViewById(R.id.goodinfo_collect_txt)).getText().toString());
    }

    @Test
    public void chatOpensWithTheSeller() throws Exception {
        GoodsInfoActivity d = loaded("G1012");
        d.findViewById(R.id.button).performClick();
        // The chat button's guest login carries "other" as its userState.
        assertEquals("other", next(d, LogInActivity.class).getStringExtra("userState"));

        AccountTesting.signIn("13800000000", "123456");
        d.findViewById(R.id.button).performClick();
        waitFor("the chat", () -> shadowOf(d).peekNextStartedActivity() != null);
        // The chat opens with the seller's account, store2, and the detail stays on show.
        assertEquals("store2", next(d, P2PMessageActivity.class).getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        assertEquals(View.VISIBLE, d.findViewById(R.id.relativeLayout).getVisibility());
    }

    @Test
    public void theCartButtonShowsTheCartTabAndTheShopButtonTheStore() {
        ActivityController<MainEntry> main = launch();
        // The main screen goes to the background, as it would behind the detail.
        main.pause().stop();
        GoodsInfoActivity d = loaded("G1002");
        d.findViewById(R.id.goodinfo_shop_txt).performClick();
        assertEquals("1", next(d, ShopInfoActivity.class).getStringExtra("storeId"));
        d.findViewById(R.id.goodinfo_shopcart_txt).performClick();
        // The cart button closes the detail; the main screen shows its cart tab once it is
        // resumed.
        assertTrue(d.isFinishing());
        main.start().resume();
        waitFor("the cart tab", () -> {
            // The cart tab shows when its fragment is present and not hidden.
            for (android.app.Fragment f : main.get().getFragmentManager().getFragments()) {
                if (f instanceof ShopCartFragment && !f.isHidden()) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aChatThatCannotStartLeavesTheDetailShown() throws Exception {
        AccountTesting.signIn("13800000000", "123456");
        GoodsInfoActivity d = loaded("G1012");
        // The detail's own calls finish before the server stops, so only the chat call fails.
        waitForReplies();
        ShopServer.start().stop();
        d.findViewById(R.id.button).performClick();
        waitFor("the failure", () -> "发起聊天失败,请检查网络或稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        ShopServer.start();
        assertEquals(View.VISIBLE, d.findViewById(R.id.relativeLayout).getVisibility());
    }

    /** Gives G1005 a third spec group, 款式 (短袖), with stock for white M 短袖 alone; a restart of the server takes it away. */
    public static void thirdSpecGroup() {
        JsonObject g = ShopServer.start().state().goods("G1005");
        // Group 3 with a single value, 短袖.
        g.getAsJsonObject("sku_list").add("3", JsonParser.parseString("{\"name\": \"款式\", \"child\": {\"1\": \"短袖\"}}"));
        // A stock entry is keyed by group-value pairs joined with |; this one, "1-1|2-1|3-1", is
        // white, M and 短袖, the only combination with stock.
        g.getAsJsonObject("stock").add("1-1|2-1|3-1", JsonParser.parseString(
                "{\"sku_id\": \"10057\", \"price\": \"59.00\", \"goods_num\": 3, \"sku_str\": \"白色 M 短袖\"}"));
    }

    /** The goods' 加入购物车 window, once its spec groups show. */
    private static View specWindow(GoodsInfoActivity d, int groups) {
        d.findViewById(R.id.goodinfo_inshopcart_btn).performClick();
        View window = popup().getContentView();
        ListView specs = window.findViewById(R.id.mylistView);
        // A group only counts as shown once the list has laid out its row, so the wait is for all
        // of them.
        waitFor("the specs", () -> specs.getChildCount() == groups);
        return window;
    }

    /**
     * The taller screen leaves room for the list to lay out every spec group, since getChildAt
     * reaches only rows that are on screen.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void specsPickedInAnyOrderAndASpecWithLessStockLowerTheQuantity() throws Exception {
        // A different user, whose cart already holds other goods.
        AccountTesting.signIn("13600000003", "123456");
        GoodsInfoActivity d = loaded("G1005");
        View window = specWindow(d, 2);
        ListView specs = window.findViewById(R.id.mylistView);
        choose(specs, 0, 0);
        choose(specs, 1, 1);
        // Nine taps on plus take the quantity from 1 to 10.
        for (int i = 0; i < 9; i++) {
            window.findViewById(R.id.item_pupwindowRelativeAdd).performClick();
        }
        TextView number = window.findViewById(R.id.item_pupwindowNumber);
        assertEquals("10", number.getText().toString());
        // white XL has 8
        choose(specs, 1, 2);
        // Picking a spec whose stock is below the chosen quantity lowers the quantity to that
        // stock: 10 becomes 8.
        assertEquals("8", number.getText().toString());
        window.findViewById(R.id.good_window_btn).performClick();
        // 9 is the 8 added plus one item the user's cart already held.
        waitFor("the badge", () -> "9".equals(((TextView) d.findViewById(R.id.textNumber)).getText().toString()));
        assertEquals(8, ShopCartFragmentTest.line("1003", "G1005").num);

        // a goods of three spec groups: the third picked before the second
        thirdSpecGroup();
        try {
            GoodsInfoActivity three = loaded("G1005");
            View pop = specWindow(three, 3);
            ListView groups = pop.findViewById(R.id.mylistView);
            choose(groups, 0, 0);
            // Group 2 is picked before group 1; while group 1 is still open, no full combination
            // is known and the price stays at ¥ 49.00.
            choose(groups, 2, 0);
            assertEquals("¥ 49.00", ((TextView) pop.findViewById(R.id.window_money_txt)).getText().toString());
            choose(groups, 1, 0);
            // The full combination now matches the added stock entry and shows its price, 59.00.
            assertEquals("¥ 59.00", ((TextView) pop.findViewById(R.id.window_money_txt)).getText().toString());
        } finally {
            // The restart drops the added group, so later tests see G1005 with two.
            ShopServer.start().stop();
            ShopServer.start();
        }
    }
}
