/*
 * Collects three appointment times, one per row, and then passes them on for booking. Tapping a
 * row opens ToothTime2Activity with flag and request code 1, 2 or 3 and the caller's bookable
 * "time" list. The chosen time comes back through onActivityResult under the same code and is
 * written into the matching label and field. The next button checks that no label still shows its
 * "选择" placeholder. It then opens SelectPeopleActivity with the three times and extras forwarded
 * from its own intent.
 */
package com.syraria.jiayihui.serviceactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.base.BaseActivity;

/**
 * 牙科（选择三个时间）
 */
public class ToothTimeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_right)
    ImageView title_right;

    @BindView(R.id.time_next)
    TextView time_next;
    @BindView(R.id.tooth_re)
    RelativeLayout tooth_re;
    @BindView(R.id.tooth_re2)
    RelativeLayout tooth_re2;
    @BindView(R.id.tooth_re3)
    RelativeLayout tooth_re3;
    @BindView(R.id.tooth_time1)
    TextView tooth_time1;
    @BindView(R.id.tooth_time2)
    TextView tooth_time2;
    @BindView(R.id.tooth_time3)
    TextView tooth_time3;

    /**
     * Set just before each row launches ToothTime2Activity, and always equal to the request code
     * used in that launch.
     */
    private String flag;
    /**
     * Times returned for rows 1 to 3; they stay null until that row gets a result, and they are
     * sent as tooth_time1 to tooth_time3.
     */
    private String time1, time2, time3;
    private String service_id;
    private String package_id;
    /**
     * Read from the launching intent only so they can be forwarded to SelectPeopleActivity.
     */
    private String service_name;
    private String price;
    private String shop_service;

    private String disease_02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tooth_time);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        title_tv.setText("预约时间");
        title_right.setVisibility(View.GONE);

        time_next.setOnClickListener(this);
        //有日期的集合
        getIntent().getStringArrayListExtra("time");
        service_id = getIntent().getStringExtra("service_id");
        package_id = getIntent().getStringExtra("package_id");
        service_name = getIntent().getStringExtra("service_name");
        shop_service = getIntent().getStringExtra("shop_service");
        price = getIntent().getStringExtra("price");

        // All three rows and the next button go through the same onClick, which dispatches on view
        // id.
        tooth_re.setOnClickListener(this);
        tooth_re2.setOnClickListener(this);
        tooth_re3.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Flag "1" and request code 1 must match, since ToothTime2Activity and
            // ToothTime3Activity echo the flag back as the result code.
            case R.id.tooth_re:
                Intent intent_tooth = new Intent(ToothTimeActivity.this, ToothTime2Activity.class);
                flag = "1";
                // The bookable dates are read from this activity's own intent on every tap, so
                // each row offers the same list.
                intent_tooth.putStringArrayListExtra("time", getIntent().getStringArrayListExtra("time"));
                intent_tooth.putExtra("flag", flag);
                intent_tooth.putExtra("service_id", service_id);
                intent_tooth.putExtra("package_id", package_id);
                startActivityForResult(intent_tooth, 1);
                break;
            case R.id.tooth_re2:
                Intent intent_tooth2 = new Intent(ToothTimeActivity.this, ToothTime2Activity.class);
                flag = "2";
                intent_tooth2.putStringArrayListExtra("time", getIntent().getStringArrayListExtra("time"));
                intent_tooth2.putExtra("flag", flag);
                intent_tooth2.putExtra("service_id", service_id);
                intent_tooth2.putExtra("package_id", package_id);
                startActivityForResult(intent_tooth2, 2);
                break;
            case R.id.tooth_re3:
                Intent intent_tooth3 = new Intent(ToothTimeActivity.this, ToothTime2Activity.class);
                flag = "3";
                intent_tooth3.putExtra("flag", flag);
                intent_tooth3.putExtra("service_id", service_id);
                intent_tooth3.putExtra("package_id", package_id);
                intent_tooth3.putStringArrayListExtra("time", getIntent().getStringArrayListExtra("time"));
                startActivityForResult(intent_tooth3, 3);
                break;
            case R.id.time_next:
                // The labels start with the placeholders "选择1", "选择2" and "选择3". If any label
                // still shows its placeholder, booking is blocked; a label showing a returned time
                // passes.
                if ("选择1".equals(tooth_time1.getText().toString()) || "选择2".equals(tooth_time2.getText().toString()) || "选择3".equals(tooth_time3.getText().toString())) {
                    toast("请选择时间");
                } else {
                    // Besides the three times, the ids, names and price are forwarded, along with
                    // several extras copied straight from this activity's launching intent.
                    Intent intent = new Intent(ToothTimeActivity.this, SelectPeopleActivity.class);
                    intent.putExtra("tooth_time1", time1);
                    intent.putExtra("tooth_time2", time2);
                    intent.putExtra("tooth_time3", time3);
                    intent.putExtra("price", price);
                    intent.putExtra("title", getIntent().getStringExtra("title"));
                    intent.putExtra("shop_name", getIntent().getStringExtra("shop_name"));
                    intent.putExtra("package_id_true", getIntent().getStringExtra("package_id_true"));
                    intent.putExtra("shop_service", shop_service);
                    intent.putExtra("service_name", service_name);
                    intent.putExtra("service_id", service_id);
                    intent.putExtra("package_id", package_id);
                    intent.putExtra("filter", getIntent().getStringExtra("filter"));
                    intent.putExtra("gender", getIntent().getStringExtra("gender"));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent leaves every row as it was.
        if (data != null) {
            // The request code alone selects the row, so a result for code 2 changes only
            // tooth_time2 and time2.
            if (requestCode == 1) {
                if (!"".equals(tooth_time1.getText())) {
                    time1 = data.getStringExtra("time");
                    tooth_time1.setText(time1);
                }
            }
            if (requestCode == 2) {
                if (!"".equals(tooth_time2.getText())) {
                    time2 = data.getStringExtra("time");
                    tooth_time2.setText(time2);
                }
            }
            if (requestCode == 3) {
                if (!"".equals(tooth_time3.getText())) {
                    time3 = data.getStringExtra("time");
                    tooth_time3.setText(time3);
                }
            }

        }
    }

}
