package com.bratalio.app.managercoming.bean;

/**
 * One goods review as posted in goods_array. fastjson names the keys from the getters,
 * so this class has no other getters.
 */
public class PostDataBean {
    private String content;
    private String goods_id;
    private String score;
    /**
     * The store id.
     */
    private String sid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
