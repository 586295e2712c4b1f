/*
 * Fills rows from SeeBean.DBean entries, each showing the entry's name and an icon chosen by its
 * numeric id. getView inflates see_item for new rows and keeps its two views in a ViewHolder tag
 * for reuse. It then sets the name and icon from the record at the given position.
 */
package com.syraria.jiayihui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.bean.SeeBean;

import io.rong.imageloader.core.ImageLoader;

import java.util.List;

public class SeeAdapter extends BaseAdapter {

    private Context context;
    private List<SeeBean.DBean> mList;
    private ImageLoader myImageloader = ImageLoader.getInstance();

    public SeeAdapter(Context context, List<SeeBean.DBean> mList) {
        this.mList = mList;
        this.context = context;
    }
    @Override
    public int getCount() {
        // mList must be non-null here, and the constructor is the only place it is set.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is reused as the item id.
        return position;
    }
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder = null;
        if (v != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            v = View.inflate(context, R.layout.see_item, null);
            holder = new ViewHolder();
            holder.see_item_name = (TextView) v.findViewById(R.id.see_item_name);
            holder.see_item_icon = (ImageView) v.findViewById(R.id.see_item_icon);
            v.setTag(holder);
        }

        SeeBean.DBean dBean = mList.get(position);
        String name = dBean.getName();
        // The name is written only when it is not exactly empty; an empty name keeps the text the
        // recycled row already had.
        if (!"".equals(name)){holder.see_item_name.setText(name);}

        // Ids 5 through 25 each map to one icon resource, so id 12 gives home_icon_12 and id 5
        // gives home_icon5. At most one test matches, and an id outside 5 to 25 sets no icon, so a
        // recycled row keeps its previous one.
        int id = dBean.getId();

        if (5 == id) {  holder.see_item_icon.setImageResource(R.mipmap.home_icon5);}
        if (6 == id){   holder.see_item_icon.setImageResource(R.mipmap.home_icon_6);}
        if (7 == id){   holder.see_item_icon.setImageResource(R.mipmap.home_icon_7);}
        if (8 == id){   holder.see_item_icon.setImageResource(R.mipmap.home_icon_8);}
        if (9 == id){   holder.see_item_icon.setImageResource(R.mipmap.home_icon_9);}
        if (10 == id){  holder.see_item_icon.setImageResource(R.mipmap.home_icon_10);}
        if (11 == id){  holder.see_item_icon.setImageResource(R.mipmap.home_icon_11);}
        if (12 == id){  holder.see_item_icon.setImageResource(R.mipmap.home_icon_12);}
        if (13 == id){  holder.see_item_icon.setImageResource(R.mipmap.home_icon_13);}
        if (14 == id){  holder.see_item_icon.setImageResource(R.mipmap.home_icon_14);}
        if (15 == id){  holder.see_item_icon.setImageResource(R.mipmap.home_icon_15);}
        if (16 == id){  holder.see_item_icon.setImageResource(R.mipmap.home_icon_16);}
        if (17 == id){  holder.see_item_icon.setImageResource(R.mipmap.home_icon_17);}
        if (18 == id){  holder.see_item_icon.setImageResource(R.mipmap.home_icon_18);}
        if (19 == id){  holder.see_item_icon.setImageResource(R.mipmap.home_icon_19);}
        if (20 == id){  holder.see_item_icon.setImageResource(R.mipmap.home_icon_20);}
        if (21 == id){  holder.see_item_icon.setImageResource(R.mipmap.home_icon_21);}
        if (22 == id){  holder.see_item_icon.setImageResource(R.mipmap.home_icon_22);}
        if (23 == id){  holder.see_item_icon.setImageResource(R.mipmap.home_icon_23);}
        if (24 == id){  holder.see_item_icon.setImageResource(R.mipmap.home_icon_24);}
        if (25 == id){  holder.see_item_icon.setImageResource(R.mipmap.home_icon_25);}

        return v;
    }
    /**
     * Holds the name and icon views found once per inflated row.
     */
    class ViewHolder {
        TextView see_item_name;
        ImageView see_item_icon;
    }
}
