/*
 * A plain data holder with one getter and one setter per field and no checks. A field the parser
 * never fills stays null, and the status has to be compared as text rather than as a number.
 */
package com.bratalio.app.managercoming.utils;

/**
 * Chat sign-in reply (wap_inter/im/token): the chat account and token of the user. result is read
 * as a String ("200", "261", "262"); a JSON number parses too.
 */
public class KitUtils {
    /**
     * Because the status is a String, it must be compared with equals against codes such as "200";
     * using == would compare references instead.
     */
    private String result;
    private String account;
    private String token;
    private String appkey;
    private String appsecret;
    private String message;
    private String usermessge;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppsecret() {
        return appsecret;
    }

    public void setAppsecret(String appsecret) {
        this.appsecret = appsecret;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUsermessge() {
        return usermessge;
    }

    public void setUsermessge(String usermessge) {
        this.usermessge = usermessge;
    }
}
