/*
 * Wraps one public map from string keys to lists of ShopNewDataInfo; the getter returns that map
 * itself.
 */
package com.bratalio.app.managercoming.info;

import java.util.List;
import java.util.Map;

public class ShopNewBean {
    public Map<String, List<ShopNewDataInfo>> data;

    public Map<String, List<ShopNewDataInfo>> getData() {
        return data;
    }

    public void setData(Map<String, List<ShopNewDataInfo>> data) {
        this.data = data;
    }
}
