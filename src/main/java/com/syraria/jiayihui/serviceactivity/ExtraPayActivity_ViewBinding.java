/*
 * Binds ExtraPayActivity's six view fields by looking up each id in a source view and casting it
 * to the field's type, then clears them again in unbind.
 */
package com.syraria.jiayihui.serviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.view.AmountView;

public class ExtraPayActivity_ViewBinding implements Unbinder {
  private ExtraPayActivity target;

  @UiThread
  public ExtraPayActivity_ViewBinding(ExtraPayActivity target) {
    // With no source given, lookups start from the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtraPayActivity_ViewBinding(ExtraPayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type, and names the field
    // in its message.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.amount_view = Utils.findRequiredViewAsType(source, R.id.amount_view, "field 'amount_view'", AmountView.class);
    target.extra_money = Utils.findRequiredViewAsType(source, R.id.extra_money, "field 'extra_money'", TextView.class);
    target.extra_re = Utils.findRequiredViewAsType(source, R.id.extra_re, "field 'extra_re'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtraPayActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.amount_view = null;
    target.extra_money = null;
    target.extra_re = null;
  }
}
