/*
 * Connects InputActivity's view fields to the views in its layout and disconnects them again. The
 * constructors look up each id under a root view, check its type and store it on the activity.
 * unbind clears the same fields and releases the activity, so it can succeed only once per
 * binding.
 */
package com.syraria.jiayihui.serviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

public class InputActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set by the constructor and cleared by unbind, which uses null to
   * detect a second call.
   */
  private InputActivity target;

  /**
   * Searches the activity's whole window starting from its decor view, so the content view must
   * already be set when this runs.
   */
  @UiThread
  public InputActivity_ViewBinding(InputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an exception naming the field if the id is absent under source or the view
   * has another type, so a layout missing any of these ids cannot be bound at all. The assignments
   * are independent of each other; their order only follows the field declarations.
   */
  @UiThread
  public InputActivity_ViewBinding(InputActivity target, View source) {
    this.target = target;

    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    target.info_email = Utils.findRequiredViewAsType(source, R.id.info_email, "field 'info_email'", EditText.class);
    target.info_name = Utils.findRequiredViewAsType(source, R.id.info_name, "field 'info_name'", EditText.class);
    target.info_phone = Utils.findRequiredViewAsType(source, R.id.info_phone, "field 'info_phone'", EditText.class);
    target.info_sex = Utils.findRequiredViewAsType(source, R.id.info_sex, "field 'info_sex'", TextView.class);
    target.info_birth = Utils.findRequiredViewAsType(source, R.id.info_birth, "field 'info_birth'", TextView.class);
    target.info_date = Utils.findRequiredViewAsType(source, R.id.info_date, "field 'info_date'", TextView.class);
    target.other = Utils.findRequiredViewAsType(source, R.id.other, "field 'other'", EditText.class);
    target.input_tv3 = Utils.findRequiredViewAsType(source, R.id.input_tv3, "field 'input_tv3'", EditText.class);
    target.input_tv4 = Utils.findRequiredViewAsType(source, R.id.input_tv4, "field 'input_tv4'", EditText.class);
    target.input_tv5 = Utils.findRequiredViewAsType(source, R.id.input_tv5, "field 'input_tv5'", EditText.class);
    target.input_tv6 = Utils.findRequiredViewAsType(source, R.id.input_tv6, "field 'input_tv6'", EditText.class);
    target.input_ct = Utils.findRequiredViewAsType(source, R.id.input_ct, "field 'input_ct'", RadioButton.class);
    target.input_mri = Utils.findRequiredViewAsType(source, R.id.input_mri, "field 'input_mri'", RadioButton.class);
    target.input_cta = Utils.findRequiredViewAsType(source, R.id.input_cta, "field 'input_cta'", RadioButton.class);
    target.input_pet_ct = Utils.findRequiredViewAsType(source, R.id.input_pet_ct, "field 'input_pet_ct'", RadioButton.class);
    target.input_hyx = Utils.findRequiredViewAsType(source, R.id.input_hyx, "field 'input_hyx'", RadioButton.class);
    target.input_x = Utils.findRequiredViewAsType(source, R.id.input_x, "field 'input_x'", RadioButton.class);
    target.input_other = Utils.findRequiredViewAsType(source, R.id.input_other, "field 'input_other'", RadioButton.class);
    target.fei = Utils.findRequiredViewAsType(source, R.id.fei, "field 'fei'", RadioButton.class);
    target.xin = Utils.findRequiredViewAsType(source, R.id.xin, "field 'xin'", RadioButton.class);
    target.nao = Utils.findRequiredViewAsType(source, R.id.nao, "field 'nao'", RadioButton.class);
    target.fubu = Utils.findRequiredViewAsType(source, R.id.fubu, "field 'fubu'", RadioButton.class);
    target.penqiagn = Utils.findRequiredViewAsType(source, R.id.penqiagn, "field 'penqiagn'", RadioButton.class);
    target.xiguanjie = Utils.findRequiredViewAsType(source, R.id.xiguanjie, "field 'xiguanjie'", RadioButton.class);
    target.zhouguanjie = Utils.findRequiredViewAsType(source, R.id.zhouguanjie, "field 'zhouguanjie'", RadioButton.class);
    target.all = Utils.findRequiredViewAsType(source, R.id.all, "field 'all'", RadioButton.class);
  }

  /**
   * Marked CallSuper so any subclass overriding it must still call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    InputActivity target = this.target;
    // A second call finds target already null and throws instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so this binding no longer holds the activity
    // afterwards.
    this.target = null;

    // All thirty bound fields go back to null, so the activity must not use its views after this
    // point.
    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.confirm = null;
    target.info_email = null;
    target.info_name = null;
    target.info_phone = null;
    target.info_sex = null;
    target.info_birth = null;
    target.info_date = null;
    target.other = null;
    target.input_tv3 = null;
    target.input_tv4 = null;
    target.input_tv5 = null;
    target.input_tv6 = null;
    target.input_ct = null;
    target.input_mri = null;
    target.input_cta = null;
    target.input_pet_ct = null;
    target.input_hyx = null;
    target.input_x = null;
    target.input_other = null;
    target.fei = null;
    target.xin = null;
    target.nao = null;
    target.fubu = null;
    target.penqiagn = null;
    target.xiguanjie = null;
    target.zhouguanjie = null;
    target.all = null;
  }
}
