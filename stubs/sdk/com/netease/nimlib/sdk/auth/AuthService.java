// Stand-in for the NetEase IM SDK's AuthService (got from NIMClient.getService): the login that
// com/netease/nim/uikit/UserLogin makes. The stand-in answers on the main looper: onSuccess with
// the LoginInfo for a non-empty account and token, onFailed(302) otherwise.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);
}
