// Stand-in for the NetEase IM service's side (the chat server and the SDK's receiving end, not
// reachable here): a test, or the start command, makes one-to-one messages arrive through it. As
// the SDK does, a message for the chat on screen (MsgService.setChattingAccount) shows no
// notification; the others are shown in the status bar, one notification per session, whose tap
// opens the activity set with NimUIKit.setNotificationEntrance, with the extra
// "com.netease.nim.EXTRA.NOTIFY_CONTENT": the session's messages as an ArrayList<IMMessage>.
// Nothing is shown when no entrance is set.
package com.netease.nimlib.sdk.msg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInMessageServer {
    public static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
    private static final String CHANNEL = "nim_message_channel";

    private StandInMessageServer() {
    }

    /** Hands the messages to the app; returns how many notifications were shown. */
    public static int receive(Context context, List<IMMessage> messages) {
        Context app = context.getApplicationContext();
        String chatting = NIMClient.getService(MsgService.class).getChattingAccount();
        Map<String, ArrayList<IMMessage>> bySession = new LinkedHashMap<>();
        for (IMMessage m : messages) {
            if (m.getSessionId() == null || m.getSessionId().equals(chatting)) {
                continue;
            }
            ArrayList<IMMessage> list = bySession.get(m.getSessionId());
            if (list == null) {
                list = new ArrayList<>();
                bySession.put(m.getSessionId(), list);
            }
            list.add(m);
        }
        Class<?> entrance = NimUIKit.getNotificationEntrance();
        if (entrance == null || bySession.isEmpty()) {
            return 0;
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        for (Map.Entry<String, ArrayList<IMMessage>> e : bySession.entrySet()) {
            Intent intent = new Intent(app, entrance);
            intent.putExtra(EXTRA_NOTIFY_CONTENT, e.getValue());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int id = e.getKey().hashCode();
            PendingIntent tap = PendingIntent.getActivity(app, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            IMMessage last = e.getValue().get(e.getValue().size() - 1);
            Notification.Builder b = Build.VERSION.SDK_INT >= 26
                    ? new Notification.Builder(app, CHANNEL) : new Notification.Builder(app);
            b.setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(e.getKey())
                    .setContentText(last.getContent())
                    .setContentIntent(tap)
                    .setAutoCancel(true);
            nm.notify(id, b.build());
        }
        return bySession.size();
    }
}
