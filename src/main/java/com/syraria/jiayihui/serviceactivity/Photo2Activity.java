package com.syraria.jiayihui.serviceactivity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;

/**
 * Shows one picked photo, the local file path in the "photo" extra, over the whole screen.
 */
public class Photo2Activity extends BaseActivity {

    @BindView(R.id.im)
    ImageView im;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo2);
        ButterKnife.bind(this);
        im.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("photo")));
    }
}
