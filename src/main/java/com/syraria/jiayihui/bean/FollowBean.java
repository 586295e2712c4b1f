/*
 * Holds a result with an int c, strings m and r, a list d of DBean and a list b of BBean, each
 * reached through a setter and getter. DBean is one record tying an order_id and a member_id to an
 * information string, with created_at and updated_at kept as unparsed strings. Nothing is
 * validated or computed, so an id never set reads as 0 and an unset string or list reads as null.
 */
package com.syraria.jiayihui.bean;

import java.util.List;

public class FollowBean {

    private int c;
    private String m;
    private String r;
    private List<DBean> d;
    private List<BBean> b;

    public void setC(int c) {
        this.c = c;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setR(String r) {
        this.r = r;
    }

    public void setD(List<DBean> d) {
        this.d = d;
    }

    public void setB(List<BBean> b) {
        this.b = b;
    }

    public int getC() {
        return c;
    }

    public String getM() {
        return m;
    }

    public String getR() {
        return r;
    }

    public List<DBean> getD() {
        return d;
    }

    public List<BBean> getB() {
        return b;
    }

    public static class DBean {
        private int id;
        /**
         * order_id and member_id are plain ints with no lookup here, and a stored 0 cannot be told
         * apart from one never set.
         */
        private int order_id;
        private int member_id;
        private String information;
        /**
         * Both timestamps stay strings, so ordering records by time needs parsing outside this
         * class.
         */
        private String created_at;
        private String updated_at;

        public void setId(int id) {
            this.id = id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setMember_id(int member_id) {
            this.member_id = member_id;
        }

        public void setInformation(String information) {
            this.information = information;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public int getId() {
            return id;
        }

        public int getOrder_id() {
            return order_id;
        }

        public int getMember_id() {
            return member_id;
        }

        public String getInformation() {
            return information;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }
    }

    public static class BBean {
        private String params;
        private String sql;
        /**
         * time is a primitive double, so an unset value reads as 0.0.
         */
        private double time;

        public void setSql(String sql) {
            this.sql = sql;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public void setTime(double time) {
            this.time = time;
        }

        public String getSql() {
            return sql;
        }

        public String getParams() {
            return params;
        }

        public double getTime() {
            return time;
        }
    }
}
