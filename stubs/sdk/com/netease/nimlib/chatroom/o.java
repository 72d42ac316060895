// Stand-in for the NetEase IM SDK's internal flush task of the chat-room buffer
// (com/netease/nimlib/chatroom/m keeps one as its field e): when run it clears m's "flush
// pending" flag d and has m hand its buffered messages on to the chat-room observers.
package com.netease.nimlib.chatroom;

final class o implements Runnable {
    private final m a;

    o(m buffer) {
        this.a = buffer;
    }

    @Override
    public void run() {
        a.d = false;
        m.access$4500(a);
    }
}
