/*
 * Registers an observer for chat-room messages and feeds 501 messages into "room-9", checking that
 * each arrives once and in order. It then resends the first and the last: only the first comes
 * back, because the buffer remembers just the last 500 ids. After the room is left, that memory is
 * cleared and the last message is delivered again. The observer is unregistered at the end.
 */
package com.netease.nimlib.chatroom;

import static com.bratalio.app.managercoming.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;

import com.netease.nimlib.o.a;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's chat-room buffer m, as the IM stand-in's receiving end uses it. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomBufferTest {

    @Test
    public void messagesReachTheObserversOnceWhileTheLast500AreRememberedAndLeavingResets() {
        // The observer fills this list while waitFor reads it, so a copy-on-write list is used.
        List<IMMessage> got = new CopyOnWriteArrayList<>();
        Observer<List<IMMessage>> observer = got::addAll;
        ChatRoomServiceObserver rooms = NIMClient.getService(ChatRoomServiceObserver.class);
        rooms.observeReceiveMessage(observer, true);
        List<a> sent = new ArrayList<>();
        // i runs from 0 to 500 inclusive, which makes 501 messages, one more than the 500
        // remembered. So message 0 drops out of the window.
        for (int i = 0; i <= 500; i++) {
            sent.add(new a("room-9", SessionTypeEnum.P2P, "message " + i));
        }
        StandInRoomServer.receive("room-9", sent);
        waitFor("the room's messages", () -> got.size() == 501);
        assertEquals(sent, got);

        // the first one has left the window of the last 500 uuids, the last one has not
        StandInRoomServer.receive("room-9", Arrays.asList(sent.get(0), sent.get(500)));
        waitFor("the forgotten message again", () -> got.size() == 502);
        assertEquals(sent.get(0), got.get(501));

        // Leaving resets the room's remembered ids, so message 500 is delivered again as
        // got.get(502).
        StandInRoomServer.leave("room-9");
        StandInRoomServer.receive("room-9", Arrays.asList(sent.get(500)));
        waitFor("the message after the reset", () -> got.size() == 503);
        assertEquals(sent.get(500), got.get(502));
        rooms.observeReceiveMessage(observer, false);
    }
}
