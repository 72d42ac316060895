// Stand-in for the NetEase IM SDK's IMMessage: a chat message. The app reads getSessionId() from
// the list a chat notification carries (jpush/NimNotyActivity), so messages are Serializable.
// MessageBuilder makes them.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public interface IMMessage extends Serializable {
    String getUuid();

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getContent();
}
