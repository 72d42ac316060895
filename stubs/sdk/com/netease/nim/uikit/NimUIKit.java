// Stand-in for the NetEase IM UIKit's NimUIKit: startChatting opens the P2P chat screen
// (session.activity.P2PMessageActivity) with the extras "account" and "customization", as
// com/netease/nim/uikit/UserLogin calls it. It keeps what the app sets on it (context and the
// activity that chat notifications open) so that code can read it back.
package com.netease.nim.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class NimUIKit {
    private static Context context;
    private static Class<? extends Activity> notificationEntrance;

    private NimUIKit() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setNotificationEntrance(Class<? extends Activity> entrance) {
        notificationEntrance = entrance;
    }

    public static Class<? extends Activity> getNotificationEntrance() {
        return notificationEntrance;
    }

    public static void startChatting(Context context, String id, SessionTypeEnum sessionType,
                                     SessionCustomization customization) {
        if (sessionType != SessionTypeEnum.P2P) {
            return;
        }
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(P2PMessageActivity.EXTRA_ACCOUNT, id);
        intent.putExtra(P2PMessageActivity.EXTRA_CUSTOMIZATION, customization);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
