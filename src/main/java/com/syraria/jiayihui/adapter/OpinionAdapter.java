/*
 * Shows a list of questions, one per row, each with up to three radio-button options, and records
 * which option the user picks for each row. Rows are recycled through a ViewHolder kept in the
 * view's tag. Binding a row resets button visibility, labels the buttons from the option count,
 * and restores the recorded choice while no listener is attached. It then attaches a listener that
 * writes new choices back. getMap hands callers the live record of answers.
 */
package com.syraria.jiayihui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.bean.OpinionBean;

import io.rong.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpinionAdapter extends BaseAdapter {

    /**
     * The caller's list is stored as given. Each row index maps straight to one element.
     */
    private ArrayList<OpinionBean> mList;
    private Context context;

    private ImageLoader myImageloader = ImageLoader.getInstance();
    /**
     * Keys are row positions and values are chosen option ids, both as decimal strings. For
     * example, picking option id 17 in row 4 stores "4" -> "17". Entries persist while rows scroll
     * and recycle, and nothing here removes them.
     */
    private HashMap<String, String> map = new HashMap<>();


    public OpinionAdapter(Context context, ArrayList<OpinionBean> mList) {
        this.mList = mList;
        this.context = context;
    }

    /**
     * Returns the field itself, so later picks show up in the map the caller already holds.
     */
    public HashMap<String, String> getMap() {
        return map;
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
        // The row position doubles as the item id.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // The holder was attached with setTag when this view was first inflated, so no
        // findViewById calls are needed on reuse.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.opinion_item, null);
            holder = new ViewHolder();
            holder.opinion_tv = (TextView) view.findViewById(R.id.opinion_tv);
            holder.opinion_rb1 = (RadioButton) view.findViewById(R.id.opinion_rb1);
            holder.opinion_rb2 = (RadioButton) view.findViewById(R.id.opinion_rb2);
            holder.opinion_rb3 = (RadioButton) view.findViewById(R.id.opinion_rb3);
            holder.opinion_rg = (RadioGroup) view.findViewById(R.id.opinion_rg);

            view.setTag(holder);
        }
        OpinionBean info = mList.get(position);
        String question = info.getQuestion();
        if (!"".equals(question)) {
            holder.opinion_tv.setText(question);
        }
        List<OpinionBean.OptionsBean> options = info.getOptions();
        // A recycled row may still have buttons hidden from a previous item
        holder.opinion_rb1.setVisibility(View.VISIBLE);
        holder.opinion_rb2.setVisibility(View.VISIBLE);
        holder.opinion_rb3.setVisibility(View.VISIBLE);
        // Each branch labels the first N buttons in order and hides the rest. With more than three
        // options, no branch matches, so all three stay visible and keep their labels from an
        // earlier bind.
        if (options.size() == 0) {
            holder.opinion_tv.setText(question);
            holder.opinion_rb1.setVisibility(View.GONE);
            holder.opinion_rb2.setVisibility(View.GONE);
            holder.opinion_rb3.setVisibility(View.GONE);
        }
        if (options.size() == 1) {
            holder.opinion_rb1.setText(options.get(0).getName());
            holder.opinion_rb2.setVisibility(View.GONE);
            holder.opinion_rb3.setVisibility(View.GONE);
        }
        if (options.size() == 2) {
            holder.opinion_rb1.setText(options.get(0).getName());
            holder.opinion_rb2.setText(options.get(1).getName());
            holder.opinion_rb3.setVisibility(View.GONE);
        }
        if (options.size() == 3) {
            holder.opinion_rb1.setText(options.get(0).getName());
            holder.opinion_rb2.setText(options.get(1).getName());
            holder.opinion_rb3.setText(options.get(2).getName());
        }
        // A recycled row shows this position's recorded choice, not the previous row's. No
        // listener is attached meanwhile, so showing it records nothing.
        holder.opinion_rg.setOnCheckedChangeListener(null);
        holder.opinion_rg.clearCheck();
        // The loop stops at three because only three buttons exist. Option ids are compared as
        // strings against the stored value. With stored "17" and option ids 12, 17, the match is
        // at i=1, so the second button is checked.
        for (int i = 0; i < options.size() && i < 3; i++) {
            if ((options.get(i).getId() + "").equals(map.get(position + ""))) {
                holder.opinion_rg.check(i == 0 ? R.id.opinion_rb1 : i == 1 ? R.id.opinion_rb2 : R.id.opinion_rb3);
            }
        }
        // The listener captures this bind's position and turns the checked button into an option
        // index from 0 to 2. Any other checkedId leaves the map unchanged.
        holder.opinion_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.opinion_rb1:
                        int id1 = mList.get(position).getOptions().get(0).getId();
                        map.put(position + "", id1 + "");
                        break;
                    case R.id.opinion_rb2:
                        int id2 = mList.get(position).getOptions().get(1).getId();
                        map.put(position + "", id2 + "");
                        break;
                    case R.id.opinion_rb3:
                        int id3 = mList.get(position).getOptions().get(2).getId();
                        map.put(position + "", id3 + "");
                        break;
                }
            }
        });

        return view;
    }

    /**
     * Caches the row's child views so each bind reads them from the tag.
     */
    class ViewHolder {

        TextView opinion_tv;
        RadioButton opinion_rb1;
        RadioButton opinion_rb2;
        RadioButton opinion_rb3;
        RadioGroup opinion_rg;


    }

}
