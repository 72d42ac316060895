/*
 * Callback through which UserLogin reports the IM login result as an int code.
 */
package com.netease.nim.uikit;

/**
 * 登录im的回调
 */
public interface LoginCallBack {
   void onResponse(int stats);
}
