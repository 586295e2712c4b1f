/*
 * Mutable data holder for a nested record: a top-level object with an int c, strings m and r, one
 * DBean in d and a list of BBean entries in b. DBean holds personal and login fields and nests one
 * DefaultAddressBean, so the address is reached through getD() and then getDefault_address(). Each
 * field has a setter that stores its argument and a getter that returns it unchanged. Nothing is
 * validated, computed or synchronized, and no call order is required. Fields never set keep Java
 * defaults: 0, false, 0.0 or null.
 */
package com.syraria.jiayihui.bean;

import java.util.List;

public class PhoneBean {
    /**
     * A primitive int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int c;
    private String m;
    private DBean d;
    private String r;
    private List<BBean> b;

    public void setC(int c) {
        this.c = c;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setD(DBean d) {
        this.d = d;
    }

    public void setR(String r) {
        this.r = r;
    }

    /**
     * The list reference is stored and later returned as is, with no copy and no null check.
     * Changes made through the list from getB() therefore show up in this object and in every
     * other holder of the same list.
     */
    public void setB(List<BBean> b) {
        this.b = b;
    }

    public int getC() {
        return c;
    }

    public String getM() {
        return m;
    }

    public DBean getD() {
        return d;
    }

    public String getR() {
        return r;
    }

    public List<BBean> getB() {
        return b;
    }

    /**
     * A static nested class, so it can be built with new PhoneBean.DBean() without an outer
     * PhoneBean, and it holds no link back to the PhoneBean that contains it.
     */
    public static class DBean {
        private int id;
        private String mobile;
        private String avatar;
        private String nick;
        private String name;
        /**
         * Like status below, gender is a raw int with no range check or mapping, so any value,
         * including a negative one, is kept as given.
         */
        private int gender;
        /**
         * Date-like values such as birthday and last_login_at stay plain strings. No format is
         * checked, and comparing or doing arithmetic on them needs parsing by the caller.
         */
        private String birthday;
        private String identity_number;
        private String last_login_at;
        private int status;
        private String jpush_uuid;
        private String coordinate;
        private String im_token;
        /**
         * This is null until setDefault_address is called, so a chain such as
         * getD().getDefault_address().getDetail() needs a null check after both getD() and
         * getDefault_address().
         */
        private DefaultAddressBean default_address;
        private String service_line;
        private boolean im_state;
        private int im_service_24_order_id;
        private String token;

        public void setId(int id) {
            this.id = id;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setName(String name) {
            this.name = name;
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

        public void setLast_login_at(String last_login_at) {
            this.last_login_at = last_login_at;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setJpush_uuid(String jpush_uuid) {
            this.jpush_uuid = jpush_uuid;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public void setIm_token(String im_token) {
            this.im_token = im_token;
        }

        public void setDefault_address(DefaultAddressBean default_address) {
            this.default_address = default_address;
        }

        public void setService_line(String service_line) {
            this.service_line = service_line;
        }

        public void setIm_state(boolean im_state) {
            this.im_state = im_state;
        }

        public void setIm_service_24_order_id(int im_service_24_order_id) {
            this.im_service_24_order_id = im_service_24_order_id;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public String getName() {
            return name;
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

        public String getLast_login_at() {
            return last_login_at;
        }

        public int getStatus() {
            return status;
        }

        public String getJpush_uuid() {
            return jpush_uuid;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public String getIm_token() {
            return im_token;
        }

        public DefaultAddressBean getDefault_address() {
            return default_address;
        }

        public String getService_line() {
            return service_line;
        }

        public boolean getIm_state() {
            return im_state;
        }

        public int getIm_service_24_order_id() {
            return im_service_24_order_id;
        }

        public String getToken() {
            return token;
        }

        /**
         * Has the same six fields and types as ReportBean's AddressBean, but it is a separate
         * type. An instance of one cannot be assigned to the other, and converting means copying
         * each field.
         */
        public static class DefaultAddressBean {
            private int id;
            private String detail;
            private String contact;
            private String contact_information;
            /**
             * Kept as an int rather than a boolean, so nothing here limits it to 0 or 1.
             */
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
    }

    /**
     * Element type of the b list, with a string sql, a string params and a double time per entry.
     * ReportBean.BBean declares the same fields but is a distinct class.
     */
    public static class BBean {
        private String sql;
        private String params;
        /**
         * A double, so fractions are kept: 0.25 is stored exactly, while 0.1 is held only as the
         * nearest binary value. Unset, it reads as 0.0.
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
