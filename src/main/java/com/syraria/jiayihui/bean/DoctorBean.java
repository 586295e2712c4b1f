/*
 * Holds a result with the same outer shape as the address bean: an int c, strings m and r, a list
 * d of DBean and a list b of BBean, each behind a setter and getter. Here DBean describes one
 * doctor entry with its own id, a separate doctor_id, a name, an avatar string and a payment_date
 * string. All members only store and return values, with Java defaults for anything not set.
 */
package com.syraria.jiayihui.bean;

import java.util.List;

public class DoctorBean {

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
        private String name;
        private String avatar;
        /**
         * doctor_id is a field apart from id, and nothing here links or compares the two, so they
         * can hold different values.
         */
        private int doctor_id;
        /**
         * payment_date is kept as an unparsed string, so any date-format check or conversion
         * happens outside this class.
         */
        private String payment_date;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDoctor_id(int doctor_id) {
            this.doctor_id = doctor_id;
        }

        public void setPayment_date(String payment_date) {
            this.payment_date = payment_date;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getDoctor_id() {
            return doctor_id;
        }

        public String getPayment_date() {
            return payment_date;
        }
    }

    public static class BBean {
        private String params;
        private String sql;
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
