package com.bratalio.app.managercoming.info;

import java.util.List;

/**
 * Store banner section ("change" of the store reply).
 */
public class ShopChangeInfo {
    private List<HomeWapSlideInfo> data;

    public List<HomeWapSlideInfo> getData() {
        return data;
    }

    public void setData(List<HomeWapSlideInfo> data) {
        this.data = data;
    }
}
