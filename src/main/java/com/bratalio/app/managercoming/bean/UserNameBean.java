package com.bratalio.app.managercoming.bean;

/**
 * 昵称: the data object of member/information.
 */
public class UserNameBean {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
