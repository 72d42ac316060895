/*
 * Holds the nickname and pic text of one account entry through plain getters and setters; a field
 * never set stays null.
 */
package com.bratalio.app.managercoming.info;

/**
 * 账户信息: one entry of member/account's data list.
 */
public class UserManagerDataInfo {
    private String nickname;
    private String pic;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
