/*
 * Wires ViolationItemMapActivity's report and map-centre buttons to onReportClick and onMapClick
 * through debouncing click listeners, searching under the window's decor view by default. No
 * fields are injected, only the two click handlers. unbind removes both listeners and may run only
 * once; a second call throws IllegalStateException.
 */
package com.melderel.hepca.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melderel.hepca.R;

public class ViolationItemMapActivity_ViewBinding implements Unbinder {
  private ViolationItemMapActivity target;

  private View reportClickView;

  private View mapClickView;

  @UiThread
  public ViolationItemMapActivity_ViewBinding(ViolationItemMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViolationItemMapActivity_ViewBinding(final ViolationItemMapActivity target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming onReportClick if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.map_reportBuoy_btn, "method 'onReportClick'");
    reportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_clickOnMap_btn, "method 'onMapClick'");
    mapClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViolationItemMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Removing the listeners drops the references to target that the anonymous listeners hold.
    reportClickView.setOnClickListener(null);
    reportClickView = null;
    mapClickView.setOnClickListener(null);
    mapClickView = null;
  }
}
