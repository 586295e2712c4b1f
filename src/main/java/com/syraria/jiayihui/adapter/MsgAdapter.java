/*
 * Lists order messages: each row shows the update time, the title, the order number, the extras
 * subject and an icon. getView sets each text field to "" when its value is empty, so recycled
 * rows carry no stale text. The icon comes from the extras logo URL through the shared
 * ImageLoader. When there is no logo, it is a home_icon resource picked by service_id.
 */
package com.syraria.jiayihui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.bean.MsgBean;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class MsgAdapter extends BaseAdapter {
    /**
     * Every bean needs non-null extras, because getView reads the subject and logo from them.
     */
    private List<MsgBean.DBean> mList;//数据源
    private Context context;
    private ImageLoader myImageloader;

    public MsgAdapter(Context context, List<MsgBean.DBean> list) {
        this.mList = list;
        this.context = context;
        myImageloader = ImageLoader.getInstance();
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
    public View getView(int position, View convertView, ViewGroup parent) {//convertView缓存的view
        View view = null;
        ViewHolder holder;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();

        } else {
            view = View.inflate(context, R.layout.msg_item, null);
            holder = new ViewHolder();
            holder.order_title = (TextView) view.findViewById(R.id.order_title);
            holder.order_title_time = (TextView) view.findViewById(R.id.order_title_time);
            holder.order_time = (TextView) view.findViewById(R.id.order_time);

            holder.order_name = (TextView) view.findViewById(R.id.order_name);
            holder.order_money = (TextView) view.findViewById(R.id.order_money);
            holder.order_content = (TextView) view.findViewById(R.id.order_content);
            holder.order_icon = (ImageView) view.findViewById(R.id.order_icon);
            holder.order_user_icon = (ImageView) view.findViewById(R.id.order_user_icon);
            view.setTag(holder);
        }
        MsgBean.DBean data = mList.get(position);
        String update = data.getUpdated_at();
        String title = data.getTitle();
        String subject = data.getExtras().getSubject();
        String orderNumber = data.getOrder_no();
        // Empty values are cleared explicitly instead of skipped, so a reused row never keeps the
        // previous message's text.
        if (!"".equals(update)) {
            holder.order_title_time.setText(update);

        } else {
            holder.order_title_time.setText("");
        }

        if (!"".equals(title)) {
            holder.order_title.setText(title);
        } else {
            holder.order_title.setText("");
        }

        if (!"".equals(orderNumber)) {
            // For example, order number 1001 is shown as '订单编号：1001'.
            holder.order_content.setText("订单编号：" + orderNumber);
        } else {
            holder.order_content.setText("");
        }

        if (!"".equals(subject)) {
            holder.order_name.setText(subject);
        } else {
            holder.order_name.setText("");
        }


        String logo = data.getExtras().getLogo();
        if (!"".equals(logo)) {
            // Loaded asynchronously; onLoadingComplete sets the bitmap, or the default picture
            // when none arrives.
            myImageloader.displayImage(logo, holder.order_user_icon,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri,
                                                     View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri,
                                                    View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            if (null != loadedImage) {

                                holder.order_user_icon
                                        .setImageBitmap(loadedImage);
                            } else {
                                holder.order_user_icon
                                        .setImageResource(R.mipmap.icon_pic_default);
                            }


                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {

                        }
                    });
        } else {
            // 没有图标时按服务类型显示默认图标
            int id = data.getService_id();
            // Service ids 5 to 25 each map to their own icon, e.g. 12 to home_icon_12, while 5
            // uses home_icon5. The checks are independent and at most one matches. Any other id
            // sets no image, so a recycled row keeps its former icon.
            if (5 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon5);
            }
            if (6 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_6);
            }
            if (7 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_7);
            }
            if (8 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_8);
            }
            if (9 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_9);
            }
            if (10 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_10);
            }
            if (11 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_11);
            }
            if (12 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_12);
            }
            if (13 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_13);
            }
            if (14 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_14);
            }
            if (15 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_15);
            }
            if (16 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_16);
            }
            if (17 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_17);
            }
            if (18 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_18);
            }
            if (19 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_19);
            }
            if (20 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_20);
            }
            if (21 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_21);
            }
            if (22 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_22);
            }
            if (23 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_23);
            }
            if (24 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_24);
            }
            if (25 == id) {
                holder.order_user_icon.setImageResource(R.mipmap.home_icon_25);
            }

        }

        return view;
    }

    class ViewHolder {
        TextView order_title_time;
        TextView order_title;
        TextView order_time;
        TextView order_name;
        TextView order_money;
        TextView order_content;
        ImageView order_icon;
        ImageView order_user_icon;
    }
}
