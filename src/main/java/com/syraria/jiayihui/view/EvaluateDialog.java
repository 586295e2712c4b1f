/*
 * Shows a non-cancelable rating dialog as soon as it is constructed, and records which of three
 * radio buttons the user picked. The constructor builds and shows a separate inner AlertDialog,
 * then binds the title, the message, the two buttons and the radio buttons from that dialog's
 * window. The setters then restyle the dialog that is already visible. Radio button clicks come
 * back to onClick, which stores "1", "2" or "3" for getEvaluate, and dismiss closes the inner
 * dialog.
 */
package com.syraria.jiayihui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syraria.jiayihui.R;

/**
 * Description:自定义提示框
 */
public class EvaluateDialog extends AlertDialog implements View.OnClickListener {

    TextView left_button, right_button, message_tv, dialog_title;
    RadioButton evaluate1,evaluate2,evaluate3;
    /**
     * Stays null until a radio button is clicked and afterwards holds the last choice, so a caller
     * that reads it from a button listener must handle null.
     */
    String evaluate;

    public String getEvaluate() {
        return evaluate;
    }

    /**
     * This is the dialog actually on screen; this instance itself is never shown, so every view
     * lookup and dismiss goes through ad.
     */
    AlertDialog ad;

    public EvaluateDialog(Context context) {
        super(context);
        init(context);
    }

    public void init(Context mContext) {
        ad = new Builder(mContext).create();
        // Back presses and outside touches cannot close it, so a button listener has to call
        // dismiss.
        ad.setCanceledOnTouchOutside(false);
        ad.setCancelable(false);
        ad.show();
        Window window = ad.getWindow();
        // The content view is set only after show, because the standard dialog installs its own
        // layout when shown and would replace one set earlier.
        window.setContentView(R.layout.evaluatelayout);
        left_button = (TextView) window.findViewById(R.id.left_button);
        right_button = (TextView) window.findViewById(R.id.right_button);
        message_tv = (TextView) window.findViewById(R.id.message_tv);
        dialog_title = (TextView) window.findViewById(R.id.dialog_title);
        evaluate1 = (RadioButton) window.findViewById(R.id.evaluate1);
        evaluate2= (RadioButton) window.findViewById(R.id.evaluate2);
        evaluate3 = (RadioButton) window.findViewById(R.id.evaluate3);
        evaluate1.setOnClickListener(this);
        evaluate2.setOnClickListener(this);
        evaluate3.setOnClickListener(this);

    }

    public void setMessage(String message) {
        message_tv.setText(message);
    }

    public void setTitle(String title) {
        dialog_title.setText(title);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        left_button.setText(text);
        left_button.setOnClickListener(listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        right_button.setText(text);
        right_button.setOnClickListener(listener);
    }

    public void setRightButtonTextColor(int color) {
        right_button.setTextColor(color);
    }

    public void setLeftButtonTextColor(int color) {
        left_button.setTextColor(color);
    }

    public void setMessageTextColor(int color) {
        message_tv.setTextColor(color);
    }

    public void setTitleTextColor(int color) {
        dialog_title.setTextColor(color);
    }

    public void setHideLeftButton() {
        left_button.setText("");
        left_button.setVisibility(View.GONE);
    }

    public void setHideTitle() {
        dialog_title.setVisibility(View.GONE);
    }

    public void dismiss() {
       ad.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the three radio buttons register this listener, so other ids never reach this
        // switch.
        switch (v.getId()){
            case R.id.evaluate1:
                evaluate = "1";
                Log.e("22222222222", "onClick: 1" );
                break;
            case R.id.evaluate2:
                evaluate = "2";
                Log.e("22222222222", "onClick: 2" );
                break;
            case R.id.evaluate3:
                evaluate = "3";
                Log.e("22222222222", "onClick: 3" );
                break;
        }
    }
}
