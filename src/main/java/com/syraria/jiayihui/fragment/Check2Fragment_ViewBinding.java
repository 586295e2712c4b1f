/*
 * Resolves the fragment's list, empty view and next button by id in the inflated view and assigns
 * them to its fields; unbind later sets them back to null.
 */
package com.syraria.jiayihui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class Check2Fragment_ViewBinding implements Unbinder {
  private Check2Fragment target;

  @UiThread
  public Check2Fragment_ViewBinding(Check2Fragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.check_lv = Utils.findRequiredViewAsType(source, R.id.check_lv, "field 'check_lv'", PullToRefreshListView.class);
    target.emptyView_re = Utils.findRequiredViewAsType(source, R.id.emptyView_re, "field 'emptyView_re'", RelativeLayout.class);
    target.check_next = Utils.findRequiredViewAsType(source, R.id.check_next, "field 'check_next'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Check2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any second unbind throw.
    this.target = null;

    target.check_lv = null;
    target.emptyView_re = null;
    target.check_next = null;
  }
}
