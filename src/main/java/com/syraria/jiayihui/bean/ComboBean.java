package com.syraria.jiayihui.bean;

import java.util.List;

/**
 * 服务套餐列表；价格单位为分
 */
public class ComboBean {

    private List<DBean> d;

    public List<DBean> getD() {
        return d;
    }

    public static class DBean {
        private int id;
        private String name;
        private String cover;
        private int price;
        private int filter;
        private int gender;
        private String description;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public int getPrice() {
            return price;
        }

        public int getFilter() {
            return filter;
        }

        public int getGender() {
            return gender;
        }

        public String getDescription() {
            return description;
        }
    }
}
