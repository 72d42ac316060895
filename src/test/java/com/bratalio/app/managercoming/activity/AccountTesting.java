package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MainEntry;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Account-area test helpers: the server's own calls, a quick sign-in, the app under a controller. */
public final class AccountTesting {

    private AccountTesting() {
    }

    /** A form POST to the shop server, as the app sends its calls; the reply as JSON. */
    public static JsonObject post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Utils.strUrl + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Signs in through the server's login call and stores the user as the login screen does. */
    public static String signIn(String tel, String password) throws Exception {
        JsonObject data = post("wap_inter/member/login", "username", tel, "password", password).getAsJsonObject("data");
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences sp = app.getSharedPreferences(Utils.USERTOKENID, Context.MODE_PRIVATE);
        sp.edit().putString(Utils.userId, data.get("userid").getAsString())
                .putString(Utils.userToken, data.get("token").getAsString())
                .putString(Utils.userTel, tel).commit();
        ((MyApplication) app).setUserToken(sp);
        return data.get("token").getAsString();
    }

    /** Signs in on the login screen, as a user coming from the screen given by userState. */
    public static LogInActivity signInOnScreen(String tel, String password) {
        LogInActivity login = open(LogInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LogInActivity.class).putExtra("userState", "no"));
        ((EditText) login.findViewById(R.id.loginName)).setText(tel);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        click(login, R.id.loginBtn);
        waitFor("the sign-in", login::isFinishing);
        return login;
    }

    /** The app from its launcher, past the splash, under a controller (to stop and restart it). */
    public static ActivityController<MainEntry> startApp() {
        ActivityController<MainEntry> main = Robolectric.buildActivity(MainEntry.class).setup();
        View btnGo = main.get().findViewById(R.id.btnGo);
        waitFor("the splash countdown", () -> btnGo.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("the tabs", () -> btnGo.getVisibility() == View.GONE);
        return main;
    }

    /** Lets about a second pass, idling the main looper, for a reply that changes nothing on screen. */
    public static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen the given one started last. */
    public static Intent next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i;
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }
}
