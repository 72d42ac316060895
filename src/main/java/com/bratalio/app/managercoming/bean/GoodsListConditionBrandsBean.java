/*
 * Pairs a header label with the list of brands for the filter; the list is null until set, so
 * callers must check it before use.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.GoodListConditionBrandsInfo;

import java.util.List;

/**
 * Brand filter of the goods list: header label and brands.
 */
public class GoodsListConditionBrandsBean {
    private String brands;
    private List<GoodListConditionBrandsInfo> data;

    public String getBrands() {
        return brands;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    public List<GoodListConditionBrandsInfo> getData() {
        return data;
    }

    public void setData(List<GoodListConditionBrandsInfo> data) {
        this.data = data;
    }
}
