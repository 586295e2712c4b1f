package com.syraria.jiayihui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.bean.DoctorBean;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 私人医生列表：头像、姓名、购买日期
 */
public class DoctorAdapter extends BaseAdapter {

    private Context context;
    private List<DoctorBean.DBean> mList;
    private ImageLoader myImageloader = ImageLoader.getInstance();

    public DoctorAdapter(Context context, List<DoctorBean.DBean> mList) {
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
        ViewHolder holder;
        if (v != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            v = View.inflate(context, R.layout.item_doctor, null);
            holder = new ViewHolder();
            holder.doctor_item_icon = (ImageView) v.findViewById(R.id.doctor_item_icon);
            holder.doctor_item_name = (TextView) v.findViewById(R.id.doctor_item_name);
            holder.doctor_item_time = (TextView) v.findViewById(R.id.doctor_item_time);
            v.setTag(holder);
        }
        DoctorBean.DBean dBean = mList.get(position);
        holder.doctor_item_name.setText(dBean.getName());
        holder.doctor_item_time.setText("购买日期：" + dBean.getPayment_date());

        //设置头像，没有头像时显示默认图
        final ImageView icon = holder.doctor_item_icon;
        icon.setImageResource(R.mipmap.icon_pic_default);
        String avatar = dBean.getAvatar();
        if (avatar != null && !"".equals(avatar)) {
            myImageloader.displayImage(avatar, icon, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        icon.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
        return v;
    }

    class ViewHolder {
        ImageView doctor_item_icon;
        TextView doctor_item_name;
        TextView doctor_item_time;
    }
}
