package com.syraria.jiayihui.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syraria.jiayihui.R;

/**
 * Bottom popup to pick the marital status: tv_man is 已婚 and tv_woman is 未婚. Both clicks go to
 * the caller's listener, which dismisses the popup.
 */
public class SelectMarryPopup extends PopupWindow {

    public SelectMarryPopup(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = View.inflate(context, R.layout.popup_select_marry, null);
        TextView tv_man = (TextView) view.findViewById(R.id.tv_man);
        TextView tv_woman = (TextView) view.findViewById(R.id.tv_woman);
        tv_man.setOnClickListener(itemsOnClick);
        tv_woman.setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background, so a tap outside or the back key closes it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
