/*
 * Mutable data holder for a nested record: a top-level object with an int c, strings m and r, a
 * list of DBean in d and a list of BBean in b. Each DBean carries ids, file and time strings and
 * an OrderBean. The OrderBean holds an ExtraBean, which groups a FamilyBean, an AddressBean and a
 * ServiceBean. A reader walks getD().get(i).getOrder().getExtra() and then one of the three
 * getters, and any link in that chain can be null. Each field has a setter that stores its
 * argument and a getter that returns it unchanged. Nothing is validated or computed, and no call
 * order is required.
 */
package com.syraria.jiayihui.bean;

import java.util.List;

public class ReportBean {
    private int c;
    private String m;
    private String r;
    /**
     * Unlike PhoneBean, where d holds a single DBean, d here is a list, so code written for one
     * shape does not fit the other. With no entries, get(0) fails either way:
     * IndexOutOfBoundsException on an empty list, NullPointerException if the field was never set.
     */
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
     * The list is stored and returned by reference, not copied. Adding to or clearing the list
     * from getD() changes what this object holds.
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
     * A static nested class, so it can be created as new ReportBean.DBean() with no outer
     * instance, and it keeps no reference to the ReportBean that lists it.
     */
    public static class DBean {
        private int id;
        /**
         * order_id is a separate int from the id inside the nested order object. Nothing here
         * keeps the two equal, so setting one leaves the other unchanged.
         */
        private int order_id;
        private int service_id;
        /**
         * service_id and member_id are 32-bit ints: values above 2147483647 cannot be held, and an
         * unset id reads as 0.
         */
        private int member_id;
        private String file;
        private String record_remark;
        /**
         * record_time, created_at and updated_at are unparsed strings. No format is enforced, so
         * ordering them as text is only correct if every value shares one layout.
         */
        private String record_time;
        private String created_at;
        private String updated_at;
        /**
         * A raw int with no mapping or range check, so any integer is accepted and an unset value
         * reads as 0.
         */
        private int type;
        private String information;
        /**
         * Held as one String; no parsing or splitting happens here.
         */
        private String parent_ids;
        /**
         * This is null until setOrder is called, so getOrder().getExtra() needs a null check on
         * getOrder() first.
         */
        private OrderBean order;

        public void setId(int id) {
            this.id = id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setService_id(int service_id) {
            this.service_id = service_id;
        }

        public void setMember_id(int member_id) {
            this.member_id = member_id;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setRecord_remark(String record_remark) {
            this.record_remark = record_remark;
        }

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setInformation(String information) {
            this.information = information;
        }

        public void setParent_ids(String parent_ids) {
            this.parent_ids = parent_ids;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        public int getId() {
            return id;
        }

        public int getOrder_id() {
            return order_id;
        }

        public int getService_id() {
            return service_id;
        }

        public int getMember_id() {
            return member_id;
        }

        public String getFile() {
            return file;
        }

        public String getRecord_remark() {
            return record_remark;
        }

        public String getRecord_time() {
            return record_time;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getType() {
            return type;
        }

        public String getInformation() {
            return information;
        }

        public String getParent_ids() {
            return parent_ids;
        }

        public OrderBean getOrder() {
            return order;
        }

        /**
         * It has three fields; the only nested one is extra, which is again null unless set.
         */
        public static class OrderBean {
            private int id;
            private String subject;
            private ExtraBean extra;

            public void setId(int id) {
                this.id = id;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public void setExtra(ExtraBean extra) {
                this.extra = extra;
            }

            public int getId() {
                return id;
            }

            public String getSubject() {
                return subject;
            }

            public ExtraBean getExtra() {
                return extra;
            }

            /**
             * family, address and service are set independently. Any one can be null while the
             * others are filled, so each getter's result needs its own check.
             */
            public static class ExtraBean {
                private FamilyBean family;
                private AddressBean address;
                private ServiceBean service;

                public void setFamily(FamilyBean family) {
                    this.family = family;
                }

                public void setAddress(AddressBean address) {
                    this.address = address;
                }

                public void setService(ServiceBean service) {
                    this.service = service;
                }

                public FamilyBean getFamily() {
                    return family;
                }

                public AddressBean getAddress() {
                    return address;
                }

                public ServiceBean getService() {
                    return service;
                }

                /**
                 * Shares name, avatar, gender, birthday and identity_number with PhoneBean.DBean
                 * and adds contact_information and relation. It is its own class, so values must
                 * be copied field by field between them.
                 */
                public static class FamilyBean {
                    private int id;
                    private String name;
                    private String avatar;
                    private int gender;
                    private String birthday;
                    private String identity_number;
                    private String contact_information;
                    /**
                     * relation, like gender, is stored as a raw int with no check on its range.
                     */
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
                 * Declares the same six fields and types as PhoneBean.DBean.DefaultAddressBean,
                 * yet the two classes cannot be assigned to each other.
                 */
                public static class AddressBean {
                    private int id;
                    private String detail;
                    private String contact;
                    private String contact_information;
                    /**
                     * An int, not a boolean, so nothing restricts it to 0 or 1.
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

                /**
                 * Holds eight fields. icon and diy_icon are independent strings, and neither
                 * getter falls back to the other when its field is null.
                 */
                public static class ServiceBean {
                    private int id;
                    private int type;
                    private String name;
                    private String icon;
                    /**
                     * An int, so only whole numbers fit: 1999 is stored exactly, but a value such
                     * as 19.99 cannot be held, and an unset price reads as 0.
                     */
                    private int price;
                    /**
                     * Like type above, filter is a raw int kept exactly as set, with no allowed
                     * set of values checked here.
                     */
                    private int filter;
                    private String description;
                    private String diy_icon;

                    public void setId(int id) {
                        this.id = id;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setIcon(String icon) {
                        this.icon = icon;
                    }

                    public void setPrice(int price) {
                        this.price = price;
                    }

                    public void setFilter(int filter) {
                        this.filter = filter;
                    }

                    public void setDescription(String description) {
                        this.description = description;
                    }

                    public void setDiy_icon(String diy_icon) {
                        this.diy_icon = diy_icon;
                    }

                    public int getId() {
                        return id;
                    }

                    public int getType() {
                        return type;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getIcon() {
                        return icon;
                    }

                    public int getPrice() {
                        return price;
                    }

                    public int getFilter() {
                        return filter;
                    }

                    public String getDescription() {
                        return description;
                    }

                    public String getDiy_icon() {
                        return diy_icon;
                    }
                }
            }
        }
    }

    /**
     * Element type of the b list. It mirrors PhoneBean.BBean field for field, but the two are
     * distinct, non-interchangeable classes.
     */
    public static class BBean {
        private String sql;
        private String params;
        /**
         * A double, so fractional values survive: 0.5 is held exactly, while 0.1 is held only as
         * the closest binary value. Unset, it reads as 0.0.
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
