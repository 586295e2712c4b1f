/*
 * Assigns the eight view fields of a LoginActivity, covering the phone and code inputs, the code
 * and login buttons, the back arrow, two app icons and the agreement text, from a root view.
 * unbind nulls them. The one-argument constructor searches the window's decor view, so it needs
 * the content view already set. Each lookup checks both id and class and throws, naming the field,
 * when either does not match.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.login_phone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'login_phone'", EditText.class);
    // login_code_btn and login are typed as TextView, so the layout may use a TextView or any
    // subclass, such as Button.
    target.login_code_btn = Utils.findRequiredViewAsType(source, R.id.login_code_btn, "field 'login_code_btn'", TextView.class);
    target.login_code = Utils.findRequiredViewAsType(source, R.id.login_code, "field 'login_code'", EditText.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.app_icon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'app_icon'", ImageView.class);
    target.app_icon2 = Utils.findRequiredViewAsType(source, R.id.app_icon2, "field 'app_icon2'", ImageView.class);
    target.agreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of nulling fields twice.
    this.target = null;

    target.login_phone = null;
    target.login_code_btn = null;
    target.login_code = null;
    target.login = null;
    target.title_back = null;
    target.app_icon = null;
    target.app_icon2 = null;
    target.agreement = null;
  }
}
