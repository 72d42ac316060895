/*
 * Holds one comment for the goods detail page: the author in a nested Member, the text, time and
 * score, and lists of sku, follow-up and picture entries. The lists use the detail page's own
 * element types, so this class does not share list types with the all-reviews review class.
 */
package com.bratalio.app.managercoming.info;

import java.util.List;

/**
 * Comment shown on the goods detail page.
 */
public class GoodsCommentInfo {
    private Member member;
    private String content;
    private String time;
    /**
     * An int, so an absent score reads 0 rather than null.
     */
    private int score;
    private List<GoodsSkuInfo> sku;
    private List<GoodsInfoListInfo> list;
    /**
     * Stays null until set, so a comment without pictures needs a null check before the list is
     * walked.
     */
    private List<GoodsCommentImgInfo> images;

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

    public List<GoodsSkuInfo> getSku() {
        return sku;
    }

    public void setSku(List<GoodsSkuInfo> sku) {
        this.sku = sku;
    }

    public List<GoodsInfoListInfo> getList() {
        return list;
    }

    public void setList(List<GoodsInfoListInfo> list) {
        this.list = list;
    }

    public List<GoodsCommentImgInfo> getImages() {
        return images;
    }

    public void setImages(List<GoodsCommentImgInfo> images) {
        this.images = images;
    }

    /**
     * Holds only pic and nickname; unlike the all-reviews Member, it has no username.
     */
    public static class Member {
        private String pic;
        private String nickname;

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
    }
}
