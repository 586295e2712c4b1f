/*
 * Assigns the six view fields of a HospitalActivity, including a banner and a map view, from a
 * root view, and nulls them on unbind. The one-argument constructor searches the window's decor
 * view. Each lookup checks id and class and throws if the view is missing or of another type.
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
import com.amap.api.maps.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.banner.Banner;

public class HospitalActivity_ViewBinding implements Unbinder {
  private HospitalActivity target;

  @UiThread
  public HospitalActivity_ViewBinding(HospitalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HospitalActivity_ViewBinding(HospitalActivity target, View source) {
    this.target = target;

    target.hospital_name = Utils.findRequiredViewAsType(source, R.id.hospital_name, "field 'hospital_name'", TextView.class);
    target.hospital_lv = Utils.findRequiredViewAsType(source, R.id.hospital_lv, "field 'hospital_lv'", PullToRefreshListView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.hospital_add = Utils.findRequiredViewAsType(source, R.id.hospital_add, "field 'hospital_add'", TextView.class);
    // Two fields do not share their id names: mBanner comes from R.id.banner and mMapView from
    // R.id.map. Renaming either id in the layout must be matched here.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HospitalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so calling unbind a second time throws.
    this.target = null;

    target.hospital_name = null;
    target.hospital_lv = null;
    target.title_back = null;
    target.hospital_add = null;
    target.mBanner = null;
    target.mMapView = null;
  }
}
