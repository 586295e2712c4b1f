/*
 * Builds the profile tab and keeps its header in step with values saved in SharedPreferences.
 * initView inflates the layout, keeps the icon, name and phone views, and sends taps on twelve
 * entries to a single onClick. onResume runs each time the tab comes back, so it rereads the name,
 * mobile and picture keys then, and changes saved on other screens show without rebuilding the
 * view. onClick opens one screen per entry. The five order shortcuts go through openOrder, and
 * getPic gives a URL to the shared image loader and sets the bitmap when it arrives.
 */
package com.syraria.jiayihui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseFragment;
import com.syraria.jiayihui.mine.DoctorActivity;
import com.syraria.jiayihui.mine.InfoActivity;
import com.syraria.jiayihui.mine.OnlineConsultActivity;
import com.syraria.jiayihui.mine.OrderActivity;
import com.syraria.jiayihui.mine.PeopleActivity;
import com.syraria.jiayihui.mine.ReportActivity;
import com.syraria.jiayihui.mine.SetActivity;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.listener.ImageLoadingListener;

/**
 * 个人中心：头部显示本地保存的姓名、手机号和头像，下面是订单和各功能入口
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mine_icon;
    private TextView mine_name;
    private TextView mine_phone;
    /**
     * One loader instance is shared by every getPic call; its configuration is not set in this
     * class.
     */
    private ImageLoader myImageloader = ImageLoader.getInstance();

    @Override
    protected View initView() {
        View mine_view = LayoutInflater.from(mContext).inflate(R.layout.fragment_mine, null, false);
        mine_icon = (ImageView) mine_view.findViewById(R.id.mine_icon);
        mine_name = (TextView) mine_view.findViewById(R.id.mine_name);
        mine_phone = (TextView) mine_view.findViewById(R.id.mine_phone);
        // Every id here must exist in fragment_mine, because a null from findViewById fails at
        // setOnClickListener. Each id also needs a case in onClick, since the switch has no
        // default and an unmatched tap does nothing.
        int[] ids = {R.id.mine_info, R.id.mine_order, R.id.mine_order_all, R.id.mine_order_pay,
                R.id.mine_order_service, R.id.mine_order_evaluate, R.id.mine_order_refund,
                R.id.mine_people, R.id.mine_doctor, R.id.mine_report, R.id.mine_consult, R.id.mine_set};
        for (int id : ids) {
            mine_view.findViewById(id).setOnClickListener(this);
        }
        return mine_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //资料页保存后回到这里时重新读取
        String name = SharedPreferencesUtils.getString(mContext, "name", "");
        String mobile = SharedPreferencesUtils.getString(mContext, "mobile", "");
        // The literal string "null" is handled like an empty name, so either one shows the prompt
        // text instead of a name.
        if (!"".equals(name) && !"null".equals(name)) {
            mine_name.setText(name);
        } else {
            mine_name.setText("完善个人资料");
        }
        // Unlike the name, the mobile is shown exactly as stored with no fallback, so an empty
        // value leaves the line blank.
        mine_phone.setText(mobile);
        // 资料页上传的头像（七牛key）优先，否则用登录时返回的头像地址
        String key = SharedPreferencesUtils.getString(mContext, "user_icon", "");
        String avatar = SharedPreferencesUtils.getString(mContext, "avatar", "");
        // Any non-empty key wins. For example, key "a1.jpg" loads the fixed host followed by
        // "a1.jpg", and the avatar value is read only when the key is empty.
        if (!"".equals(key)) {
            getPic("http://images.shop.example/" + key);
        } else if (!"".equals(avatar) && !"null".equals(avatar)) {
            getPic(avatar);
        } else {
            // With neither source, the default icon is set directly, which also replaces a picture
            // left over from an earlier resume.
            mine_icon.setImageResource(R.mipmap.icon_pic_default);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_info:
                startActivity(new Intent(mContext, InfoActivity.class));
                break;
            case R.id.mine_order:
                startActivity(new Intent(mContext, OrderActivity.class));
                break;
            // The five order shortcuts differ only in the index extra: all 0, pay 1, service 2,
            // evaluate 3, refund 4. mine_order above opens OrderActivity with no index extra at
            // all.
            case R.id.mine_order_all:
                openOrder("0");
                break;
            case R.id.mine_order_pay:
                openOrder("1");
                break;
            case R.id.mine_order_service:
                openOrder("2");
                break;
            case R.id.mine_order_evaluate:
                openOrder("3");
                break;
            case R.id.mine_order_refund:
                openOrder("4");
                break;
            case R.id.mine_people:
                startActivity(new Intent(mContext, PeopleActivity.class));
                break;
            case R.id.mine_doctor:
                startActivity(new Intent(mContext, DoctorActivity.class));
                break;
            case R.id.mine_report:
                startActivity(new Intent(mContext, ReportActivity.class));
                break;
            case R.id.mine_consult:
                startActivity(new Intent(mContext, OnlineConsultActivity.class));
                break;
            case R.id.mine_set:
                startActivity(new Intent(mContext, SetActivity.class));
                break;
        }
    }

    //打开订单页的指定标签
    private void openOrder(String index) {
        Intent intent = new Intent(mContext, OrderActivity.class);
        // The index is put as a String, so OrderActivity must read it with getStringExtra.
        // getIntExtra would not find it and would return its default.
        intent.putExtra("index", index);
        startActivity(intent);
    }

    private void getPic(String url) {
        myImageloader.displayImage(url, mine_icon, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The bitmap is set again on completion only when it is non-null. The started,
                // failed and cancelled callbacks do nothing here, so a failed load adds no image
                // of its own.
                if (loadedImage != null) {
                    mine_icon.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }
}
