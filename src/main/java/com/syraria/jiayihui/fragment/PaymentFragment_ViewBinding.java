/*
 * Links the two view fields of a PaymentFragment to views found under a given root, and clears
 * them again. The constructor looks up the pull-to-refresh list and the empty-state layout by id
 * and class. unbind nulls both fields and drops the target, so a second unbind throws
 * IllegalStateException.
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

public class PaymentFragment_ViewBinding implements Unbinder {
  private PaymentFragment target;

  @UiThread
  public PaymentFragment_ViewBinding(PaymentFragment target, View source) {
    this.target = target;

    target.all_lv = Utils.findRequiredViewAsType(source, R.id.all_lv, "field 'all_lv'", PullToRefreshListView.class);
    target.emptyView_re = Utils.findRequiredViewAsType(source, R.id.emptyView_re, "field 'emptyView_re'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.all_lv = null;
    target.emptyView_re = null;
  }
}
