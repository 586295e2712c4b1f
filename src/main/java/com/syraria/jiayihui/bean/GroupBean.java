package com.syraria.jiayihui.bean;

import java.util.List;

/**
 * 订单详情列表，外层为 status/msg/data
 */
public class GroupBean {

    private String status;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
    }
}
