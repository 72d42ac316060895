// Stand-in for the NetEase IM SDK's MessageBuilder: makes a text message (for example the one a
// chat notification carries to jpush/NimNotyActivity).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new com.netease.nimlib.o.a(sessionId, sessionType, text);
    }
}
