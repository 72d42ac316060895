// Stand-in for the NetEase IM SDK's internal message class (com.netease.nimlib.o.a), the element
// type of the chat-room buffer in com/netease/nimlib/chatroom/m, which reads getUuid(). It is the
// stand-in's IMMessage: a uuid, a session, a session type and a text.
package com.netease.nimlib.o;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.UUID;

public class a implements IMMessage {
    private final String uuid;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String content;

    public a(String sessionId, SessionTypeEnum sessionType, String content) {
        this.uuid = UUID.randomUUID().toString();
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.content = content;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getContent() {
        return content;
    }
}
