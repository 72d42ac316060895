package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.NoLogInDataInfo;

import java.util.List;

/**
 * 推荐商品 on the me page: a goods_recommend object.
 */
public class NoLogInBean {
    private List<NoLogInDataInfo> data;

    public List<NoLogInDataInfo> getData() {
        return data;
    }

    public void setData(List<NoLogInDataInfo> data) {
        this.data = data;
    }
}
