/*
 * Performs ButterKnife's binding for ViolationReportActivity, which ButterKnife.bind uses. The
 * constructor looks up each view by id in the given root, stores it in the activity's field, and
 * gives the three buttons click listeners that call onSendClick, onLocationClick and
 * onAttachClick; unbind reverses all of this. Each lookup throws an exception naming the field if
 * its id is missing from the layout, so all seven ids must exist.
 */
package com.melderel.hepca.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melderel.hepca.R;

public class ViolationReportActivity_ViewBinding implements Unbinder {
  private ViolationReportActivity target;

  private View sendClickView;

  private View locationClickView;

  private View attachClickView;

  @UiThread
  public ViolationReportActivity_ViewBinding(ViolationReportActivity target) {
    // Using the window's decor view as the root makes every view in the activity's content
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViolationReportActivity_ViewBinding(final ViolationReportActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.violationReport_send_btn, "field 'sendBtn' and method 'onSendClick'");
    target.sendBtn = Utils.castView(view, R.id.violationReport_send_btn, "field 'sendBtn'", Button.class);
    sendClickView = view;
    // The debouncing listener drops a further click that arrives before clicks are re-enabled on
    // the main thread, so a quick double tap on send starts only one send.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.violationReport_changeLocation_btn, "field 'locationBtn' and method 'onLocationClick'");
    target.locationBtn = Utils.castView(view, R.id.violationReport_changeLocation_btn, "field 'locationBtn'", Button.class);
    locationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.violationReport_attachment_btn, "field 'attachBtn' and method 'onAttachClick'");
    target.attachBtn = Utils.castView(view, R.id.violationReport_attachment_btn, "field 'attachBtn'", Button.class);
    attachClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachClick();
      }
    });
    target.commentsET = Utils.findRequiredViewAsType(source, R.id.violationReport_et, "field 'commentsET'", EditText.class);
    target.violationTypesSpnr = Utils.findRequiredViewAsType(source, R.id.violationReport_spinner, "field 'violationTypesSpnr'", Spinner.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.attachments_lv, "field 'listView'", ListView.class);
    target.locatedBtn = Utils.findRequiredViewAsType(source, R.id.violationReport_location_btn, "field 'locatedBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViolationReportActivity target = this.target;
    // A second unbind is an error; clearing target first is what lets this check catch it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendBtn = null;
    target.locationBtn = null;
    target.attachBtn = null;
    target.commentsET = null;
    target.violationTypesSpnr = null;
    target.listView = null;
    target.locatedBtn = null;

    // Listeners are removed from the views kept above, so those views no longer refer to the
    // activity.
    sendClickView.setOnClickListener(null);
    sendClickView = null;
    locationClickView.setOnClickListener(null);
    locationClickView = null;
    attachClickView.setOnClickListener(null);
    attachClickView = null;
  }
}
