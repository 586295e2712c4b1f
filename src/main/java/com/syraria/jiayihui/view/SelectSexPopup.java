/*
 * A full-width popup, sized to its content, built from popup_select_sex. Its two choices and
 * cancel all call the one listener from the caller, which has to tell them apart by view id and
 * dismiss the popup.
 */
package com.syraria.jiayihui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syraria.jiayihui.R;

/**
 * Description:底部弹出的性别选择框，点击交给调用方处理
 */
public class SelectSexPopup extends PopupWindow {

    public SelectSexPopup(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_select_sex, null);
        view.findViewById(R.id.tv_man).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.tv_woman).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.tv_cancel).setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus also sends the back key to the popup, so the back key closes it as well.
        setFocusable(true);
        //点击外部关闭
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
