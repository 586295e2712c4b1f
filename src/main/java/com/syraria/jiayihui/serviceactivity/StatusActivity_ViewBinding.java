/*
 * Binds the four view fields of a StatusActivity to views looked up by id under a root view, and
 * sets them back to null in unbind. The one-argument constructor uses the activity's window decor
 * view as that root. unbind works only once: a second call finds target already null and throws.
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

public class StatusActivity_ViewBinding implements Unbinder {
  private StatusActivity target;

  @UiThread
  public StatusActivity_ViewBinding(StatusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatusActivity_ViewBinding(StatusActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another class, so a layout without
    // these ids fails when the binding is built, not later.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.status_lv = Utils.findRequiredViewAsType(source, R.id.status_lv, "field 'status_lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.status_lv = null;
  }
}
