/*
 * Binds PeopleBean.DBean records to selectable person rows with the same avatar, name, age, ID,
 * phone and gender display as the person list, plus a selection mark. getView inflates
 * select_people_item once per row and caches its views in a ViewHolder tag. It rebinds every field
 * from the record, then shows user_select only on the row whose position equals mCuPosition.
 * setmCuPosition just stores the index, so the list must be redrawn before the mark moves. Edit
 * and delete icons forward clicks to listeners set through the two setters.
 */
package com.syraria.jiayihui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.bean.PeopleBean;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.listener.ImageLoadingListener;

import java.util.Calendar;
import java.util.List;

public class SelectPeopleAdapter extends BaseAdapter {

    private Context context;
    private List<PeopleBean.DBean> mList;
    private SelectPeopleAdapter.DeleClickListener deleClickListener;
    private SelectPeopleAdapter.EditClickListener editClickListener;
    /**
     * -1 matches no row position, so no row is marked until setmCuPosition is called.
     */
    private int mCuPosition = -1;
    private String mName;

    /**
     * Does not refresh the list itself; the new mark appears on the next getView pass, such as
     * after notifyDataSetChanged.
     */
    public void setmCuPosition(int position) {
        this.mCuPosition = position;
    }

    public void setmName(String name) {
        this.mName = name;
    }

    /**
     * Shared singleton loader; avatar downloads run asynchronously and report back through the
     * listener passed in getView.
     */
    private ImageLoader myImageloader = ImageLoader.getInstance();

    public SelectPeopleAdapter(Context context) {
        this.context = context;
    }

    public SelectPeopleAdapter(Context context, List<PeopleBean.DBean> mList) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of reading the list when mList is null.
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row carries its ViewHolder as its tag, so view lookups happen only when a row
        // is first inflated.
        if (v != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            v = View.inflate(context, R.layout.select_people_item, null);
            holder = new ViewHolder();
            holder.user_last_name = (ImageView) v.findViewById(R.id.user_last_name);
            holder.user_name = (TextView) v.findViewById(R.id.user_name);
            holder.user_age = (TextView) v.findViewById(R.id.user_age);
            holder.user_id = (TextView) v.findViewById(R.id.user_id);
            holder.user_phone = (TextView) v.findViewById(R.id.user_phone);
            holder.people_sex = (ImageView) v.findViewById(R.id.people_sex);
            holder.user_text = (TextView) v.findViewById(R.id.user_text);
            holder.user_select = (ImageView) v.findViewById(R.id.user_select);
            holder.people_compile = (ImageView) v.findViewById(R.id.people_compile);
            holder.people_dele = (ImageView) v.findViewById(R.id.people_dele);
            v.setTag(holder);
        }

        PeopleBean.DBean data = mList.get(position);
        // Only an avatar string that is exactly empty takes the fallback branch; any other value,
        // null included, goes to the image loader.
        if (!"".equals(data.getAvatar())) {
            myImageloader.displayImage(data.getAvatar(), holder.user_last_name, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        holder.user_last_name.setImageBitmap(loadedImage);
                    } else {
                        holder.user_last_name.setImageResource(R.mipmap.icon_pic_default);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        } else {
            // Clears any bitmap left on a recycled row so the gender background shows.
            holder.user_last_name.setImageDrawable(null);
            // The gender with "" appended is never empty text, so this test always passes: gender
            // 2 picks the man background, any other value the women background.
            if (!TextUtils.isEmpty(data.getGender() + "")) {
                if (data.getGender() == 2) {
                    holder.user_last_name.setBackgroundResource(R.mipmap.icon_man_bg);
                } else {
                    holder.user_last_name.setBackgroundResource(R.mipmap.icon_women_bg);
                }
            }
            if (!TextUtils.isEmpty(data.getName())) {
                holder.user_text.setVisibility(View.VISIBLE);
                // The name's first character stands in for the missing avatar.
                String sub_name = data.getName().substring(0, 1);
                holder.user_text.setText(sub_name);
            }
        }

        // Runs regardless of the avatar branch, so the initial is rewritten here; only the
        // no-avatar branch makes it visible.
        if (!TextUtils.isEmpty(data.getName())) {
            holder.user_name.setText(data.getName());
            String sub_name = data.getName().substring(0, 1);
            holder.user_text.setText(sub_name);
        }
        if (!TextUtils.isEmpty(data.getBirthday())) {
            // Age uses only the year: the first four characters must parse as a base-10 integer,
            // or this throws. If the current year is Y and the birthday starts with Y-30, the
            // label reads 30岁, whatever the month and day.
            String birthYear = data.getBirthday().substring(0, 4);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int age = year - Integer.parseInt(birthYear, 10);
            holder.user_age.setText(age + "岁");
        } else {
            // Blank text on empty fields clears what a recycled row showed before.
            holder.user_age.setText("");
        }
        if (!TextUtils.isEmpty(data.getIdentity_number())) {
            holder.user_id.setText("身份证号：" + data.getIdentity_number());
        } else {
            holder.user_id.setText("");
        }
        if (!TextUtils.isEmpty(data.getContact_information())) {
            holder.user_phone.setText("联系电话：" + data.getContact_information());
        } else {
            holder.user_phone.setText("");
        }
        if (!TextUtils.isEmpty(data.getGender() + "")) {
            if (data.getGender() == 2) {
                holder.people_sex.setImageResource(R.mipmap.icon_men);
            } else {
                holder.people_sex.setImageResource(R.mipmap.icon_women);
            }
        }
        // Listeners are replaced on every bind, so a recycled row reports its current position.
        holder.people_compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editClickListener != null) {
                    // Passes the row position and the record's id, looked up in mList at click
                    // time.
                    editClickListener.OntopicClickListener(v, position, mList.get(position).getId());
                }
            }
        });
        holder.people_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleClickListener != null) {
                    deleClickListener.OntopicClickListener(v, mList.get(position).getId());
                }
            }
        });

        // Both states are set explicitly because a recycled row may still show the mark from the
        // row it last displayed. With mCuPosition 3, only position 3 shows it, and every other row
        // hides it while keeping its space (INVISIBLE, not GONE).
        if (mCuPosition != position) {
            holder.user_select.setVisibility(View.INVISIBLE);
        } else {
            holder.user_select.setVisibility(View.VISIBLE);
        }

        return v;
    }

    /**
     * Holds the row's child views so each is found by id once per inflated row.
     */
    class ViewHolder {
        ImageView user_last_name;
        TextView user_name;
        TextView user_age;
        TextView user_id;
        TextView user_phone;
        ImageView user_select;
        TextView user_text;
        ImageView people_sex;
        ImageView people_compile;
        ImageView people_dele;
    }

    public void setdeleClickListener(SelectPeopleAdapter.DeleClickListener topicClickListener) {
        this.deleClickListener = topicClickListener;
    }

    public void seteditClickListener(SelectPeopleAdapter.EditClickListener topicClickListener) {
        this.editClickListener = topicClickListener;
    }

    /**
     * Edit callback: receives the clicked view, the row position and the item's id.
     */
    public interface EditClickListener {
        void OntopicClickListener(View v, int position, int id);
    }

    /**
     * Delete callback: receives the clicked view and the item's id.
     */
    public interface DeleClickListener {
        void OntopicClickListener(View v, int id);
    }

}
