package com.syraria.jiayihui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.bean.FollowBean;

import java.util.ArrayList;

/**
 * 跟进记录的列表：时间和跟进内容
 */
public class FollowAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<FollowBean.DBean> mList;

    public FollowAdapter(Context context, ArrayList<FollowBean.DBean> mList) {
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
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            v = View.inflate(context, R.layout.item_follow, null);
            holder = new ViewHolder();
            holder.follow_time = (TextView) v.findViewById(R.id.follow_time);
            holder.follow_content = (TextView) v.findViewById(R.id.follow_content);
            v.setTag(holder);
        }
        FollowBean.DBean bean = mList.get(position);
        holder.follow_time.setText(bean.getCreated_at());
        holder.follow_content.setText(bean.getInformation());
        return v;
    }

    class ViewHolder {
        TextView follow_time;
        TextView follow_content;
    }
}
