/*
 * Links SatisfactionActivity's fourteen annotated view fields to the views with matching ids, and
 * clears them on unbind. The constructors fill every field from the given root view. unbind nulls
 * each field and drops the target, so a repeated call is detected.
 */
package com.syraria.jiayihui.message;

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

public class SatisfactionActivity_ViewBinding implements Unbinder {
  private SatisfactionActivity target;

  @UiThread
  public SatisfactionActivity_ViewBinding(SatisfactionActivity target) {
    // Uses the activity window's decor view as root, which holds the content only after
    // setContentView. ButterKnife.bind(this) in onCreate runs right after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SatisfactionActivity_ViewBinding(SatisfactionActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if its id is missing from the layout or
    // the view has another type, so the layout and the fields must stay in step.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    // The nine rating buttons each need their own id, since onClick in the activity switches on
    // these ids.
    target.sat_all = Utils.findRequiredViewAsType(source, R.id.sat_all, "field 'sat_all'", RadioButton.class);
    target.sat_all2 = Utils.findRequiredViewAsType(source, R.id.sat_all2, "field 'sat_all2'", RadioButton.class);
    target.sat_all3 = Utils.findRequiredViewAsType(source, R.id.sat_all3, "field 'sat_all3'", RadioButton.class);
    target.sat_harmony = Utils.findRequiredViewAsType(source, R.id.sat_harmony, "field 'sat_harmony'", RadioButton.class);
    target.sat_harmony2 = Utils.findRequiredViewAsType(source, R.id.sat_harmony2, "field 'sat_harmony2'", RadioButton.class);
    target.sat_harmony3 = Utils.findRequiredViewAsType(source, R.id.sat_harmony3, "field 'sat_harmony3'", RadioButton.class);
    target.sat_profession = Utils.findRequiredViewAsType(source, R.id.sat_profession, "field 'sat_profession'", RadioButton.class);
    target.sat_profession2 = Utils.findRequiredViewAsType(source, R.id.sat_profession2, "field 'sat_profession2'", RadioButton.class);
    target.sat_profession3 = Utils.findRequiredViewAsType(source, R.id.sat_profession3, "field 'sat_profession3'", RadioButton.class);
    target.input_ed = Utils.findRequiredViewAsType(source, R.id.input_ed, "field 'input_ed'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SatisfactionActivity target = this.target;
    // Guards against a second unbind: the first call clears target, so the next one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference means the activity no longer holds these views after unbind.
    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.submit = null;
    target.sat_all = null;
    target.sat_all2 = null;
    target.sat_all3 = null;
    target.sat_harmony = null;
    target.sat_harmony2 = null;
    target.sat_harmony3 = null;
    target.sat_profession = null;
    target.sat_profession2 = null;
    target.sat_profession3 = null;
    target.input_ed = null;
  }
}
