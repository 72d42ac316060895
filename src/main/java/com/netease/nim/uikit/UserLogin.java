/*
 * Opens a one-to-one chat with revicerAcount, logging in to the IM service first when isFrist is
 * true. With isFrist false the chat opens at once and callBack is never called. After a successful
 * login callBack gets 0 before the chat opens; on failure it gets the SDK's code and no chat
 * opens; on an exception it gets 1.
 */
package com.netease.nim.uikit;

import android.content.Context;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 登录im得方法
 */
public class UserLogin {
    /**
     * Shared by all instances; -1 until a login succeeds (0) or throws (1), and left unchanged by
     * onFailed.
     */
    static int login_stats = -1;
    String TAG="UserLogin";
    public void login(final LoginCallBack callBack, String account, String token, final String revicerAcount, final Context context, boolean isFrist){
        Log.i("TAG", "login: "+revicerAcount);
        if (!isFrist){
            NimUIKit.startChatting(context, revicerAcount, SessionTypeEnum.P2P, null);
        }else {
            LoginInfo info = new LoginInfo(account, token);
            RequestCallback<LoginInfo> callback =
                    new RequestCallback<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo param) {
                            UserLogin.login_stats=0;
                            callBack.onResponse(login_stats);
                            NimUIKit.startChatting(context, revicerAcount, SessionTypeEnum.P2P, null);
                        }

                        @Override
                        public void onFailed(int code) {
                            callBack.onResponse(code);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            Log.i(TAG, "onException: "+exception.toString());
                            UserLogin.login_stats=1;
                            callBack.onResponse(login_stats);
                        }
                    };
            // Returns without waiting; the outcome arrives later in one of the three methods of
            // callback.
            NIMClient.getService(AuthService.class).login(info).setCallback(callback);
        }

    }
}
