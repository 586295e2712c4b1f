/*
 * Binds views from a laid-out hierarchy to the matching fields of ConfirmPayActivity, and later
 * clears those fields again. The two-argument constructor looks up each view by its id under a
 * root view and casts it to the field's type. The one-argument form uses the activity's window as
 * that root. unbind drops every view reference and can only succeed once per binding, so
 * construction must come before it.
 */
package com.syraria.jiayihui.serviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

public class ConfirmPayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; a null here means the bindings were already
   * cleared.
   */
  private ConfirmPayActivity target;

  @UiThread
  public ConfirmPayActivity_ViewBinding(ConfirmPayActivity target) {
    // The decor view is the root of the whole window, so every id is searched across the
    // activity's full view tree. This assumes the layout is already set; otherwise the lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmPayActivity_ViewBinding(ConfirmPayActivity target, View source) {
    // Kept so that unbind can later reach the same activity and clear the fields it set here.
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted text names the field in that error. A single missing view therefore stops the
    // whole binding.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    // confirm_edit is bound as an ImageView, so the view with this id must be an ImageView or a
    // subclass, or the lookup throws.
    target.confirm_edit = Utils.findRequiredViewAsType(source, R.id.confirm_edit, "field 'confirm_edit'", ImageView.class);
    // The twelve RelativeLayout lookups are independent of each other, so their order carries no
    // meaning.
    target.confirm_re = Utils.findRequiredViewAsType(source, R.id.confirm_re, "field 'confirm_re'", RelativeLayout.class);
    target.confirm_re2 = Utils.findRequiredViewAsType(source, R.id.confirm_re2, "field 'confirm_re2'", RelativeLayout.class);
    target.confirm_re3 = Utils.findRequiredViewAsType(source, R.id.confirm_re3, "field 'confirm_re3'", RelativeLayout.class);
    target.confirm_re4 = Utils.findRequiredViewAsType(source, R.id.confirm_re4, "field 'confirm_re4'", RelativeLayout.class);
    target.confirm_re5 = Utils.findRequiredViewAsType(source, R.id.confirm_re5, "field 'confirm_re5'", RelativeLayout.class);
    target.confirm_re6 = Utils.findRequiredViewAsType(source, R.id.confirm_re6, "field 'confirm_re6'", RelativeLayout.class);
    target.confirm_re7 = Utils.findRequiredViewAsType(source, R.id.confirm_re7, "field 'confirm_re7'", RelativeLayout.class);
    target.confirm_re8 = Utils.findRequiredViewAsType(source, R.id.confirm_re8, "field 'confirm_re8'", RelativeLayout.class);
    target.confirm_re9 = Utils.findRequiredViewAsType(source, R.id.confirm_re9, "field 'confirm_re9'", RelativeLayout.class);
    target.confirm_re10 = Utils.findRequiredViewAsType(source, R.id.confirm_re10, "field 'confirm_re10'", RelativeLayout.class);
    target.confirm_re11 = Utils.findRequiredViewAsType(source, R.id.confirm_re11, "field 'confirm_re11'", RelativeLayout.class);
    target.confirm_re12 = Utils.findRequiredViewAsType(source, R.id.confirm_re12, "field 'confirm_re12'", RelativeLayout.class);
    target.confirm_title = Utils.findRequiredViewAsType(source, R.id.confirm_title, "field 'confirm_title'", TextView.class);
    target.confirm_name = Utils.findRequiredViewAsType(source, R.id.confirm_name, "field 'confirm_name'", TextView.class);
    target.confirm_phone = Utils.findRequiredViewAsType(source, R.id.confirm_phone, "field 'confirm_phone'", TextView.class);
    target.confirm_birth = Utils.findRequiredViewAsType(source, R.id.confirm_birth, "field 'confirm_birth'", TextView.class);
    target.confirm_money = Utils.findRequiredViewAsType(source, R.id.confirm_money, "field 'confirm_money'", TextView.class);
    target.confirm_id = Utils.findRequiredViewAsType(source, R.id.confirm_id, "field 'confirm_id'", TextView.class);
    target.confirm__shop_name = Utils.findRequiredViewAsType(source, R.id.confirm__shop_name, "field 'confirm__shop_name'", TextView.class);
    target.confirm__time = Utils.findRequiredViewAsType(source, R.id.confirm__time, "field 'confirm__time'", TextView.class);
    target.confirm__time2 = Utils.findRequiredViewAsType(source, R.id.confirm__time2, "field 'confirm__time2'", TextView.class);
    target.confirm__time3 = Utils.findRequiredViewAsType(source, R.id.confirm__time3, "field 'confirm__time3'", TextView.class);
    target.confirm_add = Utils.findRequiredViewAsType(source, R.id.confirm_add, "field 'confirm_add'", TextView.class);
    // These lookups are not in numeric order of the field suffixes, which is harmless because each
    // lookup stands alone.
    target.confirm_parent_ed2 = Utils.findRequiredViewAsType(source, R.id.confirm_parent_ed2, "field 'confirm_parent_ed2'", EditText.class);
    target.confirm_parent_ed = Utils.findRequiredViewAsType(source, R.id.confirm_parent_ed, "field 'confirm_parent_ed'", EditText.class);
    target.confirm_parent_ed5 = Utils.findRequiredViewAsType(source, R.id.confirm_parent_ed5, "field 'confirm_parent_ed5'", EditText.class);
    target.confirm_parent_ed3 = Utils.findRequiredViewAsType(source, R.id.confirm_parent_ed3, "field 'confirm_parent_ed3'", EditText.class);
    target.confirm_parent_ed4 = Utils.findRequiredViewAsType(source, R.id.confirm_parent_ed4, "field 'confirm_parent_ed4'", EditText.class);
    // Unlike the other ed fields, this one is typed as TextView. An EditText at this id would
    // still pass, since EditText extends TextView.
    target.confirm_parent_ed6 = Utils.findRequiredViewAsType(source, R.id.confirm_parent_ed6, "field 'confirm_parent_ed6'", TextView.class);
    target.add_next = Utils.findRequiredViewAsType(source, R.id.add_next, "field 'add_next'", TextView.class);
    // The group and its three buttons are bound as separate fields, so the activity can read
    // either the group or each button.
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.confirm_rb_wei = Utils.findRequiredViewAsType(source, R.id.confirm_rb_wei, "field 'confirm_rb_wei'", RadioButton.class);
    target.confirm_rb_zhi = Utils.findRequiredViewAsType(source, R.id.confirm_rb_zhi, "field 'confirm_rb_zhi'", RadioButton.class);
    target.confirm_rb_yin = Utils.findRequiredViewAsType(source, R.id.confirm_rb_yin, "field 'confirm_rb_yin'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmPayActivity target = this.target;
    // A second unbind throws rather than passing silently, which exposes double-unbind mistakes in
    // the caller.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    // Nulling each field stops the activity from holding views after unbind; code that reads these
    // fields afterwards gets null.
    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.confirm_edit = null;
    target.confirm_re = null;
    target.confirm_re2 = null;
    target.confirm_re3 = null;
    target.confirm_re4 = null;
    target.confirm_re5 = null;
    target.confirm_re6 = null;
    target.confirm_re7 = null;
    target.confirm_re8 = null;
    target.confirm_re9 = null;
    target.confirm_re10 = null;
    target.confirm_re11 = null;
    target.confirm_re12 = null;
    target.confirm_title = null;
    target.confirm_name = null;
    target.confirm_phone = null;
    target.confirm_birth = null;
    target.confirm_money = null;
    target.confirm_id = null;
    target.confirm__shop_name = null;
    target.confirm__time = null;
    target.confirm__time2 = null;
    target.confirm__time3 = null;
    target.confirm_add = null;
    target.confirm_parent_ed2 = null;
    target.confirm_parent_ed = null;
    target.confirm_parent_ed5 = null;
    target.confirm_parent_ed3 = null;
    target.confirm_parent_ed4 = null;
    target.confirm_parent_ed6 = null;
    target.add_next = null;
    target.rg = null;
    target.confirm_rb_wei = null;
    target.confirm_rb_zhi = null;
    target.confirm_rb_yin = null;
  }
}
