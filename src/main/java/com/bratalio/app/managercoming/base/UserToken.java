/*
 * A mutable holder for three strings with plain getters and setters and no checks; when loaded
 * from preferences, an absent value arrives as an empty string.
 */
package com.bratalio.app.managercoming.base;

/**
 * 当前登录用户: id、token、手机号, 由 MyApplication.setUserToken 从 USERTOKENID 读出
 */
public class UserToken {
    private String userId;
    private String userToken;
    private String userTel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }
}
