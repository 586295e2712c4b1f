/*
 * Lets the user pick extra months of weight management with an AmountView capped at 30 and shows
 * the resulting total. Tapping the bottom area forwards the price, service id and month count to
 * SelectPeopleActivity. The price arrives from the intent as a string, and month stays "0" until
 * the amount changes.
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
import com.syraria.jiayihui.view.AmountView;

/**
 * 体重管理追加支付
 */

public class ExtraPayActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_right)
    ImageView title_right;
    @BindView(R.id.amount_view)
    AmountView amount_view;
    @BindView(R.id.extra_money)
    TextView extra_money;
    @BindView(R.id.extra_re)
    RelativeLayout extra_re;
    private String price;
    private String service_id;
    private String month="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_pay);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_tv.setText(R.string.add_extra);
        title_right.setVisibility(View.GONE);
        amount_view.setOnClickListener(this);
        extra_re.setOnClickListener(this);
        amount_view.setGoods_storage(30);
        price = getIntent().getStringExtra("price");
        service_id = getIntent().getStringExtra("service_id");
        if(!"".equals(price)){
            // Before any change the raw price string is shown, without the 100 that the listener
            // below adds.
            extra_money.setText("￥"+price);
        }
        amount_view.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                // Keeps the last picked amount so onClick can send it as the month extra.
                month=""+amount;
                int int_price = Integer.parseInt(price);
                // The total is price times amount plus 100; for example, price "200" with 3 months
                // gives ￥700. price must be an integer string for parseInt.
                extra_money.setText("￥"+(int_price*amount+100));
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.extra_re:
                //跳转至选人页面
                Intent intent_pay=new Intent(this,SelectPeopleActivity.class);
                intent_pay.putExtra("service_id", service_id);
                intent_pay.putExtra("price",price);
                intent_pay.putExtra("title","体重管理");
                // Sends the chosen month count, which is still "0" if the amount was never
                // changed.
                intent_pay.putExtra("month",month);
                startActivity(intent_pay);
                break;

            default:
                break;
        }
    }
}
