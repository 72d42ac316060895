// Stand-in for the NetEase IM SDK's internal event dispatcher (com.netease.nimlib.g.a), which
// com/netease/nimlib/chatroom/m calls as a(eventName, data). Observers register under an event
// name (ChatRoomServiceObserver does); a(name, data) hands data to each of them on the main looper.
package com.netease.nimlib.g;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class a {
    private static final Map<String, List<Observer>> OBSERVERS = new ConcurrentHashMap<>();

    private a() {
    }

    public static void a(String event, Observer observer, boolean register) {
        if (observer == null) {
            return;
        }
        List<Observer> list = OBSERVERS.get(event);
        if (list == null) {
            OBSERVERS.putIfAbsent(event, new CopyOnWriteArrayList<Observer>());
            list = OBSERVERS.get(event);
        }
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    @SuppressWarnings("unchecked")
    public static void a(String event, final Object data) {
        List<Observer> list = OBSERVERS.get(event);
        if (list == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (final Observer observer : list) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    observer.onEvent(data);
                }
            });
        }
    }
}
