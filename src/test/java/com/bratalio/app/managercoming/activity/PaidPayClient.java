package com.bratalio.app.managercoming.activity;

import android.os.Handler;
import android.os.Looper;

import com.example.pay.PayClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Tests only: a payment provider that takes the money. While {@link #paid} is set it reports the trade to the
 * shop's notify url, as a provider does, and answers paid when the shop accepted it; else it answers unpaid.
 */
@Implements(PayClient.class)
public class PaidPayClient {

    static volatile boolean paid;

    @Implementation
    public static void pay(final String paySn, String subject, final String amount, final String notifyUrl,
                           final PayClient.Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean done = paid && report(notifyUrl, "pay_sn=" + paySn + "&amount=" + amount + "&status=paid");
            main.post(() -> callback.onResult(done, done ? "支付成功" : "支付未完成"));
        }).start();
    }

    private static boolean report(String notifyUrl, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"result\":200");
        } catch (Exception e) {
            return false;
        }
    }
}
