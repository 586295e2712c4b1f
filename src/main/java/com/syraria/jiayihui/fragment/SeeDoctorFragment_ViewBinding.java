/*
 * Fills SeeDoctorFragment's two bound view fields from the inflated layout, and on unbind sets
 * them to null so the fragment no longer holds the old views.
 */
package com.syraria.jiayihui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraria.jiayihui.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class SeeDoctorFragment_ViewBinding implements Unbinder {
    private SeeDoctorFragment target;

    @UiThread
    public SeeDoctorFragment_ViewBinding(SeeDoctorFragment target, View source) {
        this.target = target;

        // This is a required lookup: if the layout has no see_gr, or it has another type, binding
        // fails with an exception that names the field.
        target.see_gr = Utils.findRequiredViewAsType(source, R.id.see_gr,
                "field 'see_gr'", PullToRefreshGridView.class);

        target.msg_emptyview = Utils.findRequiredViewAsType(source, R.id.msg_emptyview,
                "field 'msg_emptyview'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SeeDoctorFragment target = this.target;
        // Unbinding works once only: target is set to null first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.see_gr = null;
        target.msg_emptyview = null;
    }
}
