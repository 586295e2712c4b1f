/*
 * Settings screen: after ButterKnife fills the view fields, initView sends taps on the quit and
 * about rows to the same onClick. The about row opens AboutAsActivity. The quit row builds a
 * confirmation dialog; its confirm button reports the process end to Umeng analytics, clears
 * stored preferences and asks the app singleton to exit.
 */
package com.syraria.jiayihui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;
import com.syraria.jiayihui.utils.MyApp;
import com.syraria.jiayihui.utils.SharedPreferencesUtils;
import com.syraria.jiayihui.view.MessageDialog;
import com.umeng.analytics.MobclickAgent;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.quit)
    TextView quit;
    @BindView(R.id.set_about)
    TextView set_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Must come after setContentView, because binding looks the annotated ids up in the
        // inflated layout, and initView needs those fields already set.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        title_tv.setText(R.string.set);
        // Hides the title bar's right icon, which this screen does not use; the bound back icon
        // gets no listener here.
        title_right.setVisibility(View.GONE);
        quit.setOnClickListener(this);
        set_about.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two rows registered in initView send clicks to this switch, and any other id
        // falls through without action.
        switch (v.getId()) {
            case R.id.quit:
                showExitDialog();
                break;
            case R.id.set_about:
                Intent intent = new Intent(SetActivity.this, AboutAsActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void showExitDialog() {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setHideTitle();
        messageDialog.setMessage(getResources().getString(R.string.mine_exit));
        // The cancel button only dismisses; nothing is cleared unless the right button is pressed.
        messageDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出
                MobclickAgent.onKillProcess(getApplicationContext());
                // Analytics is told of the kill first, then preferences are cleared, then the app
                // exits, so stored data is wiped before the process ends.
                SharedPreferencesUtils.clearData();
                MyApp.getInstance().exit();
            }
        });
    }


}
