/*
 * Looks up eight views of an AddExtraActivity by resource id and stores each in the matching
 * activity field, then sets them back to null on unbind. The one-argument constructor searches the
 * window's decor view, and the two-argument one searches any given root view. Each lookup fails at
 * once if the id is absent or the view has another type, so the layout must contain all eight
 * views.
 */
package com.syraria.jiayihui.serviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

public class AddExtraActivity_ViewBinding implements Unbinder {
  private AddExtraActivity target;

  @UiThread
  public AddExtraActivity_ViewBinding(AddExtraActivity target) {
    // The decor view is the root of the whole window, so every view in the content layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddExtraActivity_ViewBinding(AddExtraActivity target, View source) {
    this.target = target;

    // The quoted field name is used only to build the error message when the lookup fails.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.extra_lv = Utils.findRequiredViewAsType(source, R.id.extra_lv, "field 'extra_lv'", ListView.class);
    target.add_next = Utils.findRequiredViewAsType(source, R.id.add_next, "field 'add_next'", TextView.class);
    target.check_subtitle = Utils.findRequiredViewAsType(source, R.id.check_subtitle, "field 'check_subtitle'", TextView.class);
    target.emptyView_re = Utils.findRequiredViewAsType(source, R.id.emptyView_re, "field 'emptyView_re'", RelativeLayout.class);
    target.add_price = Utils.findRequiredViewAsType(source, R.id.add_price, "field 'add_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddExtraActivity target = this.target;
    // A second call to unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields, so the check above catches any later call.
    this.target = null;

    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.extra_lv = null;
    target.add_next = null;
    target.check_subtitle = null;
    target.emptyView_re = null;
    target.add_price = null;
  }
}
