/*
 * Drives the app's me tab under Robolectric against a ShopServer that each test starts and then
 * stops. The meTab helper boots the app through AppTesting, clears screens started during launch,
 * taps the me tab and waits until a given text shows and pending replies are done. The signed-in
 * test works out the expected order dots by making the same server calls itself and then compares
 * them with the tab. The guest test follows the guest view's entries to sign-in, and the last test
 * closes the app while the tab's requests are still in flight.
 */
package com.bratalio.app.managercoming.fragment;

import static com.bratalio.app.managercoming.AppTesting.launch;
import static com.bratalio.app.managercoming.AppTesting.startApp;
import static com.bratalio.app.managercoming.AppTesting.texts;
import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static com.bratalio.app.managercoming.activity.AccountTesting.click;
import static com.bratalio.app.managercoming.activity.AccountTesting.next;
import static com.bratalio.app.managercoming.activity.AccountTesting.open;
import static com.bratalio.app.managercoming.activity.AccountTesting.post;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.activity.AccountTesting;
import com.bratalio.app.managercoming.activity.CouponActivity;
import com.bratalio.app.managercoming.activity.LogInActivity;
import com.bratalio.app.managercoming.base.MainEntry;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MyMainFragmentTest {

    @Before
    public void startServer() {
        ShopServer.start();
    }

    @After
    public void stopServer() {
        // ShopServer.start() hands back a server object whose stop() ends it, so every test begins
        // with a running server and leaves none behind.
        ShopServer.start().stop();
    }

    /**
     * Callers pass a text that only one of the two views shows, a member name when signed in or a
     * recommended item for a guest, so the wait also proves which view came up.
     */
    private static MainEntry meTab(String shown) {
        MainEntry entry = startApp();
        // Drops the screens started during launch, so later checks with peekNextStartedActivity
        // see only what the tab itself starts.
        shadowOf(entry).clearNextStartedActivities();
        click(entry, R.id.rb_me);
        waitFor("the me tab", () -> texts(entry.getWindow().getDecorView()).contains(shown));
        // The tab's requests can still be running after the text appears, and waiting for them
        // keeps their replies from landing in the next step.
        waitForReplies();
        return entry;
    }

    /** The order counts: each dot as the server's answer to the same call says. */
    @Test
    public void signedInTheTabShowsTheMemberAndTheOrderDotsTheServerAnswers() throws Exception {
        String token = AccountTesting.signIn("13800000000", "123456");
        // Pairs of order_state and evaluate_state, one pair for each of the first four dots and in
        // the same order; the fourth pair asks for finished orders with evaluate_state 1.
        String[][] states = {{"p_payment", ""}, {"t_payment", ""}, {"t_harvested", ""}, {"finsh", "1"}};
        // Five dots: the four order states above, then the returns dot, whose expectation comes
        // from the refund list call.
        int[] dots = {R.id.waitpay_red_point_img, R.id.waitsendgoods_red_point_img, R.id.waittakegoods_red_point_img,
                R.id.waitreivew_red_point_img, R.id.waitreturn_point_img};
        int[] expected = new int[5];
        for (int i = 0; i < 4; i++) {
            JsonObject reply = post("wap_inter/member/order", "userid", "1001", "token", token, "page", "1",
                    "order_state", states[i][0], "evaluate_state", states[i][1]);
            // A dot is expected only when both the outer result and the nested orders result are
            // 200; for example, an outer 200 with a nested result other than 200 expects GONE.
            expected[i] = reply.get("result").getAsInt() == 200
                    && reply.getAsJsonObject("orders").get("result").getAsInt() == 200 ? View.VISIBLE : View.GONE;
        }
        JsonObject refunds = post("wap_inter/member/listOrderRefund", "userid", "1001", "token", token, "page", "1");
        // The returns dot expects VISIBLE only for a 200 reply whose data array is not empty.
        expected[4] = refunds.get("result").getAsInt() == 200 && refunds.getAsJsonArray("data").size() > 0 ? View.VISIBLE : View.GONE;
        MainEntry entry = meTab("长春小王");
        // Polled because the dots are set as each reply arrives; the check passes only when all
        // five match at once.
        waitFor("the order dots", () -> {
            for (int i = 0; i < 5; i++) {
                if (entry.findViewById(dots[i]).getVisibility() != expected[i]) {
                    return false;
                }
            }
            return true;
        });
        assertEquals(View.GONE, entry.findViewById(R.id.my_login_btn).getVisibility());
    }

    @Test
    public void aGuestSeesTheGuestViewAndItsEntriesLeadToSignIn() {
        MainEntry entry = meTab("烟台红富士苹果");
        assertEquals(View.VISIBLE, entry.findViewById(R.id.my_login_btn).getVisibility());
        assertEquals(View.GONE, entry.findViewById(R.id.my_order_ll).getVisibility());
        // Opening the tab as a guest starts no screen by itself.
        assertNull(shadowOf(entry).peekNextStartedActivity());
        click(entry, R.id.my_news_img);
        assertEquals("登陆后才可查看消息!", ShadowToast.getTextOfLatestToast());
        click(entry, R.id.my_login_btn);
        assertEquals(LogInActivity.class.getName(), next(entry).getComponent().getClassName());
        click(entry, R.id.my_coupon_rl);
        // For a guest the coupon entry still opens CouponActivity, and that screen, once running,
        // asks for sign-in with userState need.
        CouponActivity coupons = open(CouponActivity.class, next(entry));
        waitFor("the way to sign in", () -> shadowOf(coupons).peekNextStartedActivity() != null);
        assertEquals("need", next(coupons).getStringExtra("userState"));
    }

    /** The me tab is opened and the app closed before its recommendations come: they are taken without a crash. */
    @Test
    public void closingTheAppBeforeTheRecommendationsCome() {
        // launch returns the controller, so the test can drive the lifecycle itself instead of
        // holding only the started activity.
        ActivityController<MainEntry> app = launch();
        waitForReplies();
        click(app.get(), R.id.rb_me);
        // Runs the tab's fragment transaction now, so the fragment exists and has sent its
        // requests before the activity is torn down.
        app.get().getFragmentManager().executePendingTransactions();
        app.pause().stop().destroy();
        // Lets the outstanding replies arrive after destroy; the test passes if handling them
        // throws nothing.
        waitForReplies();
    }
}
