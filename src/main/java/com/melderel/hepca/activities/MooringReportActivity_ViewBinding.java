/*
 * Wires MooringReportActivity's send and change-location buttons, comment field and location label
 * to its fields by resource id. Both button clicks go through DebouncingOnClickListener to
 * onSubmitClick and onLocationClick. unbind nulls the fields, detaches the listeners and may be
 * called only once.
 */
package com.melderel.hepca.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melderel.hepca.R;

public class MooringReportActivity_ViewBinding implements Unbinder {
  private MooringReportActivity target;

  private View sendClickView;

  private View locationClickView;

  @UiThread
  public MooringReportActivity_ViewBinding(MooringReportActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MooringReportActivity_ViewBinding(final MooringReportActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing from the layout, and the quoted text names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.mooringReport_send_btn, "field 'sendBtn' and method 'onSubmitClick'");
    target.sendBtn = Utils.castView(view, R.id.mooringReport_send_btn, "field 'sendBtn'", Button.class);
    sendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mooringReport_changeLocation_btn, "field 'locationBtn' and method 'onLocationClick'");
    target.locationBtn = Utils.castView(view, R.id.mooringReport_changeLocation_btn, "field 'locationBtn'", Button.class);
    locationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClick();
      }
    });
    // The comment field and location label have no click handler, so they are only looked up and
    // cast.
    target.commentsET = Utils.findRequiredViewAsType(source, R.id.mooringReport_et, "field 'commentsET'", EditText.class);
    target.locatedBtn = Utils.findRequiredViewAsType(source, R.id.mooringReport_location_btn, "field 'locatedBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MooringReportActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendBtn = null;
    target.locationBtn = null;
    target.commentsET = null;
    target.locatedBtn = null;

    // Detaching the listeners stops clicks from reaching the activity after unbinding.
    sendClickView.setOnClickListener(null);
    sendClickView = null;
    locationClickView.setOnClickListener(null);
    locationClickView = null;
  }
}
