/*
 * Links OrderMsgActivity's annotated view fields to their views and releases them again. The
 * constructors look up each view by id in the given root and store it in the matching field.
 * unbind sets those fields to null and can run only once per binding.
 */
package com.syraria.jiayihui.message;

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

public class OrderMsgActivity_ViewBinding implements Unbinder {
  private OrderMsgActivity target;

  @UiThread
  public OrderMsgActivity_ViewBinding(OrderMsgActivity target) {
    // The one-argument form searches the window's decor view, so it finds the views only after
    // setContentView has installed the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderMsgActivity_ViewBinding(OrderMsgActivity target, View source) {
    this.target = target;

    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.msg_lv = Utils.findRequiredViewAsType(source, R.id.msg_lv, "field 'msg_lv'", PullToRefreshListView.class);
    target.emptyView_re = Utils.findRequiredViewAsType(source, R.id.emptyView_re, "field 'emptyView_re'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderMsgActivity target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.msg_lv = null;
    target.emptyView_re = null;
  }
}
