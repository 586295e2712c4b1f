/*
 * Opens a screen whose single WebView loads the user agreement page from a fixed URL, with no
 * WebView settings changed before loading.
 */
package com.syraria.jiayihui.mine;

import android.os.Bundle;
import android.webkit.WebView;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        WebView agreement_web = (WebView) findViewById(R.id.agreement_web);
        agreement_web.loadUrl("https://api.homeservice.example/api/v1/public/html/agreement");
    }
}
