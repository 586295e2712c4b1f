/*
 * Looks up five views of a CityLocActivity by resource id, among them two list views, and stores
 * each in the matching activity field. unbind sets them back to null and throws if it is called a
 * second time.
 */
package com.syraria.jiayihui.serviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;

public class CityLocActivity_ViewBinding implements Unbinder {
  private CityLocActivity target;

  @UiThread
  public CityLocActivity_ViewBinding(CityLocActivity target) {
    // Searching from the decor view reaches every view in the window's content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityLocActivity_ViewBinding(CityLocActivity target, View source) {
    this.target = target;

    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_city = Utils.findRequiredViewAsType(source, R.id.title_city, "field 'title_city'", TextView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    // Both lists are required, and each must be a ListView or the lookup fails.
    target.city_lv = Utils.findRequiredViewAsType(source, R.id.city_lv, "field 'city_lv'", ListView.class);
    target.city_province = Utils.findRequiredViewAsType(source, R.id.city_province, "field 'city_province'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityLocActivity target = this.target;
    // Clearing target first is what makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.title_city = null;
    target.title_right = null;
    target.city_lv = null;
    target.city_province = null;
  }
}
