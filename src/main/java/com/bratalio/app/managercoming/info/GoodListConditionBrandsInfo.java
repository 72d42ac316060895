/*
 * Pairs a brand id with the title shown for it in the filter; both stay null until set.
 */
package com.bratalio.app.managercoming.info;

/**
 * Brand entry of the goods-list brand filter.
 */
public class GoodListConditionBrandsInfo {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
