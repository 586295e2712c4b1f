/*
 * Attaches SelectActivity's title fields, its confirm field and its four radio-button fields to
 * the views found by id in its layout, and detaches them in unbind. The one-argument constructor
 * uses the activity's decor view as the search root. A missing or wrongly typed view makes the
 * two-argument constructor throw, and a second unbind throws because the target has already been
 * cleared.
 */
package com.syraria.jiayihui.serviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

public class SelectActivity_ViewBinding implements Unbinder {
  private SelectActivity target;

  @UiThread
  public SelectActivity_ViewBinding(SelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectActivity_ViewBinding(SelectActivity target, View source) {
    this.target = target;

    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    // Only the radio-button fields are bound here; SelectActivity attaches their click listeners
    // itself in initView.
    target.select_men = Utils.findRequiredViewAsType(source, R.id.select_men, "field 'select_men'", RadioButton.class);
    target.select_women = Utils.findRequiredViewAsType(source, R.id.select_women, "field 'select_women'", RadioButton.class);
    target.select_child = Utils.findRequiredViewAsType(source, R.id.select_child, "field 'select_child'", RadioButton.class);
    target.select_child_up = Utils.findRequiredViewAsType(source, R.id.select_child_up, "field 'select_child_up'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once unbinding is done.
    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.confirm = null;
    target.select_men = null;
    target.select_women = null;
    target.select_child = null;
    target.select_child_up = null;
  }
}
