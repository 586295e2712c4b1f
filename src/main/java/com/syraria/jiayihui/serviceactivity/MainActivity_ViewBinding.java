/*
 * Assigns the six view fields of a MainActivity from a root view: two message labels, the message
 * and mine radio buttons, their radio group and the unread count label. unbind nulls them. The
 * one-argument constructor searches the window's decor view, so it must run after the content view
 * is set. Each lookup checks id and class and throws with the field name if the view is missing or
 * of another type.
 */
package com.syraria.jiayihui.serviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.main_msg = Utils.findRequiredViewAsType(source, R.id.main_msg, "field 'main_msg'", TextView.class);
    target.main_radiobutton_message = Utils.findRequiredViewAsType(source, R.id.main_radiobutton_message, "field 'main_radiobutton_message'", RadioButton.class);
    target.main_radiobutton_mine = Utils.findRequiredViewAsType(source, R.id.main_radiobutton_mine, "field 'main_radiobutton_mine'", RadioButton.class);
    target.unread_msg_number = Utils.findRequiredViewAsType(source, R.id.unread_msg_number, "field 'unread_msg_number'", TextView.class);
    target.main_radiogroup = Utils.findRequiredViewAsType(source, R.id.main_radiogroup, "field 'main_radiogroup'", RadioGroup.class);
    target.main_mine = Utils.findRequiredViewAsType(source, R.id.main_mine, "field 'main_mine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line a second unbind finds no target and throws IllegalStateException.
    this.target = null;

    target.main_msg = null;
    target.main_radiobutton_message = null;
    target.main_radiobutton_mine = null;
    target.unread_msg_number = null;
    target.main_radiogroup = null;
    target.main_mine = null;
  }
}
