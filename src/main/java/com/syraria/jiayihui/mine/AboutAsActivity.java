/*
 * Shows the about page: onCreate sets the layout, binds the three title views, sets the title text
 * and hides the right title icon.
 */
package com.syraria.jiayihui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutAsActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_as);
        // Binding must come after setContentView, because the annotated views are looked up in the
        // content that was just set.
        ButterKnife.bind(this);
        title_tv.setText(R.string.about_title);
        title_right.setVisibility(View.GONE);
    }
}
