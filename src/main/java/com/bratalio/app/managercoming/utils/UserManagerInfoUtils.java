/*
 * User info reply with data of type L. image_allow_ext and image_max_filesize are private and
 * reached only through their getters and setters. message, result, usermessge and data are public
 * and also have accessor pairs, so a field and its accessor reach the same value.
 */
package com.bratalio.app.managercoming.utils;

public class UserManagerInfoUtils<L> {
    public L data;
    private String image_allow_ext;
    private int image_max_filesize;
    public String message;
    public int result;
    public String usermessge;

    public String getImage_allow_ext() {
        return image_allow_ext;
    }

    public void setImage_allow_ext(String image_allow_ext) {
        this.image_allow_ext = image_allow_ext;
    }

    public int getImage_max_filesize() {
        return image_max_filesize;
    }

    public void setImage_max_filesize(int image_max_filesize) {
        this.image_max_filesize = image_max_filesize;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getUsermessge() {
        return usermessge;
    }

    public void setUsermessge(String usermessge) {
        this.usermessge = usermessge;
    }

    public L getData() {
        return data;
    }

    public void setData(L data) {
        this.data = data;
    }
}
