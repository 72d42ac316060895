package com.bratalio.app.managercoming.activity;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bratalio.app.managercoming.pullrefreshview.PullToRefreshGridView;
import com.google.gson.JsonObject;


import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;
import shopserver.State;

/** Helpers for the order, review and address tests: the server's own calls, the signed-in seed user, list rows. */
public final class OrderTesting {

    private OrderTesting() {
    }

    /** Signs the seed user in with the server's login call and keeps the token as the login screen does. */
    public static String signIn() throws Exception {
        return AccountTesting.signIn("13800000000", "123456");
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
