// Stand-in for the NetEase IM SDK's MsgService (got from NIMClient.getService): keeps the account
// of the chat on screen, as jpush/NimNotyActivity and the P2P chat screen set it; the stand-in
// adds getChattingAccount so it can be read back (null when no chat is on screen).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface MsgService {
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    String getChattingAccount();
}
