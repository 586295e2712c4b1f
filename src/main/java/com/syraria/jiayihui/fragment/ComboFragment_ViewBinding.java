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

public class ComboFragment_ViewBinding implements Unbinder {
  private ComboFragment target;

  @UiThread
  public ComboFragment_ViewBinding(ComboFragment target, View source) {
    this.target = target;

    target.combo_lv = Utils.findRequiredViewAsType(source, R.id.combo_lv, "field 'combo_lv'", PullToRefreshListView.class);
    target.emptyView_re = Utils.findRequiredViewAsType(source, R.id.emptyView_re, "field 'emptyView_re'", RelativeLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComboFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.combo_lv = null;
    target.emptyView_re = null;
    target.empty = null;
  }
}
