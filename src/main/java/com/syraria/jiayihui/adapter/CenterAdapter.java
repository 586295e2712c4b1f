package com.syraria.jiayihui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.bean.CenterBean;

import java.util.List;

/**
 * 医疗机构列表
 */
public class CenterAdapter extends BaseAdapter {

    private Context context;
    private List<CenterBean.DBean> mList;

    public CenterAdapter(Context context, List<CenterBean.DBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_center, null);
        }
        ((TextView) convertView).setText(mList.get(position).getName());
        return convertView;
    }
}
