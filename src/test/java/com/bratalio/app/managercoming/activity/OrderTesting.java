package com.bratalio.app.managercoming.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.bratalio.app.managercoming.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;
import shopserver.State;

/** Helpers for the order, review and address tests: the server's own calls, the signed-in seed user, list rows. */
public final class OrderTesting {

    private OrderTesting() {
    }

    /** Posts a form to the stand-in shop server at Utils.strUrl + path and returns its JSON reply. */
    public static JsonObject post(String path, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Utils.strUrl + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** Signs the seed user in with the server's login call and keeps the token as the login screen does. */
    public static String signIn() throws Exception {
        JsonObject d = post("wap_inter/member/login", "username", "13800000000", "password", "123456")
                .getAsJsonObject("data");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        SharedPreferences sp = app.getSharedPreferences(Utils.USERTOKENID, 0);
        sp.edit().putString(Utils.userId, d.get("userid").getAsString())
                .putString(Utils.userToken, d.get("token").getAsString())
                .putString(Utils.userTel, "13800000000").commit();
        app.setUserToken(sp);
        return d.get("token").getAsString();
    }

    /** A copy of the server's shared records of that kind, as they are now. */
    public static List<JsonObject> records(String name) {
        State s = ShopServer.start().state();
        synchronized (s) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : s.records(name)) {
                out.add(o.deepCopy());
            }
            return out;
        }
    }

    /** The first record of that kind whose key holds the value, or null. */
    public static JsonObject record(String name, String key, String value) {
        for (JsonObject o : records(name)) {
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** The grid's row count (0 before any adapter). */
    public static int rows(PullToRefreshGridView grid) {
        ListAdapter a = grid.getAdapter();
        return a == null ? 0 : a.getCount();
    }

    /** The text of the view with that id in v. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Row i as the grid's adapter builds it. */
    public static View row(PullToRefreshGridView grid, int i) {
        return grid.getAdapter().getView(i, null, grid.getRefreshableView());
    }
}
