/*
 * Binds the title views and pdfView of PDFDetailsActivity to views found by id, and clears them on
 * unbind. The one-argument constructor looks the views up in the activity's decor view.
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
import com.lidong.pdf.PDFView;

public class PDFDetailsActivity_ViewBinding implements Unbinder {
  private PDFDetailsActivity target;

  @UiThread
  public PDFDetailsActivity_ViewBinding(PDFDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PDFDetailsActivity_ViewBinding(PDFDetailsActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent or the view type does not match; the quoted text
    // names the field in that error.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'title_back'", ImageView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PDFDetailsActivity target = this.target;
    // The target is nulled on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.title_back = null;
    target.title_right = null;
    target.pdfView = null;
  }
}
