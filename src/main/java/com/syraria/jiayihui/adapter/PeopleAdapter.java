/*
 * Binds a list of PeopleBean.DBean records to person rows, each showing either an avatar or a
 * gender background with the name's first character, plus the name, an age from the birthday year,
 * the labelled ID number and phone, and a gender icon. getView inflates people_item once per row
 * and stores its child views in a ViewHolder tag. On every call it rebinds all fields from the
 * record at that position. Edit and delete icons forward clicks to listeners registered through
 * the two setters, and those fields are read at click time, so listeners may be set after the list
 * is shown.
 */
package com.syraria.jiayihui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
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

public class PeopleAdapter extends BaseAdapter {

    private Context context;
    private List<PeopleBean.DBean> mList;
    private PeopleAdapter.DeleClickListener deleClickListener;
    private PeopleAdapter.EditClickListener editClickListener;
    private int mCuPosition;
    private String mName;
    public void setmCuPosition(int position){
        this.mCuPosition = position;
        
    }
    public void setmName(String name){
        this.mName = name;
    }

    /**
     * Shared singleton loader; avatar downloads run asynchronously and report back through the
     * listener passed in getView.
     */
    private ImageLoader myImageloader = ImageLoader.getInstance();

public PeopleAdapter(Context context){this.context = context;}
    public PeopleAdapter(Context context, List<PeopleBean.DBean> mList) {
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
        // The row position doubles as the item id, so an item's id changes when rows before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run only when a row is first inflated.
        if (v != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            v = View.inflate(context, R.layout.people_item, null);
            holder = new ViewHolder();
            holder.user_last_name = (ImageView) v.findViewById(R.id.user_last_name);
            holder.user_name = (TextView) v.findViewById(R.id.user_name);
            holder.user_age = (TextView) v.findViewById(R.id.user_age);
            holder.user_id = (TextView) v.findViewById(R.id.user_id);
            holder.user_phone = (TextView) v.findViewById(R.id.user_phone);
            holder.user_text = (TextView) v.findViewById(R.id.user_text);
            holder.people_sex = (ImageView) v.findViewById(R.id.people_sex);
            holder.user_select = (ImageView) v.findViewById(R.id.user_select);
            holder.people_compile = (ImageView) v.findViewById(R.id.people_compile);
            holder.people_dele = (ImageView) v.findViewById(R.id.people_dele);
            v.setTag(holder);
        }

        PeopleBean.DBean data = mList.get(position);
        // Only an avatar string that is exactly empty takes the fallback branch; any other value,
        // null included, is handed to the image loader.
        if (!"".equals(data.getAvatar())){
            myImageloader.displayImage(data.getAvatar(), holder.user_last_name, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage!=null){
                        holder.user_last_name.setImageBitmap(loadedImage);
                    }
                    else{
                        holder.user_last_name.setImageResource(R.mipmap.icon_pic_default);
                    }
                }
                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });

        }else{
            // Clears any bitmap a recycled row still shows, so the gender background set below is
            // not hidden behind it.
            holder.user_last_name.setImageDrawable(null);
            // Appending "" turns the gender into text that is never empty, so this test always
            // passes and the choice rests on gender equalling 2: 2 picks the man background, any
            // other value the women background.
            if (!TextUtils.isEmpty(data.getGender()+"")){
                if (data.getGender() == 2){
                    holder.user_last_name.setBackgroundResource(R.mipmap.icon_man_bg);
                }else{
                    holder.user_last_name.setBackgroundResource(R.mipmap.icon_women_bg);
                }
            }
            if (!TextUtils.isEmpty(data.getName())) {
                holder.user_text.setVisibility(View.VISIBLE);
                // The first character of the name stands in for the missing avatar, so a name
                // starting with 'L' shows 'L'.
                String sub_name = data.getName().substring(0, 1);
                holder.user_text.setText(sub_name);
            }
        }

        // Runs whatever the avatar branch did, so the initial is written again here; only the
        // no-avatar branch makes user_text visible.
        if (!TextUtils.isEmpty(data.getName())) {
            holder.user_name.setText(data.getName());
            String sub_name = data.getName().substring(0, 1);
            holder.user_text.setText(sub_name);
        }
        if (!TextUtils.isEmpty(data.getBirthday())) {
            // Age uses only the year: the first four characters must parse as a base-10 integer,
            // or substring or parseInt throws. Month and day are ignored, so if the current year
            // is Y and the birthday starts with Y-30, the label reads 30岁.
            String birthYear = data.getBirthday().substring(0, 4);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int age = year - Integer.parseInt(birthYear, 10);
            holder.user_age.setText(age+"岁");
        }else{
            // Blank text on empty fields clears what a recycled row showed for its previous
            // record.
            holder.user_age.setText("");
        }
        if (!TextUtils.isEmpty(data.getIdentity_number())) {
            holder.user_id.setText("身份证号：" + data.getIdentity_number());
        }else{
            holder.user_id.setText("");
        }
        if (!TextUtils.isEmpty(data.getContact_information())) {
            holder.user_phone.setText("联系电话：" + data.getContact_information());
        }else{
            holder.user_phone.setText("");
        }
        if (!TextUtils.isEmpty(data.getGender()+"")){
            Log.e("2222222222", "getView: "+data.getGender()+"" );
            // Same rule as the avatar background: gender 2 shows the men icon, anything else the
            // women icon.
            if (data.getGender() == 2){
                holder.people_sex.setImageResource(R.mipmap.icon_men);
            }else {
                holder.people_sex.setImageResource(R.mipmap.icon_women);
            }
        }

        // Listeners are replaced on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        holder.people_compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editClickListener != null){
                    // Passes both the row position and the record's id, looking the record up in
                    // mList at click time.
                    editClickListener.OntopicClickListener(v,position,mList.get(position).getId());
                }
            }
        });
        holder.people_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleClickListener != null){
                    deleClickListener.OntopicClickListener(v,mList.get(position).getId());
                }
            }
        });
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

    /**
     * Stores the delete listener; with null, delete clicks do nothing because onClick checks for
     * null.
     */
    public void setdeleClickListener(PeopleAdapter.DeleClickListener topicClickListener) {
        this.deleClickListener = topicClickListener;
    }
    public void seteditClickListener(PeopleAdapter.EditClickListener topicClickListener) {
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
