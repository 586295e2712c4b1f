/*
 * Holds a result with an int c, strings m and r, and two lists: d of DBean entries and b of BBean
 * entries. Each field is reached only through its setter and getter pair. DBean carries one
 * address record with an id, detail text, contact fields, an int defaults and a creation-time
 * string, while BBean carries params, sql and time. No method checks or converts anything, so a
 * field never set keeps Java's default: 0 for ints, 0.0 for doubles, null for strings and lists.
 */
package com.syraria.jiayihui.bean;

import java.util.List;

public class AddressBean {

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

    /**
     * Stores the given list reference itself, so a caller that later edits that list also changes
     * what getD returns.
     */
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

    /**
     * Static nested, so instances can be made without an enclosing AddressBean.
     */
    public static class DBean {
        private int id;
        private String detail;
        private String contact;
        private String contact_information;
        private int defaults;
        private String created_at;

        public void setId(int id) {
            this.id = id;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setContact_information(String contact_information) {
            this.contact_information = contact_information;
        }

        public void setDefaults(int defaults) {
            this.defaults = defaults;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getId() {
            return id;
        }

        public String getDetail() {
            return detail;
        }

        public String getContact() {
            return contact;
        }

        public String getContact_information() {
            return contact_information;
        }

        public int getDefaults() {
            return defaults;
        }

        public String getCreated_at() {
            return created_at;
        }
    }

    /**
     * Has the same three fields as the BBean classes in the other beans here, but is a separate
     * type, so instances cannot be passed where another bean's BBean is expected.
     */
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
