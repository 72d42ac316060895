/*
 * Pairs an int result code with the list of address entries. result stays 0 and data stays null
 * until set, and nothing here checks one against the other.
 */
package com.bratalio.app.managercoming.bean;

import com.bratalio.app.managercoming.info.MyAddressDataInfo;

import java.util.List;

/**
 * 收货地址列表: the address object of member/address.
 */
public class MyAddressBean {
    private int result;
    private List<MyAddressDataInfo> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<MyAddressDataInfo> getData() {
        return data;
    }

    public void setData(List<MyAddressDataInfo> data) {
        this.data = data;
    }
}
