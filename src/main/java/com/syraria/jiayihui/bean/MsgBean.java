/*
 * Holds a result made of an int c, a string m and a list d of DBean entries, without the r and b
 * members the other result beans here carry. Each DBean is one message with ids, an order_no
 * string, a title, a read int, detail text, timestamps and a nested ExtrasBean. ExtrasBean adds
 * logo, subject, expire and updated_at strings and the order's id and status as ints. Every member
 * only stores and returns what it is given; unset ints read 0 and unset objects read null.
 */
package com.syraria.jiayihui.bean;

import java.util.List;

public class MsgBean {

    private int c;
    private String m;
    private List<DBean> d;

    public void setC(int c) {
        this.c = c;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setD(List<DBean> d) {
        this.d = d;
    }

    public int getC() {
        return c;
    }

    public String getM() {
        return m;
    }

    public List<DBean> getD() {
        return d;
    }

    public static class DBean {
        private int id;
        private String order_no;
        private int service_id;
        private String title;
        /**
         * read is an int, so an unset message reads 0, and the class gives no meaning to
         * particular values.
         */
        private int read;
        /**
         * getExtras returns null until an extras object is set, so a caller chaining into
         * getExtras().getOrder_id() needs a null check first.
         */
        private ExtrasBean extras;
        private String detail;
        private String created_at;
        private String updated_at;

        public void setId(int id) {
            this.id = id;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setService_id(int service_id) {
            this.service_id = service_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public void setExtras(ExtrasBean extras) {
            this.extras = extras;
        }

        public void setDetail(String detail) {
            this.detail = detail;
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

        public String getOrder_no() {
            return order_no;
        }

        public int getService_id() {
            return service_id;
        }

        public String getTitle() {
            return title;
        }

        public int getRead() {
            return read;
        }

        public ExtrasBean getExtras() {
            return extras;
        }

        public String getDetail() {
            return detail;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        /**
         * Static nested inside the static DBean, so it can be created on its own without any
         * MsgBean or DBean instance.
         */
        public static class ExtrasBean {

            private String logo;
            private String subject;
            private String expire;
            /**
             * This updated_at is a separate field from DBean's updated_at, and nothing keeps the
             * two in step.
             */
            private String updated_at;
            private int order_id;
            /**
             * order_id and order_status are ints, so a missing value reads 0 rather than null.
             */
            private int order_status;

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public void setExpire(String expire) {
                this.expire = expire;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public void setOrder_status(int order_status) {
                this.order_status = order_status;
            }

            public String getLogo() {
                return logo;
            }

            public String getSubject() {
                return subject;
            }

            public String getExpire() {
                return expire;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public int getOrder_id() {
                return order_id;
            }

            public int getOrder_status() {
                return order_status;
            }
        }
    }
}
