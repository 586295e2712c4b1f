/*
 * Shows two tabs, a CenterFragment page and a ComboFragment page, in a ViewPager tied to a
 * TabLayout, with a filter button in the title bar. The id extra received at start is passed on to
 * SelectActivity, which is opened for a result with request code 1. The age and sex that come back
 * are written both into this activity's own intent and into SharedPreferences under select_age and
 * select_sex.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.adapter.MineFragmentPagerAdapter;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.fragment.CenterFragment;
import com.syraria.jiayihui.fragment.ComboFragment;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import java.util.ArrayList;

/**
 * 机构和套餐两个标签，右上角筛选性别和年龄
 */
public class InlandActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.inland_tl)
    TabLayout inland_tl;
    @BindView(R.id.inland_vp)
    ViewPager inland_vp;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inland);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText(R.string.inland_title);
        title_right.setImageDrawable(getResources().getDrawable(R.mipmap.icon_top_select));
        title_right.setOnClickListener(this);
        // The id is passed through to SelectActivity unchanged, and it is null if the extra is
        // absent.
        id = getIntent().getStringExtra("id");

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new CenterFragment());
        fragments.add(new ComboFragment());
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.inland_center));
        titles.add(getResources().getString(R.string.inland_combo));
        // Fragments and titles are paired by index: tab 0 is the center page and tab 1 is the
        // combo page. A new page needs its title at the same position.
        inland_vp.setAdapter(new MineFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // Fixed mode shows both tabs at once across the bar instead of scrolling them.
        inland_tl.setTabMode(TabLayout.MODE_FIXED);
        inland_tl.setupWithViewPager(inland_vp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                Intent intent = new Intent(this, SelectActivity.class);
                intent.putExtra("id", id);
                // Request code 1 must match the check in onActivityResult, or the returned filter
                // is ignored.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The filter is applied whenever SelectActivity returns an intent, whatever the result
        // code. A back press that sets no result gives null data and leaves the filter unchanged.
        if (data != null && requestCode == 1) {
            String age = data.getStringExtra("age");
            String sex = data.getStringExtra("sex");
            //机构列表在onResume中从intent读取，套餐列表从SharedPreferences读取
            getIntent().putExtra("age", age);
            // The intent from getIntent is modified in place, so the extras stay on this activity
            // instance for later reads.
            getIntent().putExtra("sex", sex);
            SharedPreferencesUtils.saveString(this, "select_age", age);
            SharedPreferencesUtils.saveString(this, "select_sex", sex);
        }
    }
}
