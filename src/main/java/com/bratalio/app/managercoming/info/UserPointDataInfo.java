package com.bratalio.app.managercoming.info;

/**
 * 积分明细: one income or spending entry. All are text, as they go straight to TextViews.
 */
public class UserPointDataInfo {
    private String desc;
    private String addtime;
    private String points;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
