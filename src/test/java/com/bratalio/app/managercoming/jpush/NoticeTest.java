/*
 * Checks two notification paths under Robolectric. Pushes sent through StandInPushServer are
 * stored by PushUtils and listed in UserNewsActivity. Chat messages received through
 * StandInMessageServer post a system notification whose tap opens the chat through
 * NimNotyActivity. The tests read the list, the stored news, the NotificationManager and the
 * screen a tap starts.
 */
package com.bratalio.app.managercoming.jpush;

import static com.bratalio.app.managercoming.activity.AccountTesting.next;
import static com.bratalio.app.managercoming.activity.AccountTesting.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.ServerTesting;
import com.bratalio.app.managercoming.activity.AccountTesting;
import com.bratalio.app.managercoming.activity.UserNewsActivity;
import com.bratalio.app.managercoming.bean.NewsBean;
import com.daimajia.swipe.SwipeLayout;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.StandInMessageServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.StandInPushServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends ServerTesting {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds row i's view straight from the adapter, so no layout is needed, and joins its name
     * and content texts with a colon.
     */
    private static String title(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.item_user_news_name_txt)).getText() + ": "
                + ((TextView) row.findViewById(R.id.item_user_news_content_txt)).getText();
    }

    @Test
    public void noticesPushedToTheSignedInPhoneAreListedNewestFirstAndASwipeDeletesOne() {
        AccountTesting.signInOnScreen("13800000000", "123456");
        // Runs queued main-thread work, so the sign-in has completed before the pushes arrive.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandInPushServer.sendNotification(app, "13800000000", "发货通知", "您的订单已发货"));
        // The second push names no target and is sent as a message rather than a notification;
        // both must end up in the list.
        assertTrue(StandInPushServer.sendMessage(app, null, "优惠活动", "满100减10"));
        shadowOf(Looper.getMainLooper()).idle();

        UserNewsActivity news = open(UserNewsActivity.class, new Intent(app, UserNewsActivity.class));
        ListView list = news.findViewById(R.id.user_news_listview);
        // Newest first: the later push is row 0.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("优惠活动: 满100减10", title(list, 0));
        assertEquals("发货通知: 您的订单已发货", title(list, 1));

        // Lays the list out at 480 by 800, so it has child views whose swipe layouts can be
        // opened.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        SwipeLayout first = (SwipeLayout) list.getChildAt(0);
        // Opens the swipe without animation, so the delete control can be tapped at once.
        first.open(false);
        first.findViewById(R.id.item_user_news_delete_txt).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // The delete also reaches the stored news, which keeps only the older notice.
        List<NewsBean> stored = PushUtils.getNews(app);
        assertEquals(1, stored.size());
        assertEquals("发货通知", stored.get(0).getNewsTitle());
    }

    @Test
    public void aChatNotificationOpensThatSessionsChat() {
        StandInMessageServer.receive(app, Arrays.asList(
                MessageBuilder.createTextMessage("store_im_7", SessionTypeEnum.P2P, "您好,请问有货吗")));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's content intent holds what a tap would send, and that intent opens
        // NimNotyActivity.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        NimNotyActivity noty = open(NimNotyActivity.class, tap);
        Intent chat = next(noty);
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("store_im_7", chat.getStringExtra("account"));
        // Opening the chat also sets store_im_7 as the chatting account, and NimNotyActivity
        // finishes itself.
        assertEquals("store_im_7", NIMClient.getService(MsgService.class).getChattingAccount());
        assertTrue(noty.isFinishing());
        // Clears the chatting account, which is held in the SDK service beyond this test.
        NIMClient.getService(MsgService.class).setChattingAccount(null, SessionTypeEnum.P2P);
    }
}
