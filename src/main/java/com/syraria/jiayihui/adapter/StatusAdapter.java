/*
 * Backs a list widget with one row per string in the supplied list, each row built from the
 * status_item layout. Each string is read as a numeric status code and shown as a fixed label. The
 * icon is icon_point_green on row 0 and icon_point_hui on every later row. getView reuses row
 * views through a ViewHolder kept in each view's tag, so a new row is inflated only when the
 * widget passes no convertView.
 */
package com.syraria.jiayihui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syraria.jiayihui.R;

import java.util.ArrayList;

public class StatusAdapter extends BaseAdapter{
    private ArrayList<String> mList;
    private Context context;
    private int defaultValue = 1;
    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list change what
     * getCount, getItem and getView report; the context is used only to inflate rows.
     */
    public StatusAdapter(Context context, ArrayList<String> mList) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reads mList with no null check, unlike getItem, so the adapter needs a non-null list
        // from the constructor.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        if(mList != null){
            // Returns the raw code string for the row; a position outside 0 to size-1 makes
            // ArrayList.get throw IndexOutOfBoundsException.
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so row 2 has id 2 whatever code it holds.
        return position;
    }
    /**
     * Both branches below assign this before it is read, so nothing relies on its value between
     * calls.
     */
    ViewHolder holder = null;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled view already carries the holder stored by the other branch, so its two
        // children are reached without a fresh findViewById.
        if(convertView != null){
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }else {
            // A new row looks up its two children once and stores them as the tag, so every later
            // reuse of this view skips the lookups.
            view = View.inflate(context, R.layout.status_item, null);
            holder = new ViewHolder();
            holder.status_name = (TextView) view.findViewById(R.id.status_name);
            holder.status_icon = (ImageView) view.findViewById(R.id.status_icon);
            view.setTag(holder);
        }
        // the first entry is the current status
        if(position == 0){
            // Both branches set an image, so a recycled view that was once row 0 does not keep the
            // green icon at another position.
            holder.status_icon.setImageResource(R.mipmap.icon_point_green);
        }else{
            holder.status_icon.setImageResource(R.mipmap.icon_point_hui);
        }
        String status = mList.get(position);

        // For an empty string, or a code with no branch below, the label is left empty, so a
        // recycled row does not keep its previous text.
        holder.status_name.setText("");
        // The empty check has to come first because Integer.parseInt("") throws; any other
        // non-numeric string, such as "a1", still throws NumberFormatException here.
        if(!"".equals(status)){
            int id = Integer.parseInt(status);
            // Each code has its own if rather than else-if, so every test runs, but a single id
            // matches at most one of them. That is why their order does not matter and 16 can sit
            // between 10 and 12. For example "5" parses to 5, and only the id == 5 branch sets the
            // label.
            if(id == 1){
                holder.status_name.setText("已取消");
            }
            if(id == 2){
                holder.status_name.setText("退款中");
            }
            if(id == 3){
                holder.status_name.setText("已退款");
            }
            if(id == 4){
                holder.status_name.setText("待付款");
            }
            if(id == 5){
                holder.status_name.setText("服务中");
            }
            if(id == 6){
                holder.status_name.setText("已完成");
            }
            if(id == 7){
                holder.status_name.setText("已评价");
            }
            if(id == 8){
                holder.status_name.setText("已邮寄");
            }
            if(id == 9){
                holder.status_name.setText("诊断中");
            }
            if(id == 10){
                holder.status_name.setText("等待服务");
            }
            if(id == 16){
                holder.status_name.setText("等待收货");
            }
            if(id == 12){
                holder.status_name.setText("等待诊断");
            }
            if(id == 13){
                holder.status_name.setText("等待巡诊");
            }
            if(id == 14){
                holder.status_name.setText("等待解读");
            }
            if(id == 15){
                holder.status_name.setText("等待会诊");
            }
            if(id == 17){
                holder.status_name.setText("等待邮寄");
            }
            if(id == 18){
                holder.status_name.setText("请邮寄资料");
            }
            if(id == 19){
                holder.status_name.setText("等待生成报告");
            }
            if(id == 20){
                holder.status_name.setText("等待录入资料");
            }
            if(id == 21){
                holder.status_name.setText("等待邮回资料");
            }
            if(id == 22){
                holder.status_name.setText("等待匹配健管师");
            }
            if(id == 23){
                holder.status_name.setText("等待匹配陪诊师");
            }
            if(id == 24){
                holder.status_name.setText("已获取会诊结果");
            }
            if(id == 25){
                holder.status_name.setText("已获取策划结果");
            }
            if(id == 26){
                holder.status_name.setText("已获取协调结果");
            }
            if(id == 27){
                holder.status_name.setText("等待获取后续反馈");
            }
            if(id == 28){
                holder.status_name.setText("等待确定预约时间");
            }
            if(id == 29){
                holder.status_name.setText("等待匹配私人医生");
            }
            if(id == 30){
                holder.status_name.setText("已邮寄，等待收货");
            }
            if(id == 31){
                holder.status_name.setText("等待邮寄采样工具");
            }
            if(id == 32){
                holder.status_name.setText("等待获取策划结果");
            }
            if(id == 33){
                holder.status_name.setText("等待获取会诊结果");
            }
            if(id == 34){
                holder.status_name.setText("等待邮寄纸质报告");
            }
            if(id == 35){
                holder.status_name.setText("等待获取协调结果");
            }
            if(id == 36){
                holder.status_name.setText("样本已到，检测服务中");
            }
            if(id == 37){
                holder.status_name.setText("等待预约解读报告时间");
            }
            if(id == 38){
                holder.status_name.setText("请邮寄完成采样基因样本");
            }
            if(id == 39){
                holder.status_name .setText("评估中");
            }
            if(id == 40){
                holder.status_name.setText("健管师整合报告");
            }
            if(id == 41){
                holder.status_name.setText("报告修订审核打印中");
            }
            if(id == 42){
                // Code 42 sets the same label as code 10.
                holder.status_name.setText("等待服务");
            }
        }
        return view;
    }

    /**
     * Caches the two child views of one row; the fields are filled once when the row is inflated
     * and reused each time that view is recycled.
     */
    class ViewHolder{
        public TextView status_name;
        public ImageView status_icon;
    }
}
