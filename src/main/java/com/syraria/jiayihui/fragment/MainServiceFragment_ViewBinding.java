/*
 * Binds five view fields of MainServiceFragment to views found by ID in the given root view: a
 * title text, a city text, a right-hand image, a ViewPager and a TabLayout. The constructor fills
 * the fields through Utils.findRequiredViewAsType, which fails and names the field if a view is
 * absent or of the wrong type. unbind sets all five fields back to null.
 */
package com.syraria.jiayihui.fragment;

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

public class MainServiceFragment_ViewBinding implements Unbinder {
  private MainServiceFragment target;

  @UiThread
  public MainServiceFragment_ViewBinding(MainServiceFragment target, View source) {
    this.target = target;

    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_city = Utils.findRequiredViewAsType(source, R.id.title_city, "field 'title_city'", TextView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.private_vp = Utils.findRequiredViewAsType(source, R.id.private_vp, "field 'private_vp'", ViewPager.class);
    target.private_tl = Utils.findRequiredViewAsType(source, R.id.private_tl, "field 'private_tl'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainServiceFragment target = this.target;
    // target is set to null before the fields are cleared, so a later unbind call throws instead
    // of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.title_city = null;
    target.title_right = null;
    target.private_vp = null;
    target.private_tl = null;
  }
}
