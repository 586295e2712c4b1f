/*
 * Binds MedicalShopActivity's annotated view fields to views found by id, and sets them back to
 * null in unbind. The one-argument constructor searches the activity's decor view, and the
 * two-argument one searches any given root, so the layout must already be inflated when binding
 * runs.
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MedicalShopActivity_ViewBinding implements Unbinder {
  private MedicalShopActivity target;

  @UiThread
  public MedicalShopActivity_ViewBinding(MedicalShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicalShopActivity_ViewBinding(MedicalShopActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of the wrong type fails at bind time, with
    // the quoted field name in the error.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.center_lv = Utils.findRequiredViewAsType(source, R.id.center_lv, "field 'center_lv'", PullToRefreshListView.class);
    target.emptyView_re = Utils.findRequiredViewAsType(source, R.id.emptyView_re, "field 'emptyView_re'", RelativeLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicalShopActivity target = this.target;
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the activity no longer holds its views, and any later use of
    // them throws NullPointerException.
    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.center_lv = null;
    target.emptyView_re = null;
    target.empty = null;
  }
}
