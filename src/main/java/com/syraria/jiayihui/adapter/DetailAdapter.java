package com.syraria.jiayihui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syraria.jiayihui.bean.GroupBean;

import java.util.List;

/**
 * 订单详情列表，每条数据一行（数据项没有可显示的字段）
 */
public class DetailAdapter extends BaseAdapter {

    private Context context;
    private List<GroupBean.DataBean> mList;

    public DetailAdapter(Context context, List<GroupBean.DataBean> mList) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        return v;
    }
}
