/*
 * Shows the user's orders as five pages in a ViewPager linked to a TabLayout, with tab titles
 * taken from string resources. initView builds parallel lists of fragments and titles for the
 * pager adapter. An optional "index" intent extra chooses the starting page. onResume and onPause
 * report the screen to MobclickAgent.
 */
package com.syraria.jiayihui.mine;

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
import com.syraria.jiayihui.fragment.AllFragment;
import com.syraria.jiayihui.fragment.EvaluateFragment;
import com.syraria.jiayihui.fragment.PaymentFragment;
import com.syraria.jiayihui.fragment.RefundFragment;
import com.syraria.jiayihui.fragment.ServiceFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OrderActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.order_tl)
    TabLayout order_tl;
    @BindView(R.id.order_vp)
    ViewPager order_vp;
    /**
     * Parallel to private_title: entry i of each describes the same page, so adding a page means
     * adding to both lists in the same position.
     */
    private ArrayList<Fragment> private_fragment;
    private ArrayList<String> private_title;
    private MineFragmentPagerAdapter mineFragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText(R.string.order_title);
        title_right.setVisibility(View.GONE);
        private_fragment = new ArrayList<>();
        private_title = new ArrayList<>();
        private_fragment.add(new AllFragment());
        private_fragment.add(new PaymentFragment());
        private_fragment.add(new ServiceFragment());
        private_fragment.add(new EvaluateFragment());
        private_fragment.add(new RefundFragment());
        private_title.add(getString(R.string.all));
        private_title.add(getString(R.string.pay));
        private_title.add(getString(R.string.service));
        private_title.add(getString(R.string.evaluate));
        private_title.add(getString(R.string.refund));
        //订单的适配器
        mineFragmentPagerAdapter = new MineFragmentPagerAdapter(getSupportFragmentManager(), private_fragment, private_title);
        order_vp.setAdapter(mineFragmentPagerAdapter);
        // The extra is a decimal string counted from 0 in the order pages were added, so "2" opens
        // the service page. Integer.parseInt throws for text that is not a number, while null or
        // empty leaves the first page showing.
        String index = getIntent().getStringExtra("index");
        if (index != null && !"".equals(index)) {
            int int_index = Integer.parseInt(index);
            getSelect(int_index);
        }
        // Linking after the adapter is set builds the tabs from the adapter's titles, and the tab
        // highlight follows the pager's current page.
        order_tl.setupWithViewPager(order_vp);
        // Fixed mode spreads all five tabs across the width instead of letting them scroll.
        order_tl.setTabMode(TabLayout.MODE_FIXED);
    }

    //切换到指定的订单页
    public void getSelect(int index) {
        // Moving the pager is what changes the selected tab, because the TabLayout follows the
        // pager once they are linked.
        order_vp.setCurrentItem(index);
        order_tl.getTabAt(index);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume is paired with the onPause below so the analytics library can measure time
        // spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
