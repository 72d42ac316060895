// Stand-in for the NetEase IM service's chat-room side (the chat-room server and the SDK's
// receiving end, not reachable here): a test, or the start command, makes chat-room messages
// arrive through it, and it uses the SDK's own buffer com/netease/nimlib/chatroom/m as the SDK
// does, on the room's handler (m.b()): one buffer per room; a message whose uuid the buffer still
// remembers (it keeps the last 500) is a repeat and is dropped; the others are remembered
// (m.a(List)) and buffered (m.b), and the buffer's flush task (m.e, an o) is posted unless one is
// pending (m.d): it hands what is buffered to the chat-room observers
// (ChatRoomServiceObserver.observeReceiveMessage). Leaving the room resets its buffer (m.a()).
package com.netease.nimlib.chatroom;

import com.netease.nimlib.o.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StandInRoomServer {
    private static final Map<String, m> ROOMS = new HashMap<>();

    private StandInRoomServer() {
    }

    private static synchronized m room(String roomId) {
        m buffer = ROOMS.get(roomId);
        if (buffer == null) {
            buffer = new m(roomId);
            ROOMS.put(roomId, buffer);
        }
        return buffer;
    }

    /** Messages arriving in the room. */
    public static void receive(String roomId, List<a> messages) {
        final m buffer = room(roomId);
        final List<a> arrived = new ArrayList<>(messages);
        buffer.b().post(new Runnable() {
            @Override
            public void run() {
                List<a> fresh = new ArrayList<>();
                Set<String> seen = new HashSet<>(buffer.a_3);
                for (a message : arrived) {
                    if (seen.add(message.getUuid())) {
                        fresh.add(message);
                    }
                }
                buffer.a(fresh);
                buffer.b.addAll(fresh);
                if (!fresh.isEmpty() && !buffer.d) {
                    buffer.d = true;
                    buffer.b().post(buffer.e);
                }
            }
        });
    }

    /** Leaving the room: its buffer forgets what it held. */
    public static void leave(String roomId) {
        final m buffer = room(roomId);
        buffer.b().post(new Runnable() {
            @Override
            public void run() {
                buffer.a();
            }
        });
    }
}
