package com.syraria.jiayihui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syraria.jiayihui.R;

import java.util.List;

/**
 * 关系选择列表，mCuPosition 行显示选中标记（-1 不选）
 */
public class RelationAdapter extends BaseAdapter {

    private Context context;
    private List<String> mList;
    private int mCuPosition = -1;

    public RelationAdapter(Context context, List<String> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setmCuPosition(int mCuPosition) {
        this.mCuPosition = mCuPosition;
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
            v = View.inflate(context, R.layout.item_relation, null);
            holder = new ViewHolder();
            holder.relation_name = (TextView) v.findViewById(R.id.relation_name);
            holder.relation_select = (ImageView) v.findViewById(R.id.relation_select);
            v.setTag(holder);
        }
        holder.relation_name.setText(mList.get(position));
        if (mCuPosition == position) {
            holder.relation_select.setVisibility(View.VISIBLE);
        } else {
            holder.relation_select.setVisibility(View.INVISIBLE);
        }
        return v;
    }

    class ViewHolder {
        TextView relation_name;
        ImageView relation_select;
    }
}
