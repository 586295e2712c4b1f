/*
 * Shows report entries as rows of service name, family name and creation time, inflating
 * report_item once per row and reusing its ViewHolder tag when a row is recycled.
 */
package com.syraria.jiayihui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.bean.ReportBean;

import java.util.List;

public class ReportAdapter extends BaseAdapter {

    private Context context;
    private List<ReportBean.DBean> mList;
    public ReportAdapter(Context context,List<ReportBean.DBean> mList){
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
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder = null;
        if (v != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            v = View.inflate(context, R.layout.report_item, null);
            holder = new ViewHolder();
            holder.report_title = (TextView) v.findViewById(R.id.report_title);
            holder.report_name = (TextView) v.findViewById(R.id.report_name);
            holder.report_time = (TextView) v.findViewById(R.id.report_time);
            v.setTag(holder);
        }
        // Walks order, extra, then service or family for each row; every link in the chain must be
        // non-null, or this line throws.
        String title = mList.get(position).getOrder().getExtra().getService().getName();
        String name= mList.get(position).getOrder().getExtra().getFamily().getName();
        String time = mList.get(position).getCreated_at();
        // Each text is set only when it is not exactly the empty string, so an empty value leaves
        // whatever the view already shows.
        if (!"".equals(title)){holder.report_title.setText(title);}
        if (!"".equals(name)){holder.report_name.setText(name);}
        if (!"".equals(time)){holder.report_time.setText(time);}

        return v;
    }
    /**
     * Caches the row's text views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        ImageView combo_icon;
        TextView report_title;
        TextView report_name;
        TextView report_time;
    }

}
