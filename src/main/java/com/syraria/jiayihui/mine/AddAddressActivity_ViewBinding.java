/*
 * Looks up AddAddressActivity's title bar, form fields and save button in a root view, casts each
 * to its declared type and stores it in the activity. The one-argument constructor uses the
 * window's decor view, so the content view must be set first. unbind nulls the same eight fields,
 * and it may run only once.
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

public class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;

  @UiThread
  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAddressActivity_ViewBinding(AddAddressActivity target, View source) {
    this.target = target;

    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    // title_right is cast to TextView here because this activity gives it text; the layout must
    // hold a TextView under that id or the lookup throws.
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", TextView.class);
    target.add_name = Utils.findRequiredViewAsType(source, R.id.add_name, "field 'add_name'", EditText.class);
    target.add_phone = Utils.findRequiredViewAsType(source, R.id.add_phone, "field 'add_phone'", EditText.class);
    target.add_address = Utils.findRequiredViewAsType(source, R.id.add_address, "field 'add_address'", TextView.class);
    target.add_content = Utils.findRequiredViewAsType(source, R.id.add_content, "field 'add_content'", TextView.class);
    target.info_save = Utils.findRequiredViewAsType(source, R.id.info_save, "field 'info_save'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAddressActivity target = this.target;
    // Clearing target first makes any later unbind fail with this exception instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.add_name = null;
    target.add_phone = null;
    target.add_address = null;
    target.add_content = null;
    target.info_save = null;
  }
}
