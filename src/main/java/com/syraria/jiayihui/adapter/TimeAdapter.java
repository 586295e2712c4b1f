package com.syraria.jiayihui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syraria.jiayihui.R;

import java.util.ArrayList;

/**
 * 牙科可预约的时间段
 */
public class TimeAdapter extends BaseAdapter {
    private ArrayList<String> mList;
    private Context context;
    int mSelect = -1;   //选中项

    public TimeAdapter(Context context, ArrayList<String> list) {
        this.mList = list;
        this.context = context;
    }

    public void changeSelected(int position) { //刷新方法
        if (position != mSelect) {
            mSelect = position;
            notifyDataSetChanged();
        }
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_time, null);
            holder = new ViewHolder();
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.time_select = (ImageView) convertView.findViewById(R.id.time_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.time_tv.setText(mList.get(position));
        if (mSelect == position) {
            holder.time_select.setVisibility(View.VISIBLE);
        } else {
            holder.time_select.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView time_tv;
        ImageView time_select;
    }
}
