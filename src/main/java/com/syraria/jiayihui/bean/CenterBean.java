package com.syraria.jiayihui.bean;

import java.util.List;

/**
 * 服务下的医疗机构列表
 */
public class CenterBean {

    private List<DBean> d;

    public List<DBean> getD() {
        return d;
    }

    public static class DBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
