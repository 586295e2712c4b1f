/*
 * Binds the single im field of Photo2Activity to the ImageView with id im, found under the decor
 * view or a given root, and clears it again on unbind.
 */
package com.syraria.jiayihui.serviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

public class Photo2Activity_ViewBinding implements Unbinder {
  private Photo2Activity target;

  @UiThread
  public Photo2Activity_ViewBinding(Photo2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Photo2Activity_ViewBinding(Photo2Activity target, View source) {
    this.target = target;

    target.im = Utils.findRequiredViewAsType(source, R.id.im, "field 'im'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Photo2Activity target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im = null;
  }
}
