package com.syraria.jiayihui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syraria.jiayihui.R;

import java.util.ArrayList;

/**
 * Grid cells of picked photos, one per local image path; position is the list index.
 */
public class PhotoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> mList;
    public PhotoAdapter(Context context,ArrayList<String> mList){
        this.mList = mList;
        this.context = context;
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
        ViewHolder holder = null;
        if (v != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            v = View.inflate(context, R.layout.item_photo, null);
            holder = new ViewHolder();
            holder.photo_iv = (ImageView) v.findViewById(R.id.photo_iv);
            v.setTag(holder);
        }
        // 格子很小，照片按约 200px 宽缩小解码
        String path = mList.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, options.outWidth / 200);
        options.inJustDecodeBounds = false;
        holder.photo_iv.setImageBitmap(BitmapFactory.decodeFile(path, options));
        return v;
    }
    class ViewHolder {
        ImageView photo_iv;
    }

}
