/*
 * Butter Knife view binding for OnlineConsultActivity. It looks up the question field, submit
 * button, department radio group and grid view by ID and stores them in the activity. unbind works
 * once, clearing the target and those four fields.
 */
package com.syraria.jiayihui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;
import com.syraria.jiayihui.utils.CustomRadioGroup;

public class OnlineConsultActivity_ViewBinding implements Unbinder {
  private OnlineConsultActivity target;

  @UiThread
  public OnlineConsultActivity_ViewBinding(OnlineConsultActivity target) {
    // The decor view root only contains the layout after setContentView, so this binding has to
    // come after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineConsultActivity_ViewBinding(OnlineConsultActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the ID is absent or the view has another
    // class.
    target.online_ed = Utils.findRequiredViewAsType(source, R.id.online_ed, "field 'online_ed'", TextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.customRadioGroup = Utils.findRequiredViewAsType(source, R.id.customRadioGroup, "field 'customRadioGroup'", CustomRadioGroup.class);
    target.noScrollgridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview, "field 'noScrollgridview'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineConsultActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.online_ed = null;
    target.submit = null;
    target.customRadioGroup = null;
    target.noScrollgridview = null;
  }
}
