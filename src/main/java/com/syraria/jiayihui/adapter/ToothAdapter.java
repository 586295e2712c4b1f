package com.syraria.jiayihui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.bean.ToothBean;

import java.util.List;

/**
 * 牙科诊所列表
 */
public class ToothAdapter extends BaseAdapter {

    private Context context;
    private List<ToothBean.DBean> mList;

    public ToothAdapter(Context context, List<ToothBean.DBean> mList) {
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
            convertView = View.inflate(context, R.layout.item_tooth, null);
        }
        ((TextView) convertView).setText(mList.get(position).getName());
        return convertView;
    }
}
