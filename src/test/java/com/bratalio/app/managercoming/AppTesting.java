package com.bratalio.app.managercoming;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratalio.app.managercoming.base.MainEntry;
import com.bratalio.app.managercoming.base.MyApplication;
import com.bratalio.app.managercoming.service.APIService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers: bounded waits for replies that come back on the main looper, and the texts on screen. */
public final class AppTesting {

    private AppTesting() {
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Idles the main looper until no call of the app's to its server is in flight and each reply has been
     * handled: for a reply that changes nothing on screen, or before a step that another reply would undo.
     */
    public static void waitForReplies() {
        okhttp3.Dispatcher calls;
        try {
            Object service = Proxy.getInvocationHandler(MyApplication.apiService);
            Field retrofit = service.getClass().getDeclaredField("this$0");
            retrofit.setAccessible(true);
            calls = ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) retrofit.get(service)).callFactory()).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // a call ends only after its reply has been posted to the main looper
        waitFor("the replies", () -> {
            boolean none = calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            return none && calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        });
    }

    /** A closed port on this machine: calls to it fail as on a network that is down. */
    public static final String NO_SERVER = "http://127.0.0.1:1/";

    /**
     * Sends the app's calls to base from now on (NO_SERVER, or a path its server doesn't serve for HTTP 404) and
     * returns the service they went to, to be put back in MyApplication.apiService.
     */
    public static APIService callsTo(String base) {
        APIService served = MyApplication.apiService;
        MyApplication.apiService = new Retrofit.Builder().baseUrl(base)
                .addConverterFactory(GsonConverterFactory.create()).build().create(APIService.class);
        return served;
    }

    /** Starts the app at its launcher and lets the splash pass, as a user who waits would. */
    public static MainEntry startApp() {
        return launch().get();
    }

    /** The app from its launcher, past the splash, under a controller (to stop and restart it). */
    public static ActivityController<MainEntry> launch() {
        ActivityController<MainEntry> main = Robolectric.buildActivity(MainEntry.class).setup();
        View btnGo = main.get().findViewById(R.id.btnGo);
        waitFor("the splash countdown", () -> btnGo.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("the tabs", () -> btnGo.getVisibility() == View.GONE);
        return main;
    }

    /** The texts of the shown text views under root, a line each. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
