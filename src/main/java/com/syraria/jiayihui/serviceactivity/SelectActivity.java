/*
 * Lets the user pick a sex and an age group and returns them to the calling screen as an activity
 * result. Each radio click only records a code in sex or age, and nothing is sent until confirm is
 * pressed. Confirm packs id, sex and age into an intent, sets it as the result with code 2 when id
 * is 6 and 1 otherwise, and finishes.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;

public class SelectActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.select_men)
    RadioButton select_men;
    @BindView(R.id.select_women)
    RadioButton select_women;
    @BindView(R.id.select_child)
    RadioButton select_child;
    @BindView(R.id.select_child_up)
    RadioButton select_child_up;
    /**
     * id comes from the launching intent and decides the result code in onClick.
     */
    private String id;
    /**
     * Both start at 0 and change only on a click, so confirming without a choice returns 0 for
     * each.
     */
    private String sex="0";
    private String age="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText(R.string.select);
        title_right.setVisibility(View.GONE);
        id = getIntent().getStringExtra("id");
        confirm.setOnClickListener(this);
        select_men.setOnClickListener(this);
        select_women.setOnClickListener(this);
        select_child.setOnClickListener(this);
        select_child_up.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if ("6".equals(id)) {
                    // The intent only carries extras back to the caller through setResult; its
                    // target class is not started here.
                    Intent intent = new Intent(this, SecondComboActivity.class);
                    intent.putExtra("id",getIntent().getStringExtra("id"));
                    intent.putExtra("sex",sex);
                    intent.putExtra("age",age);
                    setResult(2, intent);
                } else {
                    Intent intent = new Intent(this, InlandActivity.class);
                    intent.putExtra("id",getIntent().getStringExtra("id"));
                    intent.putExtra("sex",sex);
                    intent.putExtra("age",age);
                    setResult(1, intent);
                }
                finish();
                break;

            case R.id.select_men:
                // sex becomes 2 for the men button and 1 for the women button, the same values
                // SecondListActivity shows as 男 and 女.
                sex = "2";
                break;

            case R.id.select_women:
                sex = "1";
                break;

            // age becomes 2 for select_child and 1 for select_child_up. A later click overwrites
            // the earlier value, and no button here sets it back to 0.
            case R.id.select_child:
                age = "2";
                break;

            case R.id.select_child_up:
                age = "1";
                break;
            default:
                break;
        }
    }
}
