// Stand-in for the NetEase IM SDK's internal handler pool (com.netease.nimlib.c.a.a):
// a().a(name) gives a Handler on a background thread of that name, one thread per name, as
// com/netease/nimlib/chatroom/m asks for one per chat room.
package com.netease.nimlib.c.a;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

public final class a {
    private static final a INSTANCE = new a();
    private final Map<String, Handler> handlers = new HashMap<>();

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public synchronized Handler a(String name) {
        Handler handler = handlers.get(name);
        if (handler == null || !handler.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
            handlers.put(name, handler);
        }
        return handler;
    }
}
