/*
 * Fills ConsultFragment's two view fields from the inflated layout when ButterKnife.bind(this,
 * view) runs in that fragment, and sets them back to null on unbind.
 */
package com.syraria.jiayihui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class ConsultFragment_ViewBinding implements Unbinder {
  private ConsultFragment target;

  @UiThread
  public ConsultFragment_ViewBinding(ConsultFragment target, View source) {
    this.target = target;

    target.consult_gr = Utils.findRequiredViewAsType(source, R.id.consult_gr, "field 'consult_gr'", PullToRefreshGridView.class);
    target.msg_emptyview = Utils.findRequiredViewAsType(source, R.id.msg_emptyview, "field 'msg_emptyview'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.consult_gr = null;
    target.msg_emptyview = null;
  }
}
