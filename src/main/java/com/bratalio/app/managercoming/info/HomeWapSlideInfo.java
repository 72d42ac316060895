/*
 * Holds one sliding ad slot with the same four string fields as HomeWapBannerInfo, in a different
 * order: adv_type, url_r, img and ap_title. The accessors only read or store them.
 */
package com.bratalio.app.managercoming.info;

/**
 * 滑动广告位
 */
public class HomeWapSlideInfo {
    private String adv_type;

    private String url_r;

    private String img;

    private String ap_title;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAp_title() {
        return ap_title;
    }

    public void setAp_title(String ap_title) {
        this.ap_title = ap_title;
    }
}
