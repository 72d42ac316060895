/*
 * Holds one carousel slide for the home page as four strings: type, target url_r, title and image.
 * Nothing is validated, so an unset field reads back as null.
 */
package com.bratalio.app.managercoming.info;

/**
 * 轮播图
 */
public class HomeWapBannerInfo {

    private String adv_type;

    private String url_r;

    private String ap_title;

    private String img;

    public String getAdv_type() {
        return adv_type;
    }

    public void setAdv_type(String adv_type) {
        this.adv_type = adv_type;
    }

    public String getUrl_r() {
        return url_r;
    }

    public void setUrl_r(String url_r) {
        this.url_r = url_r;
    }

    public String getAp_title() {
        return ap_title;
    }

    public void setAp_title(String ap_title) {
        this.ap_title = ap_title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
