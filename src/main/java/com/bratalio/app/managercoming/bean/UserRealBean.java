/*
 * Holds the name, card number and sex used by the real-name screen.
 */
package com.bratalio.app.managercoming.bean;

/**
 * 实名认证: the data object of cardidentity/index.
 */
public class UserRealBean {
    private String card_name;
    /**
     * Stored as a String, so leading zeros and any letters in the number are kept.
     */
    private String card_no;
    /**
     * 0 man, anything else woman.
     */
    private int sex;

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
