/*
 * Carries one category banner entry as six strings: type, title, target url_r, image, width and
 * height. Each accessor only reads or stores its field, so any value, null included, passes
 * through unchanged.
 */
package com.bratalio.app.managercoming.info;

/**
 * 分类轮播图
 */
public class ClassifywapbannerInfo {
    private String adv_type;

    private String ap_title;

    private String url_r;

    private String img;

    /**
     * Width and height are kept as strings, so any caller sizing a view from them must parse them
     * itself.
     */
    private String adv_width;

    private String adv_height;

    public String getAdv_type() {
        return adv_type;
    }

    public void setAdv_type(String adv_type) {
        this.adv_type = adv_type;
    }

    public String getAp_title() {
        return ap_title;
    }

    public void setAp_title(String ap_title) {
        this.ap_title = ap_title;
    }

    public String getUrl_r() {
        return url_r;
    }

    public void setUrl_r(String url_r) {
        this.url_r = url_r;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAdv_width() {
        return adv_width;
    }

    public void setAdv_width(String adv_width) {
        this.adv_width = adv_width;
    }

    public String getAdv_height() {
        return adv_height;
    }

    public void setAdv_height(String adv_height) {
        this.adv_height = adv_height;
    }
}
