/*
 * Holds an order's logistics record: a code, l_name and a list of content entries. The list getter
 * returns the stored list itself and the setter keeps the caller's reference, so changes made on
 * either side are shared.
 */
package com.bratalio.app.managercoming.info;

import java.util.List;

/**
 * 订单物流信息
 */
public class OrderCheckFlowDataInfo {
    private String code;
    private String l_name;
    private List<OrderCheckFlowDataContentInfo> content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getL_name() {
        return l_name;
    }

    public void setL_name(String l_name) {
        this.l_name = l_name;
    }

    public List<OrderCheckFlowDataContentInfo> getContent() {
        return content;
    }

    public void setContent(List<OrderCheckFlowDataContentInfo> content) {
        this.content = content;
    }
}
