/*
 * Carries one review of the all-reviews list: its author in a nested Member, the text, time and
 * score, and three lists for the chosen sku, follow-up texts and pictures. Each list stays null
 * until set, and nothing here checks the score range or the list sizes.
 */
package com.bratalio.app.managercoming.info;

import java.util.List;

/**
 * One review in the all-reviews list.
 */
public class AllReviewDataInfo {
    private Member member;
    private String content;
    /**
     * Stored as text; no date parsing or formatting happens here.
     */
    private String time;
    /**
     * An int, so an unset score reads 0 rather than null.
     */
    private int score;
    private List<AllReviewDataSkuInfo> sku;
    /**
     * Follow-ups are kept apart from images, so a review can have follow-up text without pictures,
     * and the reverse.
     */
    private List<AllReviewDataListInfo> list;
    private List<AllReViewDataImgInfo> images;

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<AllReviewDataSkuInfo> getSku() {
        return sku;
    }

    public void setSku(List<AllReviewDataSkuInfo> sku) {
        this.sku = sku;
    }

    public List<AllReviewDataListInfo> getList() {
        return list;
    }

    public void setList(List<AllReviewDataListInfo> list) {
        this.list = list;
    }

    public List<AllReViewDataImgInfo> getImages() {
        return images;
    }

    public void setImages(List<AllReViewDataImgInfo> images) {
        this.images = images;
    }

    /**
     * This Member also holds username beside nickname; the two are plain Strings, and neither
     * falls back to the other here.
     */
    public static class Member {
        private String pic;
        private String nickname;
        private String username;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
