package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.MyOredrListDataInfo;

import java.util.List;

/**
 * 订单列表: the orders object of member/order. Its result decides whether the list is shown.
 */
public class MyOrderListBean {
    private int result;
    private List<MyOredrListDataInfo> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<MyOredrListDataInfo> getData() {
        return data;
    }

    public void setData(List<MyOredrListDataInfo> data) {
        this.data = data;
    }
}
