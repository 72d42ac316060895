/*
 * Holds the user id and token as two String properties; each getter returns what its setter last
 * stored, or null before any set.
 */
package com.bratalio.app.managercoming.bean;

/**
 * 登录: the data object of member/login.
 */
public class LoginBean {
    private String userid;
    private String token;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
