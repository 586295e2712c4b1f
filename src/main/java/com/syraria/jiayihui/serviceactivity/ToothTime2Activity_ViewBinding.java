/*
 * Fills ToothTime2Activity's three @BindView title fields by looking up their ids under a root
 * view, and sets them back to null in unbind. The one-argument constructor uses the activity
 * window's decor view as that root. Utils.findRequiredViewAsType fails when an id is missing or
 * the view has another type, and it names the quoted field in its message.
 */
package com.syraria.jiayihui.serviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

public class ToothTime2Activity_ViewBinding implements Unbinder {
  private ToothTime2Activity target;

  @UiThread
  public ToothTime2Activity_ViewBinding(ToothTime2Activity target) {
    // Uses the decor view so that every view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToothTime2Activity_ViewBinding(ToothTime2Activity target, View source) {
    this.target = target;

    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToothTime2Activity target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
  }
}
