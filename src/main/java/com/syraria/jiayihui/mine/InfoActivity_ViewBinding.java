/*
 * Butter Knife view binding for InfoActivity. The constructor looks up twelve views by resource ID
 * under a root view and stores each one in a field of the activity. unbind detaches the binding
 * and sets all twelve fields back to null. Binding has to come after the layout is set, and unbind
 * works only once.
 */
package com.syraria.jiayihui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target) {
    // Using the window's decor view as the root reaches every view placed by setContentView, so
    // this constructor only succeeds after the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing under source or the view is not of the requested
    // class, and the quoted field name appears only in that error message.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.info_name = Utils.findRequiredViewAsType(source, R.id.info_name, "field 'info_name'", EditText.class);
    target.info_card = Utils.findRequiredViewAsType(source, R.id.info_card, "field 'info_card'", EditText.class);
    target.info_sex = Utils.findRequiredViewAsType(source, R.id.info_sex, "field 'info_sex'", TextView.class);
    target.info_birth = Utils.findRequiredViewAsType(source, R.id.info_birth, "field 'info_birth'", TextView.class);
    target.info_phone = Utils.findRequiredViewAsType(source, R.id.info_phone, "field 'info_phone'", TextView.class);
    target.info_save = Utils.findRequiredViewAsType(source, R.id.info_save, "field 'info_save'", TextView.class);
    target.info_icon = Utils.findRequiredViewAsType(source, R.id.info_icon, "field 'info_icon'", ImageView.class);
    target.info_id = Utils.findRequiredViewAsType(source, R.id.info_id, "field 'info_id'", TextView.class);
    target.info_add = Utils.findRequiredViewAsType(source, R.id.info_add, "field 'info_add'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are released, so a
    // second call hits the null check and throws instead of clearing twice.
    InfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the activity no longer holds the views, and any later use of these
    // fields would fail.
    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.info_name = null;
    target.info_card = null;
    target.info_sex = null;
    target.info_birth = null;
    target.info_phone = null;
    target.info_save = null;
    target.info_icon = null;
    target.info_id = null;
    target.info_add = null;
  }
}
