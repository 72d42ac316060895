/*
 * Walks the three registration screens under Robolectric against ShopServer, checking the toasts,
 * which screens start and the user the server records. stepOne() opens login, follows the register
 * button, types the phone, ticks the agreement box and clicks next without waiting for any reply.
 * Codes are read from the server's last SMS record instead of a message. The last test points
 * MyApplication.apiService at a path the server doesn't serve so the first request fails. It then
 * puts back the service that AppTesting.callsTo returned and retries.
 */
package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.activity.AccountTesting.click;
import static com.bratalio.app.managercoming.activity.AccountTesting.next;
import static com.bratalio.app.managercoming.activity.AccountTesting.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bratalio.app.managercoming.AppTesting;
import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.ServerTesting;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.service.APIService;
import com.bratalio.app.managercoming.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.State;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ServerTesting {

    private static State state() {
        return ShopServer.start().state();
    }

    /**
     * Returns right after the click. Callers wait for whichever outcome they expect.
     */
    private static RegisterIn01Activity stepOne(String tel) {
        LogInActivity login = open(LogInActivity.class, new Intent(RuntimeEnvironment.getApplication(), LogInActivity.class).putExtra("userState", "no"));
        click(login, R.id.registerBtn);
        RegisterIn01Activity one = open(RegisterIn01Activity.class, next(login));
        ((EditText) one.findViewById(R.id.registerName)).setText(tel);
        ((CheckBox) one.findViewById(R.id.signin_cb)).setChecked(true);
        click(one, R.id.signin_btn);
        return one;
    }

    @Test
    public void aNewPhoneGetsACodeSetsAPasswordAndCanSignIn() throws Exception {
        RegisterIn01Activity one = stepOne("13912345678");
        waitFor("the code step", () -> shadowOf(one).peekNextStartedActivity() != null);
        String code = state().lastSmsCode("13912345678");
        assertNotNull(code);
        RegisterIn02Activity two = open(RegisterIn02Activity.class, next(one));
        EditText codeField = two.findViewById(R.id.signin2_edt);
        // Chooses a code sure to differ from the real one: 111111 when the real code is 000000,
        // else 000000.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        click(two, R.id.signin2_btn);
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(two).peekNextStartedActivity());

        // The same field gets the real code, which must lead on to the password step.
        codeField.setText(code);
        click(two, R.id.signin2_btn);
        waitFor("the password step", () -> shadowOf(two).peekNextStartedActivity() != null);
        RegisterIn03Activity three = open(RegisterIn03Activity.class, next(two));
        ((EditText) three.findViewById(R.id.registerPassword)).setText("abc123");
        ((EditText) three.findViewById(R.id.registerPayPassword)).setText("864213");
        click(three, R.id.btnSure);
        waitFor("the registration", three::isFinishing);
        // Finishing the last step also finishes the first two screens.
        assertTrue(one.isFinishing() && two.isFinishing());
        // The server keeps the login and pay passwords apart, and the new login password signs in
        // at once.
        State.User u = state().userByTel("13912345678");
        assertEquals("abc123", u.password);
        assertEquals("864213", u.payPassword);
        assertEquals(200, AccountTesting.post("wap_inter/member/login", "username", "13912345678", "password", "abc123").get("result").getAsInt());
    }

    @Test
    public void aRegisteredPhoneAndAMissingAgreementAreRefused() {
        RegisterIn01Activity one = stepOne("13800000000");
        waitFor("the refusal", () -> "该手机号已注册,请直接登录".equals(ShadowToast.getTextOfLatestToast()));
        // A registered phone is refused before any SMS code is recorded, and the next button is
        // enabled again.
        assertNull(state().lastSmsCode("13800000000"));
        assertNull(shadowOf(one).peekNextStartedActivity());
        assertTrue(one.findViewById(R.id.signin_btn).isEnabled());

        ((CheckBox) one.findViewById(R.id.signin_cb)).setChecked(false);
        ((EditText) one.findViewById(R.id.registerName)).setText("13912340000");
        click(one, R.id.signin_btn);
        // This toast is checked right after the click with no waiting, so the agreement refusal
        // comes without a server round trip.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("注册协议"));
    }

    @Test
    public void afterAnErrorReplyTheCodeCanBeAskedForAgain() {
        // a path the server doesn't serve: HTTP 404
        APIService served = AppTesting.callsTo(Utils.strUrl + "unserved/");
        // callsTo returns the service that was in use, kept in served so the retry can go to the
        // real server.
        RegisterIn01Activity one = stepOne("13912340001");
        Button next = one.findViewById(R.id.signin_btn);
        // After the error reply the button is enabled again and its label is back to 下一步.
        waitFor("the button again", next::isEnabled);
        assertEquals("下一步", next.getText().toString());
        MyApplication.apiService = served;
        click(one, R.id.signin_btn);
        // With the working service back, the same button now reaches the code step.
        waitFor("the code step", () -> shadowOf(one).peekNextStartedActivity() != null);
    }
}
