/*
 * A counter whose minus and plus buttons move an amount between 0 and the stock limit, show it in
 * the middle text and report each real change to the listener.
 */
package com.syraria.jiayihui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syraria.jiayihui.R;

/**
 * 数量加减控件：减、数量、加；数量在0和库存之间
 */
public class AmountView extends LinearLayout implements View.OnClickListener {
    private int amount = 0;
    /**
     * This is the upper bound for plus. Setting it below the current amount does not lower the
     * amount; it only blocks further increments.
     */
    private int goods_storage = 1;
    private TextView amount_text;
    private OnAmountChangeListener mListener;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        amount_text = (TextView) findViewById(R.id.amount_text);
        findViewById(R.id.amount_minus).setOnClickListener(this);
        findViewById(R.id.amount_plus).setOnClickListener(this);
        amount_text.setText(amount + "");
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }

    @Override
    public void onClick(View v) {
        int old = amount;
        switch (v.getId()) {
            case R.id.amount_minus:
                if (amount > 0) {
                    amount--;
                }
                break;
            case R.id.amount_plus:
                if (amount < goods_storage) {
                    amount++;
                }
                break;
        }
        // A click at a bound, such as minus at 0 or plus at the limit, changes nothing, so it does
        // not redraw or call the listener.
        if (amount == old) {
            return;
        }
        amount_text.setText(amount + "");
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    /**
     * Receives this view and the new amount after each one-step change.
     */
    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
