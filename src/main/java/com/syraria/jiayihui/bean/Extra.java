package com.syraria.jiayihui.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 加项分组：第0项是组名，后面是该组的加项
 */
public class Extra {
    private String title;
    private String flag;
    private List<ExtraAddData> items = new ArrayList<>();

    public Extra(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void addItem(ExtraAddData data) {
        items.add(data);
    }

    public int size() {
        return items.size() + 1;
    }

    public Object getItem(int position) {
        if (position == 0) {
            return title;
        }
        return items.get(position - 1);
    }
}
