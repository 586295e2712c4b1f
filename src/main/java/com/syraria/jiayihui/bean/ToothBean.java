package com.syraria.jiayihui.bean;

import java.util.List;

/**
 * 牙科诊所列表；reserve_days为可预约的日期（yyyy-MM-dd）
 */
public class ToothBean {

    private List<DBean> d;

    public List<DBean> getD() {
        return d;
    }

    public static class DBean {
        private int id;
        private String name;
        private List<String> reserve_days;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<String> getReserve_days() {
            return reserve_days;
        }
    }
}
