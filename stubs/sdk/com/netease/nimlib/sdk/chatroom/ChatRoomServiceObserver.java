// Stand-in for the NetEase IM SDK's chat-room observer service (got from NIMClient.getService).
// com/netease/nimlib/chatroom/m hands its buffered messages to the observers registered here,
// under the event name "ChatRoomServiceObserver/observeReceiveMessage".
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface ChatRoomServiceObserver {
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);
}
