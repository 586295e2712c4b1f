/*
 * Connects each annotated view field of SendAddActivity to its view in the layout, and clears
 * those fields again on unbind. The one-argument constructor searches the window's decor view; the
 * two-argument one searches whatever root it is given. Each lookup throws an exception naming the
 * field if the id is absent or the view has another type. unbind nulls the target reference first
 * and then every field, so a second call throws IllegalStateException.
 */
package com.syraria.jiayihui.serviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

public class SendAddActivity_ViewBinding implements Unbinder {
  private SendAddActivity target;

  @UiThread
  public SendAddActivity_ViewBinding(SendAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendAddActivity_ViewBinding(SendAddActivity target, View source) {
    this.target = target;

    // Lookups run in field order. A missing id throws at that field, and the fields after it stay
    // unset.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.send_save = Utils.findRequiredViewAsType(source, R.id.send_save, "field 'send_save'", TextView.class);
    target.add_get_id = Utils.findRequiredViewAsType(source, R.id.add_get_id, "field 'add_get_id'", EditText.class);
    target.add_name = Utils.findRequiredViewAsType(source, R.id.add_name, "field 'add_name'", TextView.class);
    target.add_phone = Utils.findRequiredViewAsType(source, R.id.add_phone, "field 'add_phone'", TextView.class);
    target.add_address = Utils.findRequiredViewAsType(source, R.id.add_address, "field 'add_address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.send_save = null;
    target.add_get_id = null;
    target.add_name = null;
    target.add_phone = null;
    target.add_address = null;
  }
}
