/*
 * Copies the four views of FollowSecondActivity's layout into its fields, and later clears them,
 * as a ButterKnife Unbinder. The constructor resolves every view by id under the source view.
 * unbind nulls the fields and drops the activity reference.
 */
package com.syraria.jiayihui.serviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

public class FollowSecondActivity_ViewBinding implements Unbinder {
  private FollowSecondActivity target;

  @UiThread
  public FollowSecondActivity_ViewBinding(FollowSecondActivity target) {
    // With no source given, the activity's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowSecondActivity_ViewBinding(FollowSecondActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws at this point, with the field name in the
    // message.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.follow_information = Utils.findRequiredViewAsType(source, R.id.follow_information, "field 'follow_information'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowSecondActivity target = this.target;
    // Calling unbind twice throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.follow_information = null;
  }
}
