/*
 * Fills ToothTime3Activity's seven @BindView fields by finding each id under a root view and
 * casting it to the field's type, and sets all seven back to null in unbind. The one-argument
 * constructor uses the window's decor view as that root. Utils.findRequiredViewAsType fails when
 * an id is missing or has another type, and it names the quoted field in its message.
 */
package com.syraria.jiayihui.serviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

public class ToothTime3Activity_ViewBinding implements Unbinder {
  private ToothTime3Activity target;

  @UiThread
  public ToothTime3Activity_ViewBinding(ToothTime3Activity target) {
    // The decor view covers the whole layout set by setContentView, so it must be called after the
    // layout is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToothTime3Activity_ViewBinding(ToothTime3Activity target, View source) {
    this.target = target;

    // Each lookup fails on the first missing or mistyped view, and the target is then only partly
    // filled.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.time_date = Utils.findRequiredViewAsType(source, R.id.time_date, "field 'time_date'", TextView.class);
    target.tooth_week = Utils.findRequiredViewAsType(source, R.id.tooth_week, "field 'tooth_week'", TextView.class);
    target.time_next = Utils.findRequiredViewAsType(source, R.id.time_next, "field 'time_next'", TextView.class);
    target.tooth_lv = Utils.findRequiredViewAsType(source, R.id.tooth_lv, "field 'tooth_lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToothTime3Activity target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.time_date = null;
    target.tooth_week = null;
    target.time_next = null;
    target.tooth_lv = null;
  }
}
