package com.netease.nimlib.chatroom;

import android.os.Handler;

import com.netease.nimlib.o.a;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public final class m {
    private final String f;
    private Handler g;
    Queue<String> a_3 = new ConcurrentLinkedQueue<>();
    List<a> b = new CopyOnWriteArrayList<>();
    long c = 0L;
    boolean d = false;
    Runnable e = new o(this);

    public m(String roomId) {
        this.f = roomId;
    }

    // Hands the buffered messages to the chat room message observers
    static void access$4500(m buffer) {
        // Copy the list, then remove only what was copied, so the observers get a list the buffer
        // no longer holds and a message added in between stays for the next flush.
        List list = new ArrayList<>();
        list.addAll(buffer.b);
        buffer.b.removeAll(list);
        if (!list.isEmpty()) {
            com.netease.nimlib.g.a.a(ChatRoomServiceObserver.class.getSimpleName() + "/observeReceiveMessage", list);
            // c is updated only when something was actually delivered.
            buffer.c = System.currentTimeMillis();
        }
    }

    public final void a() {
        this.a_3.clear();
        // b() is called before g is nulled, so e is removed from the handler it was posted on.
        this.b().removeCallbacks(this.e);
        this.g = null;
        this.b.clear();
        this.c = 0L;
        this.d = false;
    }

    // Keeps the uuids of at most the last 500 messages
    public final void a(List<a> list) {
        if(!list.isEmpty()) {
            for (a message : list) {
                // Drops the oldest uuid first, keeping a 500-entry FIFO window.
                if(this.a_3.size() >= 500) {
                    this.a_3.poll();
                }

                this.a_3.add(message.getUuid());
            }

        }
    }

    public final Handler b() {
        // Created on first use, one per room, named "RoomMessage_" plus the room id.
        if(this.g == null) {
            this.g = com.netease.nimlib.c.a.a.a().a("RoomMessage_" + this.f);
        }

        return this.g;
    }
}
