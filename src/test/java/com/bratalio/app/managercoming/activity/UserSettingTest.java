/*
 * Checks the settings screen against the local shop server, which starts before and stops after
 * every test. Utils.isPush is reset to true each time because it is static and some tests flip it.
 * The push toggle is followed through to the server's per-user push state and JPush's stopped
 * flag, and a later sign-in must read the stored state back into Utils.isPush. Other tests cover a
 * guest's refused toggle, cache clearing with its size label, the help and about pages, and
 * sign-out clearing the saved user.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.activity.AccountTesting.click;
import static com.bratalio.app.managercoming.activity.AccountTesting.next;
import static com.bratalio.app.managercoming.activity.AccountTesting.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class UserSettingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        ShopServer.start();
        Utils.isPush = true;
    }

    @After
    public void stopServer() {
        ShopServer.start().stop();
    }

    /**
     * Each call opens a fresh screen, so the toggle reflects Utils.isPush at that moment.
     */
    private UserSettingActivity settings() {
        return open(UserSettingActivity.class, new Intent(app, UserSettingActivity.class));
    }

    @Test
    public void thePushSwitchSetsTheServerStateAndJPushAndTheNextSignInReadsIt() {
        AccountTesting.signInOnScreen("13800000000", "123456");
        UserSettingActivity settings = settings();
        ToggleButton push = settings.findViewById(R.id.user_setting_tbtn);
        // The toggle is checked because isPush was set to true before the test.
        assertTrue(push.isChecked());
        push.performClick();
        // User 1001 is the account that this phone number signs in to. The toggle's request
        // completes off the main thread, hence the wait.
        waitFor("the server's push state", () -> "off".equals(ShopServer.start().state().user("1001").push));
        assertTrue(JPushInterface.isPushStopped(app));

        Utils.isPush = true; // as after a restart of the app
        AccountTesting.signInOnScreen("13800000000", "123456");
        // Sign-in reads the server's "off" and clears the flag, again asynchronously.
        waitFor("the push state read at sign-in", () -> !Utils.isPush);
        push = settings().findViewById(R.id.user_setting_tbtn);
        assertFalse(push.isChecked());
        push.performClick();
        waitFor("the server's push state", () -> "on".equals(ShopServer.start().state().user("1001").push));
        assertFalse(JPushInterface.isPushStopped(app));
        assertTrue(push.isChecked());
    }

    @Test
    public void aGuestCannotSwitchPushAndTheSwitchSaysSo() {
        ToggleButton push = settings().findViewById(R.id.user_setting_tbtn);
        push.performClick();
        assertEquals("请登录后进行设置，才可生效", ShadowToast.getTextOfLatestToast());
        // For a guest, neither the flag nor the toggle changes.
        assertTrue(Utils.isPush);
        assertTrue(push.isChecked());
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "img.cache"))) {
            // 3 * 1024 zero bytes make a 3072-byte file, which the screen shows as "3.00KB".
            out.write(new byte[3 * 1024]);
        }
        UserSettingActivity settings = settings();
        TextView size = settings.findViewById(R.id.user_setting_cache_txt);
        assertEquals("3.00KB", size.getText().toString());
        click(settings, R.id.user_setting_cache_rl);
        // The click empties the cache directory at once. The label then reads "0K", a format
        // different from the non-empty one.
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals("0K", size.getText().toString());
    }

    @Test
    public void theAboutEntriesOpenTheirPagesAndSigningOutClearsTheUser() throws Exception {
        AccountTesting.signIn("13800000000", "123456");
        UserSettingActivity settings = settings();
        // Each row holds the entry to tap, the title the about page must show, and the article id
        // its web view URL must end with.
        Object[][] pages = {{R.id.user_setting_help_rl, "使用帮助", "47"}, {R.id.user_setting_about_rl, "关于我们", "45"}};
        for (Object[] page : pages) {
            click(settings, (Integer) page[0]);
            // next(settings) is the intent the tapped entry started, so the about page is built
            // from it.
            AboutActivity about = open(AboutActivity.class, next(settings));
            assertEquals(page[1], ((TextView) about.findViewById(R.id.my_title_name)).getText().toString());
            assertTrue(shadowOf((WebView) about.findViewById(R.id.about_webview)).getLastLoadedUrl().endsWith("/article/view/" + page[2]));
        }
        click(settings, R.id.user_setting_logout_btn);
        assertEquals("no", next(settings).getStringExtra("userState"));
        assertTrue(settings.isFinishing());
        // After sign-out, both the saved user id and the in-memory token are empty strings, not
        // null.
        assertEquals("", app.getSharedPreferences(Utils.USERTOKENID, 0).getString(Utils.userId, null));
        assertEquals("", settings.application.getUserToken().getUserToken());
    }
}
