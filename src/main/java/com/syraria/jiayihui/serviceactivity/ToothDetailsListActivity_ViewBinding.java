/*
 * Binds the five annotated view fields of ToothDetailsListActivity by id and clears them again on
 * unbind. findRequiredViewAsType looks up each id under the source view and checks its type,
 * naming the field in its error when the view is missing or of another type.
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.banner.Banner;

public class ToothDetailsListActivity_ViewBinding implements Unbinder {
  private ToothDetailsListActivity target;

  @UiThread
  public ToothDetailsListActivity_ViewBinding(ToothDetailsListActivity target) {
    // Uses the activity window's decor view as the search root, so the content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToothDetailsListActivity_ViewBinding(ToothDetailsListActivity target, View source) {
    this.target = target;

    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.hospital_name = Utils.findRequiredViewAsType(source, R.id.hospital_name, "field 'hospital_name'", TextView.class);
    target.hospital_add = Utils.findRequiredViewAsType(source, R.id.hospital_add, "field 'hospital_add'", TextView.class);
    target.hospital_lv = Utils.findRequiredViewAsType(source, R.id.hospital_lv, "field 'hospital_lv'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToothDetailsListActivity target = this.target;
    // A second unbind throws, because the first one nulls target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_back = null;
    target.mBanner = null;
    target.hospital_name = null;
    target.hospital_add = null;
    target.hospital_lv = null;
  }
}
