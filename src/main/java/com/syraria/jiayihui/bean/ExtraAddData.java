/*
 * Carries up to nine string values fixed at construction, plus a flag_add string that starts as
 * "true" and is the only field with a setter. The three-argument constructor fills text1 to text3
 * and leaves flag, id, service_id, service_package_id, filter and gender null; the nine-argument
 * constructor fills all nine.
 */
package com.syraria.jiayihui.bean;

public class ExtraAddData {
    private String text1;
    private String text2;
    private String text3;
    private String flag;
    private String id;
    private String service_id;
    private String service_package_id;
    private String filter;
    private String gender;
    /**
     * Held as the string "true" rather than a boolean, so callers compare text, and setFlag_add
     * accepts any string, null included.
     */
    private String flag_add="true";

    public String getId() {
        return id;
    }

    public String getService_id() {
        return service_id;
    }

    public String getService_package_id() {
        return service_package_id;
    }

    public String getFilter() {
        return filter;
    }

    public String getGender() {
        return gender;
    }

    public ExtraAddData(String text1, String text2, String text3) {
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;

    }

    public ExtraAddData(String text1, String text2, String text3, String flag, String id, String service_id, String service_package_id, String filter, String gender) {
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.flag = flag;
        this.id = id;
        this.service_id = service_id;
        this.service_package_id = service_package_id;
        this.filter = filter;
        this.gender = gender;
    }

    public String getFlag_add() {
        return flag_add;
    }

    public void setFlag_add(String flag_add) {
        this.flag_add = flag_add;
    }

    public String getText1() {
        return this.text1;
    }

    public String getText2() {
        return this.text2;
    }

    public String getText3() {
        return this.text3;
    }

    public String getFlag() {
        return flag;
    }
}
