/*
 * Binds EvaluateFragment's two view fields to views found by ID in the inflated layout and clears
 * them again on unbind. Utils.findRequiredViewAsType looks up each ID, casts the view, and names
 * the field in its error if the view is absent or of another type.
 */
package com.syraria.jiayihui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class EvaluateFragment_ViewBinding implements Unbinder {
  private EvaluateFragment target;

  @UiThread
  public EvaluateFragment_ViewBinding(EvaluateFragment target, View source) {
    this.target = target;

    target.all_lv = Utils.findRequiredViewAsType(source, R.id.all_lv, "field 'all_lv'", PullToRefreshListView.class);
    target.emptyView_re = Utils.findRequiredViewAsType(source, R.id.emptyView_re, "field 'emptyView_re'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.all_lv = null;
    target.emptyView_re = null;
  }
}
