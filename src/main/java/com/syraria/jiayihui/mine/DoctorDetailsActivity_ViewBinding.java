/*
 * Finds the eight views DoctorDetailsActivity uses by resource id and assigns each to that
 * activity's field of the same name, then sets them all to null on unbind. The one-argument
 * constructor searches from the window's decor view, the other from any given root.
 */
package com.syraria.jiayihui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

public class DoctorDetailsActivity_ViewBinding implements Unbinder {
  private DoctorDetailsActivity target;

  @UiThread
  public DoctorDetailsActivity_ViewBinding(DoctorDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorDetailsActivity_ViewBinding(DoctorDetailsActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type; the quoted text names the field in the
    // failure message.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.doc_icon = Utils.findRequiredViewAsType(source, R.id.doc_icon, "field 'doc_icon'", ImageView.class);
    // call is a TextView; the activity registers itself as its click listener after binding.
    target.call = Utils.findRequiredViewAsType(source, R.id.call, "field 'call'", TextView.class);
    target.doc_time = Utils.findRequiredViewAsType(source, R.id.doc_time, "field 'doc_time'", TextView.class);
    target.doc_name = Utils.findRequiredViewAsType(source, R.id.doc_name, "field 'doc_name'", TextView.class);
    target.doc_info = Utils.findRequiredViewAsType(source, R.id.doc_info, "field 'doc_info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorDetailsActivity target = this.target;
    // A second unbind throws, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.doc_icon = null;
    target.call = null;
    target.doc_time = null;
    target.doc_name = null;
    target.doc_info = null;
  }
}
