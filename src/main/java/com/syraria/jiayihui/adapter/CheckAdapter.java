/*
 * Lists checkup venues with name, address, coordinate text and price, and marks one row as
 * selected. changeSelected sets mSelect and redraws only when the choice changes, and getView
 * shows check_select on that row alone. Tapping a row's check_content opens HospitalActivity for
 * that venue's id with service id 5.
 */
package com.syraria.jiayihui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.bean.CheckBean;
import com.syraria.jiayihui.serviceactivity.HospitalActivity;
import com.syraria.jiayihui.utils.BigDecimalUtils;

import java.util.ArrayList;

public class CheckAdapter extends BaseAdapter {
    private ArrayList<CheckBean.DBean> mList;//数据源
    private Context context;
    private int mCuPosition;


    public CheckAdapter(Context context, ArrayList<CheckBean.DBean> list) {
        this.mList = list;
        this.context = context;
    }

    /**
     * -1 selects nothing, since positions start at 0.
     */
    int mSelect = -1;   //选中项

    public void changeSelected(int position) { //刷新方法
        // Choosing the already selected row skips the redraw.
        if (position != mSelect) {
            mSelect = position;
            notifyDataSetChanged();
        }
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
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {//convertView缓存的view
        View view = null;
        ViewHolder holder;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();

        } else {
            view = View.inflate(context, R.layout.check_item, null);
            holder = new ViewHolder();
            holder.check_title = (TextView) view.findViewById(R.id.check_title);
            holder.check_add = (TextView) view.findViewById(R.id.check_add);
            holder.check_distance = (TextView) view.findViewById(R.id.check_distance);
            holder.check_money = (TextView) view.findViewById(R.id.check_money);
            holder.check_content = (TextView) view.findViewById(R.id.check_content);
            holder.check_select = (ImageView) view.findViewById(R.id.check_select);
            view.setTag(holder);
        }

        // Reads the id from mList at click time, using the position captured when this row was
        // bound.
        holder.check_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HospitalActivity.class);
                int id = mList.get(position).getId();
                intent.putExtra("shop", "详情");
                intent.putExtra("medical_id", id + "");
                // service_id is fixed at "5" for every venue in this list.
                intent.putExtra("service_id", "5");
                context.startActivity(intent);
            }
        });
        CheckBean.DBean data = mList.get(position);
        String title = data.getName();
        String add = data.getAddress();
        String coordinate = data.getCoordinate();
        int price = data.getPrice();
        if (!"".equals(title)) {
            holder.check_title.setText(title);
        }
        if (!"".equals(add)) {
            holder.check_add.setText(add);
        }
        // price is boxed to an Integer, which never equals a String, so this branch always runs.
        if (!"".equals(price)) {
            // The price goes to BigDecimalUtils.div with 100.0 and scale 2, and the result is
            // shown after '￥'.
            holder.check_money.setText("￥" + BigDecimalUtils.div(price, 100.0, 2));
        }
        if (!"".equals(coordinate)) {
            holder.check_distance.setText(coordinate);
        }
        if (mSelect == position) {
            holder.check_select.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, removes the marker's space on unselected rows.
            holder.check_select.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        TextView check_title;
        TextView check_add;
        TextView check_distance;
        TextView check_money;
        TextView check_content;
        ImageView check_select;
    }
}
