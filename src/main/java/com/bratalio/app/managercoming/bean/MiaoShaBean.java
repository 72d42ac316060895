/*
 * Carries one page of flash-sale goods with the page size and total row count. The counts are ints
 * that stay 0 until set, and the goods list stays null until set.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.MiaoShaInfo;

import java.util.List;

/**
 * Flash-sale page ("seckill" of the reply): paging counts and one page of goods.
 */
public class MiaoShaBean {
    /**
     * page_size and total_rows are public and also have getters and setters, so code can write
     * them directly without going through the setters.
     */
    public int page_size;
    public int total_rows;
    /**
     * Holds only the current page's goods; total_rows counts rows across all pages.
     */
    private List<MiaoShaInfo> data;

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getTotal_rows() {
        return total_rows;
    }

    public void setTotal_rows(int total_rows) {
        this.total_rows = total_rows;
    }

    public List<MiaoShaInfo> getData() {
        return data;
    }

    public void setData(List<MiaoShaInfo> data) {
        this.data = data;
    }
}
