// Stand-in for the NetEase IM SDK's pending-call handle: what AuthService.login returns, to which
// the caller (com/netease/nim/uikit/UserLogin) attaches its RequestCallback.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
