/*
 * Lists checkup packages with name, price, target group and cover picture. getView turns the
 * filter and gender codes into a group label. It loads the cover through the shared ImageLoader
 * and falls back to icon_pic_default when there is no cover URL or the load yields no bitmap.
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
import com.syraria.jiayihui.bean.ComboBean;
import com.syraria.jiayihui.utils.BigDecimalUtils;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class CombAdapter extends BaseAdapter {
    private List<ComboBean.DBean> mList;//数据源
    private Context context;
    /**
     * Process-wide instance obtained once from getInstance in the constructor and reused for every
     * row.
     */
    private ImageLoader myImageloader;

    public CombAdapter(Context context, List<ComboBean.DBean> list) {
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
        // Assigned once in either branch, so it is effectively final and the image callback below
        // captures this row's holder.
        ViewHolder holder;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();

        } else {
            view = View.inflate(context, R.layout.combo_item, null);
            holder = new ViewHolder();
            holder.combo_name = (TextView) view.findViewById(R.id.combo_name);
            holder.combo_people = (TextView) view.findViewById(R.id.combo_people);
            holder.combo_money = (TextView) view.findViewById(R.id.combo_money);
            holder.combo_icon = (ImageView) view.findViewById(R.id.combo_icon);
            view.setTag(holder);
        }
        ComboBean.DBean data = mList.get(position);
        String name = data.getName();
        String img = data.getCover();
        int price = data.getPrice();
        int filter = data.getFilter();
        int gender = data.getGender();
        String description = data.getDescription();
        if (!"".equals(name)) {
            holder.combo_name.setText(name);
        }


        // price + "" always yields digits and never an empty string, so the price is always shown;
        // the scale here is 3, against 2 in CheckAdapter.
        if (!"".equals(price + "")) {
            holder.combo_money.setText("￥" + BigDecimalUtils.div(price, 100.0, 3));
        }
        // The filter code picks the age group (0 any, 1 adult, 2 child) and the gender code adds a
        // sex (0 any, 1 female, 2 male). For example, filter 1 with gender 2 gives '适用人群：成人、男'.
        // Codes outside 0–2 leave the previous text in place, which on a recycled row belongs to
        // another package.
        if (!"".equals(filter + "")) {
            if (filter == 0) {
                if (gender == 0) {
                    holder.combo_people.setText("适用人群：不限");

                }
                if (1 == gender) {
                    holder.combo_people.setText("适用人群：女");

                }
                if (2 == gender) {
                    holder.combo_people.setText("适用人群：男");

                }
            }
            if (1 == filter) {
                if (gender == 0) {
                    holder.combo_people.setText("适用人群：成人");

                }
                if (1 == gender) {
                    holder.combo_people.setText("适用人群：成人、女");

                }
                if (2 == gender) {
                    holder.combo_people.setText("适用人群：成人、男");

                }

            }
            if (2 == filter) {
                if (gender == 0) {
                    holder.combo_people.setText("适用人群：儿童");

                }
                if (1 == gender) {
                    holder.combo_people.setText("适用人群：儿童、女");

                }
                if (2 == gender) {
                    holder.combo_people.setText("适用人群：儿童、男");

                }

            }
        }

        // A non-empty cover URL is loaded asynchronously, and onLoadingComplete sets the result.
        if (!"".equals(img)) {
            myImageloader.displayImage(img, holder.combo_icon,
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
                            // A completed load that delivers no bitmap falls back to the default
                            // picture.
                            if (null != loadedImage) {

                                holder.combo_icon
                                        .setImageBitmap(loadedImage);
                            } else {
                                holder.combo_icon
                                        .setImageResource(R.mipmap.icon_pic_default);
                            }


                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {

                        }
                    });
        } else {
            // Resets the icon so a recycled row does not keep another package's picture.
            holder.combo_icon.setImageResource(R.mipmap.icon_pic_default);

        }

        return view;
    }

    class ViewHolder {
        TextView combo_name;
        TextView combo_people;
        TextView combo_money;
        ImageView combo_icon;
    }
}
