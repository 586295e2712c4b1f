/*
 * Connects every view field of Input2Activity to the view with the same resource id: the title
 * bar, the save button, the sex, date and marriage text views, and the form's text entry fields.
 * It sets all of them back to null on unbind. The stored target records whether the bindings are
 * live, and unbind relies on that to reject a second call.
 */
package com.syraria.jiayihui.serviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

public class Input2Activity_ViewBinding implements Unbinder {
  private Input2Activity target;

  @UiThread
  public Input2Activity_ViewBinding(Input2Activity target) {
    // Uses the window's decor view as the search root, which holds the form's views only once
    // setContentView has run; Input2Activity binds right after it in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Input2Activity_ViewBinding(Input2Activity target, View source) {
    // target is stored before the lookups so that unbind can later tell whether bindings are live.
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the field's type. The quoted
    // name labels the field in the error raised when the view is absent, so a layout missing any
    // of these ids fails at bind time rather than at first use.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.input_sex = Utils.findRequiredViewAsType(source, R.id.input_sex, "field 'input_sex'", TextView.class);
    target.input_date = Utils.findRequiredViewAsType(source, R.id.input_date, "field 'input_date'", TextView.class);
    target.input_marry = Utils.findRequiredViewAsType(source, R.id.input_marry, "field 'input_marry'", TextView.class);
    target.input_name = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'input_name'", EditText.class);
    target.input_wher = Utils.findRequiredViewAsType(source, R.id.input_wher, "field 'input_wher'", EditText.class);
    target.input_phone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'input_phone'", EditText.class);
    target.input_id = Utils.findRequiredViewAsType(source, R.id.input_id, "field 'input_id'", EditText.class);
    target.input_work_where = Utils.findRequiredViewAsType(source, R.id.input_work_where, "field 'input_work_where'", EditText.class);
    target.input_add = Utils.findRequiredViewAsType(source, R.id.input_add, "field 'input_add'", EditText.class);
    target.input_pinggu = Utils.findRequiredViewAsType(source, R.id.input_pinggu, "field 'input_pinggu'", EditText.class);
    target.input_high = Utils.findRequiredViewAsType(source, R.id.input_high, "field 'input_high'", EditText.class);
    target.input_weight = Utils.findRequiredViewAsType(source, R.id.input_weight, "field 'input_weight'", EditText.class);
    target.input_bmi = Utils.findRequiredViewAsType(source, R.id.input_bmi, "field 'input_bmi'", EditText.class);
    target.input_hip = Utils.findRequiredViewAsType(source, R.id.input_hip, "field 'input_hip'", EditText.class);
    target.input_yao = Utils.findRequiredViewAsType(source, R.id.input_yao, "field 'input_yao'", EditText.class);
    target.input_mmhg = Utils.findRequiredViewAsType(source, R.id.input_mmhg, "field 'input_mmhg'", EditText.class);
    target.input_heat = Utils.findRequiredViewAsType(source, R.id.input_heat, "field 'input_heat'", EditText.class);
    target.input_smoke = Utils.findRequiredViewAsType(source, R.id.input_smoke, "field 'input_smoke'", EditText.class);
    target.input_wine = Utils.findRequiredViewAsType(source, R.id.input_wine, "field 'input_wine'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Input2Activity target = this.target;
    // Clearing target here, before the fields, makes a repeated unbind throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be released; after this, the activity's click
    // handler would meet null fields if it were still called.
    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.save = null;
    target.input_sex = null;
    target.input_date = null;
    target.input_marry = null;
    target.input_name = null;
    target.input_wher = null;
    target.input_phone = null;
    target.input_id = null;
    target.input_work_where = null;
    target.input_add = null;
    target.input_pinggu = null;
    target.input_high = null;
    target.input_weight = null;
    target.input_bmi = null;
    target.input_hip = null;
    target.input_yao = null;
    target.input_mmhg = null;
    target.input_heat = null;
    target.input_smoke = null;
    target.input_wine = null;
  }
}
