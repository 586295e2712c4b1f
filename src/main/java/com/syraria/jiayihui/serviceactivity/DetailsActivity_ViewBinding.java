/*
 * Assigns the eleven view fields of a DetailsActivity from a root view and clears them on unbind.
 * Each lookup checks both the id and the expected class, and a missing view or a wrong type throws
 * with the field name in the message. The field named empty is filled from R.id.empty, and
 * detail_content must be a WebView in the layout.
 */
package com.syraria.jiayihui.serviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

public class DetailsActivity_ViewBinding implements Unbinder {
  private DetailsActivity target;

  @UiThread
  public DetailsActivity_ViewBinding(DetailsActivity target) {
    // The one-argument form uses the window's decor view as the root, so it only finds views once
    // the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailsActivity_ViewBinding(DetailsActivity target, View source) {
    this.target = target;

    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.detail_icon = Utils.findRequiredViewAsType(source, R.id.detail_icon, "field 'detail_icon'", ImageView.class);
    target.detail_name = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'detail_name'", TextView.class);
    target.detail_type = Utils.findRequiredViewAsType(source, R.id.detail_type, "field 'detail_type'", TextView.class);
    target.detail_money = Utils.findRequiredViewAsType(source, R.id.detail_money, "field 'detail_money'", TextView.class);
    target.detail_re2 = Utils.findRequiredViewAsType(source, R.id.detail_re2, "field 'detail_re2'", RelativeLayout.class);
    target.detail_content = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detail_content'", WebView.class);
    target.detail_next = Utils.findRequiredViewAsType(source, R.id.detail_next, "field 'detail_next'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsActivity target = this.target;
    // unbind works once. It nulls target before clearing the fields, so a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_back = null;
    target.title_tv = null;
    target.title_right = null;
    target.detail_icon = null;
    target.detail_name = null;
    target.detail_type = null;
    target.detail_money = null;
    target.detail_re2 = null;
    target.detail_content = null;
    target.detail_next = null;
    target.empty = null;
  }
}
