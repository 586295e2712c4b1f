package com.syraria.jiayihui.bean;

import java.util.List;

/**
 * 满意度调查的一道题
 */
public class OpinionBean {

    private String question;
    private List<OptionsBean> options;

    public String getQuestion() {
        return question;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public static class OptionsBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
