package com.syraria.jiayihui.bean;

import java.util.List;

/**
 * 订单列表
 */
public class AllOrderBean {

    private List<DBean> d;

    public List<DBean> getD() {
        return d;
    }

    public static class DBean {
        private int id;
        private String subject;
        private String created_at;
        private int payment_fee;
        private String type;
        private StatusBean status;
        private ExtraBean extra;

        public int getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getPayment_fee() {
            return payment_fee;
        }

        public String getType() {
            return type;
        }

        public StatusBean getStatus() {
            return status;
        }

        public ExtraBean getExtra() {
            return extra;
        }

        public static class StatusBean {
            private int id;

            public int getId() {
                return id;
            }
        }

        public static class ExtraBean {
            private ServiceBean service;
            private ServicePackageBean service_package;
            private FamilyBean family;

            public ServiceBean getService() {
                return service;
            }

            public ServicePackageBean getService_package() {
                return service_package;
            }

            public FamilyBean getFamily() {
                return family;
            }

            public static class ServiceBean {
                private int id;
                private String name;
                private int price;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public int getPrice() {
                    return price;
                }
            }

            public static class ServicePackageBean {
                private String name;
                private int price;
                private String cover;

                public String getName() {
                    return name;
                }

                public int getPrice() {
                    return price;
                }

                public String getCover() {
                    return cover;
                }
            }

            public static class FamilyBean {
                private String name;
                private String avatar;

                public String getName() {
                    return name;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
