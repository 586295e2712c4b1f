package com.syraria.jiayihui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.adapter.MineFragmentPagerAdapter;
import com.syraria.jiayihui.base.BaseFragment;
import com.syraria.jiayihui.serviceactivity.CityLocActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.syraria.jiayihui.view.MessageDialog;

import java.util.ArrayList;

/**
 * 首页：当前城市、服务热线，看病和咨询两个标签
 */
public class MainServiceFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_city)
    TextView title_city;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.private_vp)
    ViewPager private_vp;
    @BindView(R.id.private_tl)
    TabLayout private_tl;

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_main_service, null, false);
        ButterKnife.bind(this, view);
        title_city.setOnClickListener(this);
        title_right.setOnClickListener(this);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new SeeDoctorFragment());
        fragments.add(new ConsultFragment());
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.main_service_see_doctor));
        titles.add(getResources().getString(R.string.main_service_consult));
        private_vp.setAdapter(new MineFragmentPagerAdapter(getChildFragmentManager(), fragments, titles));
        private_tl.setTabMode(TabLayout.MODE_FIXED);
        private_tl.setupWithViewPager(private_vp);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        title_city.setText(SharedPreferencesUtils.getString(getActivity(), "city", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_city:
                startActivity(new Intent(getActivity(), CityLocActivity.class));
                break;
            case R.id.title_right:
                //拨打服务热线
                String service_line = SharedPreferencesUtils.getString(getActivity(), "service_line", "");
                showCallDialog(service_line);
                break;
            default:
                break;
        }
    }

    private void showCallDialog(final String mobile) {
        final MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setHideTitle();
        messageDialog.setMessage(mobile);
        messageDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.setRightButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mobile));
                startActivity(intent);
                messageDialog.dismiss();
            }
        });
    }
}
