package com.syraria.jiayihui.bean;

import java.util.List;

/**
 * 体检套餐可预约的医院列表
 */
public class CheckBean {

    private List<DBean> d;

    public List<DBean> getD() {
        return d;
    }

    public static class DBean {
        private int id;
        private String name;
        private String address;
        private String coordinate;
        private int price;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public int getPrice() {
            return price;
        }
    }
}
