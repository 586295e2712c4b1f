/*
 * Shows a feedback text passed in by the caller. onCreate sets the layout and binds the views,
 * then initView sets the title, hides the right title icon and fills the text from the
 * "information" intent extra.
 */
package com.syraria.jiayihui.serviceactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;

public class FollowSecondActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.follow_information)
    TextView follow_information;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_second);
        // Binding must follow setContentView, because the generated binder searches the window's
        // decor view.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText("反馈意见");
        title_right.setVisibility(View.GONE);
        String information = getIntent().getStringExtra("information");
        // An empty extra keeps the layout's default text. A missing extra is null, which fails the
        // equals test and so is passed to setText.
        if (!"".equals(information)) {
            follow_information.setText(information);
        }
    }

}
