/*
 * Assigns the seven annotated view fields of PhotoYearActivity by looking up their ids in a given
 * view, and clears them again on unbind.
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

public class PhotoYearActivity_ViewBinding implements Unbinder {
  private PhotoYearActivity target;

  @UiThread
  public PhotoYearActivity_ViewBinding(PhotoYearActivity target) {
    // With no view given, the lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoYearActivity_ViewBinding(PhotoYearActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has a different type.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.photo_re = Utils.findRequiredViewAsType(source, R.id.photo_re, "field 'photo_re'", RelativeLayout.class);
    target.photo_re2 = Utils.findRequiredViewAsType(source, R.id.photo_re2, "field 'photo_re2'", RelativeLayout.class);
    target.photo_re3 = Utils.findRequiredViewAsType(source, R.id.photo_re3, "field 'photo_re3'", RelativeLayout.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoYearActivity target = this.target;
    // target is cleared just below, so a second unbind throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.photo_re = null;
    target.photo_re2 = null;
    target.photo_re3 = null;
    target.save = null;
  }
}
