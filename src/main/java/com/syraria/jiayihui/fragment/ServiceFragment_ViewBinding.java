/*
 * Fills ServiceFragment's two bound view fields from the inflated layout, and on unbind sets them
 * to null so the fragment stops holding the old views.
 */
package com.syraria.jiayihui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ServiceFragment_ViewBinding implements Unbinder {
    private ServiceFragment target;

    @UiThread
    public ServiceFragment_ViewBinding(ServiceFragment target, View source) {
        this.target = target;

        // This is a required lookup: if the layout has no all_lv, or it has another type, binding
        // fails with an exception that names the field.
        target.all_lv = Utils.findRequiredViewAsType(source, R.id.all_lv, "field 'all_lv'",
                PullToRefreshListView.class);
        target.emptyView_re = Utils.findRequiredViewAsType(source, R.id.emptyView_re,
                "field 'emptyView_re'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ServiceFragment target = this.target;
        // Unbinding works once only: target is set to null first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.all_lv = null;
        target.emptyView_re = null;
    }
}
