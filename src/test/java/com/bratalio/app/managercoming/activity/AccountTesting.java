package com.bratalio.app.managercoming.activity;

import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static com.bratalio.app.managercoming.AppTesting.waitForReplies;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Account-area test helpers: the server's own calls, a quick sign-in, the screens. */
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
        // the push state that the sign-in asks for, before a step that changes it
        waitForReplies();
        return login;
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
