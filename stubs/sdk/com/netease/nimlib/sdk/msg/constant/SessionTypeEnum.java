// Stand-in for the NetEase IM SDK's session types: the app only opens one-to-one (P2P) chats.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P
}
