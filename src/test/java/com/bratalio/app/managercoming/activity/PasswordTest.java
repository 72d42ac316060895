/*
 * Drives the password recovery and password change screens under Robolectric against the
 * in-process ShopServer, checking both what the screens show and what the server accepts
 * afterwards. Each test gets a started server before it runs and stops it afterwards. The recovery
 * test moves through three FindPassword screens with the shared AccountTesting helpers: it clicks,
 * takes the next started intent and opens it, and it reads the SMS code from the server's state.
 * Both tests end by calling the login endpoint directly, where the old password must get 201 and
 * the new one 200.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static com.bratalio.app.managercoming.activity.AccountTesting.click;
import static com.bratalio.app.managercoming.activity.AccountTesting.next;
import static com.bratalio.app.managercoming.activity.AccountTesting.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bratalio.app.managercoming.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void startServer() {
        // The tests and the teardown reach this same server through ShopServer.start(), for its
        // state and to stop it.
        ShopServer.start();
    }

    @After
    public void stopServer() {
        ShopServer.start().stop();
    }

    /**
     * Posts straight to the server's login path for the seed phone, skipping the screens, and
     * returns only the numeric result field.
     */
    private static int login(String password) throws Exception {
        return AccountTesting.post("wap_inter/member/login", "username", "13800000000", "password", password).get("result").getAsInt();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void findingThePasswordOfAKnownPhoneSetsANewOneThatSignsIn() throws Exception {
        LogInActivity login = open(LogInActivity.class, new Intent(RuntimeEnvironment.getApplication(), LogInActivity.class).putExtra("userState", "no"));
        click(login, R.id.login_forget_txt);
        FindPasswordActivity one = open(FindPasswordActivity.class, next(login));
        // An unregistered number must get the refusal toast and start no next screen.
        type(one, R.id.findpassword_edt, "13911112222");
        click(one, R.id.findpassword_btn);
        waitFor("the refusal", () -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(one).peekNextStartedActivity());
        type(one, R.id.findpassword_edt, "13800000000");
        click(one, R.id.findpassword_btn);
        // The next screen starts only after the server replies, so the test polls for the started
        // intent instead of checking at once.
        waitFor("the code step", () -> shadowOf(one).peekNextStartedActivity() != null);
        FindPasswordActivity2 two = open(FindPasswordActivity2.class, next(one));
        // The code is read from the server state's record of the last SMS sent to this phone.
        type(two, R.id.findpassword2_edt, ShopServer.start().state().lastSmsCode("13800000000"));
        click(two, R.id.findpassword2_next_btn);
        waitFor("the password step", () -> shadowOf(two).peekNextStartedActivity() != null);
        FindPasswordActivity3 three = open(FindPasswordActivity3.class, next(two));
        type(three, R.id.fpw3_edt, "654321");
        click(three, R.id.fpw3_btn);
        // The third step counts as done when its screen finishes. The toast is checked only after
        // that.
        waitFor("the new password", three::isFinishing);
        assertEquals("密码已重置,请使用新密码登录", ShadowToast.getTextOfLatestToast());
        assertEquals(200, login("654321"));
        assertEquals(201, login("123456"));
    }

    @Test
    public void changingThePasswordNeedsTheOldOne() throws Exception {
        // Signs in first so the safety screen has an account to change.
        AccountTesting.signIn("13800000000", "123456");
        UserSafeActivity safe = open(UserSafeActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserSafeActivity.class));
        click(safe, R.id.my_change_password_rl);
        ChangePassWordActivity change = open(ChangePassWordActivity.class, next(safe));
        type(change, R.id.change_old_edt, "111111");
        type(change, R.id.change_new_edt, "abcdef");
        type(change, R.id.change_sure_edt, "abcdef");
        click(change, R.id.change_save_btn);
        // A refused change shows nothing to wait on, so the test waits for the server's replies to
        // settle and then checks that the screen stayed open and that user 1001's stored password
        // is unchanged.
        waitForReplies();
        assertFalse(change.isFinishing());
        assertEquals("123456", ShopServer.start().state().user("1001").password);

        // Only the old password field is retyped. The new and confirm fields still hold abcdef.
        type(change, R.id.change_old_edt, "123456");
        click(change, R.id.change_save_btn);
        waitFor("the change", change::isFinishing);
        // A successful change starts the next screen with userState "change". The old password
        // then gets 201 and the new one 200.
        assertEquals("change", next(change).getStringExtra("userState"));
        assertEquals(201, login("123456"));
        assertEquals(200, login("abcdef"));
    }
}
