/*
 * Holds a result with an int c, strings m and r, a list d of DBean and a list b of BBean, each
 * reached through a setter and getter. DBean is one person record made of id, name, avatar,
 * gender, birthday, identity_number, contact_information, relation and created_at. Only storage
 * and retrieval happen here, so callers do any checking or formatting of these values.
 */
package com.syraria.jiayihui.bean;

import java.util.List;

public class PeopleBean {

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
         * gender and relation are ints with no mapping in this class; an unset one reads 0, the
         * same as an explicit 0.
         */
        private int gender;
        /**
         * birthday stays an unparsed string, so nothing here computes an age or checks the date.
         */
        private String birthday;
        /**
         * identity_number is a String rather than a number, so leading zeros and non-digit
         * characters are kept exactly as given.
         */
        private String identity_number;
        private String contact_information;
        private int relation;
        private String created_at;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setIdentity_number(String identity_number) {
            this.identity_number = identity_number;
        }

        public void setContact_information(String contact_information) {
            this.contact_information = contact_information;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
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

        public int getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getIdentity_number() {
            return identity_number;
        }

        public String getContact_information() {
            return contact_information;
        }

        public int getRelation() {
            return relation;
        }

        public String getCreated_at() {
            return created_at;
        }
    }

    /**
     * Has the same params, sql and time fields as the BBean in each other bean here, but each
     * outer class has its own distinct type.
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
