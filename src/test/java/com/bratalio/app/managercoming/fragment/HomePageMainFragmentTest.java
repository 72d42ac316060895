/*
 * Exercises the home tab of MainEntry against the shop server, which each test starts and which
 * stops after the class. startHome waits until the store name shows, and assertOpened checks the
 * next started screen and its single extra. Some tests change the server's seed or goods in place
 * and restart the server in finally, so later tests see the seeded data again. Others cut the
 * network, stop the server before the first load, or destroy the activity while a reply is
 * pending. Pull-to-refresh is driven by RefreshableView.refresh and confirmed by the success
 * toast.
 */
package com.bratalio.app.managercoming.fragment;

import static com.bratalio.app.managercoming.AppTesting.launch;
import static com.bratalio.app.managercoming.AppTesting.startApp;
import static com.bratalio.app.managercoming.AppTesting.texts;
import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.AccountTesting;
import com.bratalio.app.managercoming.activity.GoodsInfoActivity;
import com.bratalio.app.managercoming.activity.GoodsListActivity;
import com.bratalio.app.managercoming.activity.GroupBuyingActivity;
import com.bratalio.app.managercoming.activity.HotCharge;
import com.bratalio.app.managercoming.activity.LogInActivity;
import com.bratalio.app.managercoming.activity.OneKillActivity;
import com.bratalio.app.managercoming.activity.ShopInfoActivity;
import com.bratalio.app.managercoming.base.MainEntry;
import com.bratalio.app.managercoming.bean.ClassifyActionBean;
import com.bratalio.app.managercoming.utils.Utils;
import com.bratalio.app.managercoming.widget.RefreshableView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class HomePageMainFragmentTest {

    /**
     * The server is started before every test because several tests stop or restart it.
     */
    @Before
    public void startServer() {
        ShopServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ShopServer.start().stop();
    }

    /**
     * The store name appears only once the home data has arrived, so it marks a completed first
     * load.
     */
    private static MainEntry startHome() {
        MainEntry activity = startApp();
        waitFor("the home page", () -> texts(activity.getWindow().getDecorView()).contains("长春优选百货店"));
        return activity;
    }

    /**
     * This counts adapter items, not child views, so cells that are off screen count too.
     */
    private static int count(Activity a, int grid) {
        return ((GridView) a.findViewById(grid)).getAdapter().getCount();
    }

    /** The next screen the app asked for: its class and its one extra (or none). */
    private static void assertOpened(Activity from, Class<?> screen, String key, String value) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // A null key means the intent must carry no extras at all.
        if (key == null) {
            assertNull(next.getExtras());
        } else {
            assertEquals(value, next.getStringExtra(key));
        }
    }

    @Test
    public void theHomeTabShowsEverySectionAndAPullReloads() {
        MainEntry activity = startHome();
        String shown = texts(activity.getWindow().getDecorView());
        // One dot is shown for each of the three seeded slides.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.ll_dot)).getChildCount());
        assertEquals(6, count(activity, R.id.my_main_gridView));
        assertTrue(shown, shown.contains("食品生鲜") && shown.contains("更多分类"));
        // Each of the four ad images must be on screen and have a click listener.
        for (int id : new int[]{R.id.advertisement_img01, R.id.advertisement_img02, R.id.advertisement_img03, R.id.advertisement_img04}) {
            assertTrue(activity.findViewById(id).isShown() && activity.findViewById(id).hasOnClickListeners());
        }
        assertTrue(shown, shown.contains("烟台红富士苹果") && shown.contains("压榨花生油 5L"));
        assertEquals(6, count(activity, R.id.hot_brands_gridview));
        assertEquals(4, count(activity, R.id.group_buying_gridview));
        assertEquals("赣南脐橙 3斤装", ((TextView) activity.findViewById(R.id.timeUpShopTv01)).getText().toString());
        assertEquals(6, count(activity, R.id.home_bottom_gridview));
        String liked = texts(activity.findViewById(R.id.home_bottom_gridview));
        // Prices show as "¥ " followed by two decimals, as in "¥ 49.90".
        assertTrue(liked, liked.contains("东北大米 10kg") && liked.contains("¥ 49.90"));

        RefreshableView pull = activity.findViewById(R.id.refresh_root);
        // refresh() starts the reload directly. The success toast marks its end, after which the
        // view must no longer be refreshing.
        pull.refresh();
        waitFor("the reload", () -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void homeLinksOpenTheirScreens() {
        MainEntry activity = startHome();
        // the slide on show (10003 % 3 = slide 2, adv_type "2") is tapped
        ViewPager vp = activity.findViewById(R.id.vp);
        View slide = null;
        // The pager lays its pages side by side. The page whose left edge equals the scroll offset
        // is the one on screen.
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) {
                slide = vp.getChildAt(i);
            }
        }
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap on the slide.
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertOpened(activity, GoodsInfoActivity.class, "code", "G1005");
        activity.findViewById(R.id.advertisement_img01).performClick();
        assertOpened(activity, GoodsListActivity.class, "column_id", "121");
        activity.findViewById(R.id.homeShoprelative).performClick();
        assertOpened(activity, ShopInfoActivity.class, "storeId", "1");
        activity.findViewById(R.id.homerelative02).performClick();
        assertOpened(activity, GroupBuyingActivity.class, null, null);
        activity.findViewById(R.id.hometimeUprelative).performClick();
        assertOpened(activity, OneKillActivity.class, null, null);

        GridView categories = activity.findViewById(R.id.my_main_gridView);
        // Cell 1 switches to the categories tab and records that cell's id in ClassifyActionBean,
        // here "2".
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        waitFor("the categories tab", () -> activity.getFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ClassifyFragment && f.isVisible()));
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.rb_classfy)).isChecked());
        assertEquals("2", ClassifyActionBean.getId());
    }

    @Test
    public void offlineTheOfflinePanelShows() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline from the start.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainEntry activity = startApp();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_mainq).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.home_mainRelative).getVisibility());
    }

    @Test
    public void aPullAfterAFailedFirstLoadReloadsAndCloses() throws Exception {
        // The server is stopped before the activity starts, so the first load fails.
        ShopServer.start().stop();
        MainEntry activity = startApp();
        // The failed requests are allowed to settle before the server comes back.
        waitForReplies();
        ShopServer.start();
        RefreshableView pull = activity.findViewById(R.id.refresh_root);
        pull.refresh();
        waitFor("the reload", () -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pull.isRefreshing());
        assertTrue(texts(activity.getWindow().getDecorView()).contains("长春优选百货店"));
    }

    @Test
    public void hotChargeOpensOnlyForASignedInUser() throws Exception {
        MainEntry activity = startHome();
        activity.findViewById(R.id.title_hot_ll).performClick();
        // A guest is sent to sign-in with userState "other".
        assertOpened(activity, LogInActivity.class, "userState", "other");

        AccountTesting.signIn("13800000000", "123456");
        activity.findViewById(R.id.title_hot_ll).performClick();
        // The intent is peeked before assertOpened consumes it, so the same intent can then build
        // HotCharge.
        Intent sent = shadowOf(activity).peekNextStartedActivity();
        assertOpened(activity, HotCharge.class, null, null);

        // it signs up with the recharge service, then shows its page (Robolectric's WebView fetches nothing)
        HotCharge hotCharge = Robolectric.buildActivity(HotCharge.class, sent).setup().get();
        WebView page = hotCharge.findViewById(R.id.hot_charge_webview);
        waitFor("the recharge page", () -> Utils.hotUrl.equals(shadowOf(page).getLastLoadedUrl()));
    }

    /** A pull that the server answers in full. */
    private static void reload(MainEntry activity) {
        // The toast record is reset so an earlier success toast cannot satisfy the wait.
        ShadowToast.reset();
        ((RefreshableView) activity.findViewById(R.id.refresh_root)).refresh();
        waitFor("the reload", () -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The slides change on the server (its seed, in place; a restart reseeds): none, then one of three. */
    @Test
    public void reloadsWithNoSlidesOrFewerSlides() {
        MainEntry activity = startHome();
        // The seed's slides array is edited in place, so the next reload serves the change.
        JsonArray slides = ShopServer.start().state().seed().getAsJsonArray("slides");
        JsonElement first = slides.get(0);
        try {
            while (slides.size() > 0) {
                slides.remove(0);
            }
            // A reload with zero slides must still complete with the success toast.
            reload(activity);
            slides.add(first);
            reload(activity);
            // Restoring only the first slide leaves one slide, and so one dot.
            assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ll_dot)).getChildCount());
        } finally {
            // Stopping and starting again restores the seeded data for later tests, even when an
            // assertion above failed.
            ShopServer.start().stop();
            ShopServer.start();
        }
    }

    /** The home store has three goods, then four again: the fourth tile comes back. */
    @Test
    public void aReloadWithMoreStoreGoodsShowsTheirTiles() {
        List<JsonObject> moved = new ArrayList<>();
        for (JsonObject g : ShopServer.start().state().allGoods()) {
            // The size check caps the move at six goods, all taken from store 1 before the page
            // loads, so the first load cannot fill the fourth tile.
            if ("1".equals(g.get("store_id").getAsString()) && moved.size() < 6) {
                g.addProperty("store_id", "2");
                moved.add(g);
            }
        }
        try {
            MainEntry activity = startHome();
            assertFalse(activity.findViewById(R.id.ShopShopIv04).isShown());
            for (JsonObject g : moved) {
                // The goods go back to store 1 before the reload, so the reload serves the full
                // set again.
                g.addProperty("store_id", "1");
            }
            reload(activity);
            for (int id : new int[]{R.id.ShopShopIv04, R.id.ShopShopTv04, R.id.ShopShopMoyBef04, R.id.ShopShopMoyAft04}) {
                assertTrue(activity.findViewById(id).isShown());
            }
            // The fourth tile's container is enabled again, not only visible.
            assertTrue(activity.findViewById(R.id.ShopShopRe04).isEnabled());
        } finally {
            ShopServer.start().stop();
            ShopServer.start();
        }
    }

    /** The app closed while the slides roll and a pull's reply is on its way: no slides roll on. */
    @Test
    public void leavingTheAppStopsTheSlides() {
        ActivityController<MainEntry> app = launch();
        waitFor("the home page", () -> texts(app.get().getWindow().getDecorView()).contains("长春优选百货店"));
        waitForReplies();
        ViewPager slides = app.get().findViewById(R.id.vp);
        // The page on show is recorded before the pull and the destroy, to compare after time
        // passes.
        int shown = slides.getCurrentItem();
        ((RefreshableView) app.get().findViewById(R.id.refresh_root)).refresh();
        // The activity is destroyed while the pull's reply is still pending.
        app.pause().stop().destroy();
        waitForReplies();
        // Four seconds of looper time would move the slides on if their timer still ran, so the
        // current page must be unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(shown, slides.getCurrentItem());
    }
}
