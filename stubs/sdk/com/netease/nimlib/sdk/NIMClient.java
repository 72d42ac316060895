// Stand-in for the NetEase IM SDK's NIMClient (a sign-in and chat service, not reachable here):
// getService returns working in-process instances of AuthService, MsgService and
// ChatRoomServiceObserver. Login: onSuccess for a non-empty account and token, onFailed(302)
// otherwise, answered on the main looper; the signed-in account is kept (getLoginAccount).
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class NIMClient {
    private static final int CODE_BAD_ACCOUNT = 302;
    private static volatile String loginAccount;

    private static final AuthService AUTH = new AuthService() {
        @Override
        public InvocationFuture<LoginInfo> login(final LoginInfo info) {
            return new InvocationFuture<LoginInfo>() {
                @Override
                public void setCallback(final RequestCallback<LoginInfo> callback) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Success depends only on the account and token being non-empty,
                            // whereas the real SDK has the NetEase server check them, so a wrong
                            // token that passes here would fail there.
                            if (info != null && !TextUtils.isEmpty(info.getAccount())
                                    && !TextUtils.isEmpty(info.getToken())) {
                                loginAccount = info.getAccount();
                                if (callback != null) {
                                    callback.onSuccess(info);
                                }
                            } else if (callback != null) {
                                callback.onFailed(CODE_BAD_ACCOUNT);
                            }
                        }
                    });
                }
            };
        }
    };

    private static final MsgService MSG = new MsgService() {
        private volatile String chattingAccount;

        @Override
        public void setChattingAccount(String account, SessionTypeEnum sessionType) {
            chattingAccount = account;
        }

        @Override
        public String getChattingAccount() {
            return chattingAccount;
        }
    };

    private static final ChatRoomServiceObserver CHAT_ROOM = new ChatRoomServiceObserver() {
        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            com.netease.nimlib.g.a.a(ChatRoomServiceObserver.class.getSimpleName() + "/observeReceiveMessage",
                    observer, register);
        }
    };

    public static String getLoginAccount() {
        return loginAccount;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            return (T) AUTH;
        }
        if (clazz == MsgService.class) {
            return (T) MSG;
        }
        if (clazz == ChatRoomServiceObserver.class) {
            return (T) CHAT_ROOM;
        }
        // Only the three services above are served, whereas the real NIMClient also serves the
        // SDK's other service interfaces, which throw here.
        throw new IllegalArgumentException("no such service in the stand-in: " + clazz.getName());
    }
}
