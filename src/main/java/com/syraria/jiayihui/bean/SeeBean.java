package com.syraria.jiayihui.bean;

import java.util.List;

/**
 * 首页服务列表（/api/v1/public/home/services）；type决定点击后进入的页面
 */
public class SeeBean {

    private List<DBean> d;

    public List<DBean> getD() {
        return d;
    }

    public static class DBean {
        private int id;
        private String name;
        private int type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
