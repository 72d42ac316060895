// Stand-in for a payment provider's app SDK (a billing service, not reachable here). The app hands it one
// trade, as the shop server made it (payment/topay: pay_sn, subject, amount, notify url), and gets the outcome
// back on the main looper. The stand-in charges nobody: it always answers unpaid.
package com.example.pay;

import android.os.Handler;
import android.os.Looper;

public final class PayClient {

    public interface Callback {
        /** paid: the provider took the money; message: its text for the user. */
        void onResult(boolean paid, String message);
    }

    private PayClient() {
    }

    public static void pay(String paySn, String subject, String amount, String notifyUrl, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(false, "支付未完成");
            }
        });
    }
}
