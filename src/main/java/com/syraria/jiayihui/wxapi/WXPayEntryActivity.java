/*
 * Receives the WeChat SDK's payment result through the intent it is started or reused with, shows
 * it as text and as a toast, then closes. onCreate and onNewIntent both pass the intent to the
 * API, so the result is handled whether the activity is new or brought back.
 */
package com.syraria.jiayihui.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    private TextView wx_pay_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay_entry);
        ((TextView) findViewById(R.id.title_tv)).setText("支付结果");
        findViewById(R.id.title_right).setVisibility(View.GONE);
        wx_pay_result = (TextView) findViewById(R.id.wx_pay_result);
        // The API object has to exist before onNewIntent, which uses it without a null check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String result;
        // Any code other than success or user cancel counts as a failure.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            result = "支付成功";
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            result = "已取消支付";
        } else {
            result = "支付失败";
        }
        wx_pay_result.setText(result);
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        finish();
    }
}
