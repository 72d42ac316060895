/*
 * Signs in from the guest "me" tab through the login screen. Empty name, empty password and a
 * wrong password are each refused with their toast. A right password finishes the login screen and
 * stores the user id, the server's token and the phone in the token preferences. When the main
 * screen comes back, the tab switches from the guest view to the member view.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.launch;
import static com.bratalio.app.managercoming.AppTesting.texts;
import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.activity.AccountTesting.click;
import static com.bratalio.app.managercoming.activity.AccountTesting.next;
import static com.bratalio.app.managercoming.activity.AccountTesting.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.ServerTesting;
import com.bratalio.app.managercoming.base.MainEntry;
import com.bratalio.app.managercoming.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * The main screen is paused and stopped while the login screen is up, and restarted after, as when
 * one screen covers another.
 */
@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest extends ServerTesting {

    @Test
    public void signingInFromTheGuestMeTabStoresTheUserAndTheTabGoesOnSignedIn() {
        Utils.ifGoToLogin = true; // as a registration made before the me tab was first shown leaves it
        ActivityController<MainEntry> main = launch();
        MainEntry entry = main.get();
        // Clears activities started during launch so the check below sees only what the tab
        // starts.
        shadowOf(entry).clearNextStartedActivities();
        click(entry, R.id.rb_me);
        // The guest view shows goods, which the wait uses as the sign that the tab has loaded.
        waitFor("the guest view", () -> texts(entry.getWindow().getDecorView()).contains("烟台红富士苹果"));
        View loginBtn = entry.findViewById(R.id.my_login_btn);
        assertTrue(loginBtn.isShown());
        // a fresh install has signed in nowhere else: no "signed in elsewhere" detour to the login screen
        assertNull(shadowOf(entry).peekNextStartedActivity());

        loginBtn.performClick();
        Intent intent = next(entry);
        // The login intent marks the user as not signed in with `userState` "no".
        assertEquals("no", intent.getStringExtra("userState"));
        main.pause().stop();
        LogInActivity login = open(LogInActivity.class, intent);
        EditText name = login.findViewById(R.id.loginName);
        EditText password = login.findViewById(R.id.loginPassword);
        // Both fields are empty, so the name check comes first; with a name, the password check
        // follows.
        click(login, R.id.loginBtn);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        name.setText("13800000000");
        click(login, R.id.loginBtn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        password.setText("654321");
        click(login, R.id.loginBtn);
        waitFor("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused password leaves the login screen open for another try.
        assertFalse(login.isFinishing());

        password.setText("123456");
        click(login, R.id.loginBtn);
        // A successful sign-in finishes the login screen, which is what the wait watches for.
        waitFor("the sign-in", login::isFinishing);
        SharedPreferences sp = login.getSharedPreferences(Utils.USERTOKENID, 0);
        assertEquals("1001", sp.getString(Utils.userId, null));
        // The stored token must equal the one the server issued to user 1001.
        assertEquals(ShopServer.start().state().tokenOf("1001"), sp.getString(Utils.userToken, null));
        assertEquals("13800000000", sp.getString(Utils.userTel, null));

        // Coming back to the main screen reloads the tab, which now shows the member's nickname
        // and the order area.
        main.restart().resume();
        waitFor("the member view", () -> texts(entry.getWindow().getDecorView()).contains("长春小王"));
        assertFalse(loginBtn.isShown());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.my_order_ll).getVisibility());
    }
}
