// Stand-in for the JPush service's side (the push server and the SDK's background service, not
// reachable here): a test, or the start command, sends a notice to the app through it. It hands the
// notice on as the real service does: a broadcast with JPushInterface's action and extras, sent to
// the app's own package, category the package name, under the permission <package>.permission.JPUSH_MESSAGE,
// which the receivers declared in the app's manifest get. Nothing arrives before JPushInterface.init,
// while push is stopped (stopPush), or when the notice is for another alias than the one set.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicInteger;

public final class StandInPushServer {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1000);

    private StandInPushServer() {
    }

    /** A notification (title and alert), for the phone alias given, or for every device when alias is null. */
    public static boolean sendNotification(Context context, String alias, String title, String alert) {
        int id = NEXT_ID.incrementAndGet();
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id);
        return deliver(context, alias, intent, id);
    }

    /** A custom message (title and message), which the service hands on without showing it. */
    public static boolean sendMessage(Context context, String alias, String title, String message) {
        int id = NEXT_ID.incrementAndGet();
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_TITLE, title);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        return deliver(context, alias, intent, id);
    }

    private static boolean deliver(Context context, String alias, Intent intent, int id) {
        Context app = context.getApplicationContext();
        if (!JPushInterface.isInitialized(app) || JPushInterface.isPushStopped(app)) {
            return false;
        }
        if (alias != null && !alias.equals(JPushInterface.alias(app))) {
            return false;
        }
        String pkg = app.getPackageName();
        intent.putExtra(JPushInterface.EXTRA_MSG_ID, String.valueOf(id));
        intent.putExtra(JPushInterface.EXTRA_EXTRA, "{}");
        intent.addCategory(pkg);
        intent.setPackage(pkg);
        app.sendBroadcast(intent, pkg + ".permission.JPUSH_MESSAGE");
        return true;
    }
}
