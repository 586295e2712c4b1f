/*
 * Binds ToothTimeActivity's views: the constructor looks up ten views by resource ID under a root
 * view and stores them in the activity's fields, and unbind() later sets them all to null. The
 * target field shows whether bindings are live, so binding has to happen before unbind, and unbind
 * can run only once per instance.
 */
package com.syraria.jiayihui.serviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

public class ToothTimeActivity_ViewBinding implements Unbinder {
  private ToothTimeActivity target;

  @UiThread
  public ToothTimeActivity_ViewBinding(ToothTimeActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToothTimeActivity_ViewBinding(ToothTimeActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a view of a different type throws, and the quoted
    // field name goes into the error message.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.tooth_re = Utils.findRequiredViewAsType(source, R.id.tooth_re, "field 'tooth_re'", RelativeLayout.class);
    target.tooth_re2 = Utils.findRequiredViewAsType(source, R.id.tooth_re2, "field 'tooth_re2'", RelativeLayout.class);
    target.tooth_re3 = Utils.findRequiredViewAsType(source, R.id.tooth_re3, "field 'tooth_re3'", RelativeLayout.class);
    target.tooth_time1 = Utils.findRequiredViewAsType(source, R.id.tooth_time1, "field 'tooth_time1'", TextView.class);
    target.tooth_time2 = Utils.findRequiredViewAsType(source, R.id.tooth_time2, "field 'tooth_time2'", TextView.class);
    target.tooth_time3 = Utils.findRequiredViewAsType(source, R.id.tooth_time3, "field 'tooth_time3'", TextView.class);
    target.time_next = Utils.findRequiredViewAsType(source, R.id.time_next, "field 'time_next'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToothTimeActivity target = this.target;
    // A second call fails loudly here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views while the activity itself may still be alive.
    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.tooth_re = null;
    target.tooth_re2 = null;
    target.tooth_re3 = null;
    target.tooth_time1 = null;
    target.tooth_time2 = null;
    target.tooth_time3 = null;
    target.time_next = null;
  }
}
