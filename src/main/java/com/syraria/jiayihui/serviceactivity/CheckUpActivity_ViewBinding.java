/*
 * Looks up eleven views of a CheckUpActivity by resource id, among them the tab layout, pager,
 * pull-to-refresh list and empty view, and stores each in the activity field of the same name. The
 * one-argument constructor searches the window's decor view; the two-argument one searches a given
 * root. unbind sets every field back to null and may be called only once.
 */
package com.syraria.jiayihui.serviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CheckUpActivity_ViewBinding implements Unbinder {
  private CheckUpActivity target;

  @UiThread
  public CheckUpActivity_ViewBinding(CheckUpActivity target) {
    // The decor view covers the whole window, so every view set by setContentView can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckUpActivity_ViewBinding(CheckUpActivity target, View source) {
    this.target = target;

    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    // title_right is looked up as a TextView here, which matches the TextView field in
    // CheckUpActivity.
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", TextView.class);
    target.check_tv = Utils.findRequiredViewAsType(source, R.id.check_tv, "field 'check_tv'", TextView.class);
    target.check_tl = Utils.findRequiredViewAsType(source, R.id.check_tl, "field 'check_tl'", TabLayout.class);
    target.check_vp = Utils.findRequiredViewAsType(source, R.id.check_vp, "field 'check_vp'", ViewPager.class);
    target.check_date = Utils.findRequiredViewAsType(source, R.id.check_date, "field 'check_date'", ImageView.class);
    // The list is taken as the pull-to-refresh wrapper, which is the type whose refresh mode,
    // labels and listener CheckUpActivity sets.
    target.checkup_lv = Utils.findRequiredViewAsType(source, R.id.checkup_lv, "field 'checkup_lv'", PullToRefreshListView.class);
    // The empty view is only stored here; CheckUpActivity attaches it to the list after a date is
    // chosen.
    target.msg_emptyview = Utils.findRequiredViewAsType(source, R.id.msg_emptyview, "field 'msg_emptyview'", RelativeLayout.class);
    target.check_next = Utils.findRequiredViewAsType(source, R.id.check_next, "field 'check_next'", TextView.class);
    // Every lookup fails immediately when the id is missing or the view has another type, so the
    // layout must contain all eleven.
    target.check_subtitle = Utils.findRequiredViewAsType(source, R.id.check_subtitle, "field 'check_subtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckUpActivity target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the check above catches any repeat
    // call.
    this.target = null;

    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.check_tv = null;
    target.check_tl = null;
    target.check_vp = null;
    target.check_date = null;
    target.checkup_lv = null;
    target.msg_emptyview = null;
    target.check_next = null;
    target.check_subtitle = null;
  }
}
