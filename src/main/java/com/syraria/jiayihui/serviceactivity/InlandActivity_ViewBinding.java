/*
 * Connects InlandActivity's title bar views, tab layout and view pager to its fields by looking
 * each one up by resource id, and sets them back to null on unbind. The stored target doubles as a
 * flag that the bindings are still live.
 */
package com.syraria.jiayihui.serviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

public class InlandActivity_ViewBinding implements Unbinder {
  private InlandActivity target;

  @UiThread
  public InlandActivity_ViewBinding(InlandActivity target) {
    // With no view given, lookups start from the window's decor view, so the content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InlandActivity_ViewBinding(InlandActivity target, View source) {
    this.target = target;

    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.inland_tl = Utils.findRequiredViewAsType(source, R.id.inland_tl, "field 'inland_tl'", TabLayout.class);
    target.inland_vp = Utils.findRequiredViewAsType(source, R.id.inland_vp, "field 'inland_vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InlandActivity target = this.target;
    // Because target is cleared before the fields are nulled, a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.inland_tl = null;
    target.inland_vp = null;
  }
}
