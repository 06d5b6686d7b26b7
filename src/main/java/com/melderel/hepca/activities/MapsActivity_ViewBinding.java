/*
 * Wires MapsActivity's views to its fields and click handlers by resource id. The constructor
 * finds each required view under source, casts it to the field's type and assigns it, and routes
 * three clicks through DebouncingOnClickListener to the activity's handlers. unbind undoes all of
 * this and can run only once.
 */
package com.melderel.hepca.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melderel.hepca.R;

public class MapsActivity_ViewBinding implements Unbinder {
  private MapsActivity target;

  /**
   * The click views are kept so that unbind can detach their listeners.
   */
  private View clickOnMapClickView;

  private View reportBuoyClickView;

  private View headerMainIconClickView;

  @UiThread
  public MapsActivity_ViewBinding(MapsActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapsActivity_ViewBinding(final MapsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted text names the
    // field and method that needed it; one view serves as both a field and a click target.
    view = Utils.findRequiredView(source, R.id.map_reportBuoy_btn, "field 'reportBuoyBtn' and method 'onReportClick'");
    target.reportBuoyBtn = Utils.castView(view, R.id.map_reportBuoy_btn, "field 'reportBuoyBtn'", Button.class);
    reportBuoyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_clickOnMap_btn, "field 'clickOnMapBtn' and method 'onMapClick'");
    target.clickOnMapBtn = Utils.castView(view, R.id.map_clickOnMap_btn, "field 'clickOnMapBtn'", Button.class);
    clickOnMapClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapClick();
      }
    });
    // Views with no click handler are looked up and cast in one step.
    target.flagLocation = Utils.findRequiredViewAsType(source, R.id.map_flag_locatiov_iv, "field 'flagLocation'", ImageView.class);
    target.areaSpnr = Utils.findRequiredViewAsType(source, R.id.map_area_spnr, "field 'areaSpnr'", Spinner.class);
    target.reefSpnr = Utils.findRequiredViewAsType(source, R.id.map_reef_spnr, "field 'reefSpnr'", Spinner.class);
    target.areaLayout = Utils.findRequiredViewAsType(source, R.id.layout_area_spinner, "field 'areaLayout'", RelativeLayout.class);
    target.reefLayout = Utils.findRequiredViewAsType(source, R.id.layout_reef_spinner, "field 'reefLayout'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.header_title_tv, "field 'tvTitle'", TextView.class);
    // The header logo gets only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.header_main_logo_iv, "method 'headerMainIconOnclick'");
    headerMainIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headerMainIconOnclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapsActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportBuoyBtn = null;
    target.clickOnMapBtn = null;
    target.flagLocation = null;
    target.areaSpnr = null;
    target.reefSpnr = null;
    target.areaLayout = null;
    target.reefLayout = null;
    target.tvTitle = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    reportBuoyClickView.setOnClickListener(null);
    reportBuoyClickView = null;
    clickOnMapClickView.setOnClickListener(null);
    clickOnMapClickView = null;
    headerMainIconClickView.setOnClickListener(null);
    headerMainIconClickView = null;
  }
}
