/*
 * Connects CheckFragment's check_lv, emptyView_re and check_next fields to the views with matching
 * ids in the inflated layout, and unbind sets those fields back to null.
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

public class CheckFragment_ViewBinding implements Unbinder {
  private CheckFragment target;

  @UiThread
  public CheckFragment_ViewBinding(CheckFragment target, View source) {
    this.target = target;

    // Each lookup fails if source has no view with that id or the view has a different type; the
    // quoted text names the field in the error.
    target.check_lv = Utils.findRequiredViewAsType(source, R.id.check_lv, "field 'check_lv'", PullToRefreshListView.class);
    target.emptyView_re = Utils.findRequiredViewAsType(source, R.id.emptyView_re, "field 'emptyView_re'", RelativeLayout.class);
    target.check_next = Utils.findRequiredViewAsType(source, R.id.check_next, "field 'check_next'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckFragment target = this.target;
    // Calling unbind twice throws, and target is dropped first, so the binding keeps no reference
    // to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.check_lv = null;
    target.emptyView_re = null;
    target.check_next = null;
  }
}
