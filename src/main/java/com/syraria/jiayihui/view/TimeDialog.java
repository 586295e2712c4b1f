/*
 * Shows a non-cancelable dialog of four tappable time entries as soon as it is constructed. The
 * constructor creates and shows an inner AlertDialog, sets the time_dialog layout and binds the
 * four text views. Each setdialog_time method gives one entry its text and click listener, and
 * dismiss closes the inner dialog.
 */
package com.syraria.jiayihui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syraria.jiayihui.R;

/**
 * Description:自定义提示框
 */
public class TimeDialog extends AlertDialog {

    TextView dialog_time1, dialog_time2, dialog_time3, dialog_time4;

    AlertDialog ad;

    public TimeDialog(Context context) {
        super(context);
        init(context);
    }

    public void init(Context mContext) {
        ad = new Builder(mContext).create();
        ad.setCanceledOnTouchOutside(false);
        ad.setCancelable(false);
        ad.show();
        Window window = ad.getWindow();
        // Set after show so the dialog's own layout, installed on showing, does not replace it.
        window.setContentView(R.layout.time_dialog);
        dialog_time1 = (TextView) window.findViewById(R.id.dialog_time1);
        dialog_time2 = (TextView) window.findViewById(R.id.dialog_time2);
        dialog_time3 = (TextView) window.findViewById(R.id.dialog_time3);
        dialog_time4 = (TextView) window.findViewById(R.id.dialog_time4);
    }

    public void setdialog_time1(String text, View.OnClickListener listener) {
        dialog_time1.setText(text);
        dialog_time1.setOnClickListener(listener);
    }

    public void setdialog_time2(String text, View.OnClickListener listener) {
        dialog_time2.setText(text);
        dialog_time2.setOnClickListener(listener);
    }

    public void setdialog_time3(String text, View.OnClickListener listener) {
        dialog_time3.setText(text);
        dialog_time3.setOnClickListener(listener);
    }

    public void setdialog_time4(String text, View.OnClickListener listener) {
        dialog_time4.setText(text);
        dialog_time4.setOnClickListener(listener);
    }


    /**
     * Closes the inner dialog, the only one shown; because back presses and outside taps are
     * disabled, the entry listeners must call this.
     */
    public void dismiss() {
        ad.dismiss();

    }

}
