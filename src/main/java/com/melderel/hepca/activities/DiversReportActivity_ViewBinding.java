/*
 * Connects the report form's views to the fields of DiversReportActivity and sends clicks on five
 * of those views to its handler methods. The constructor looks up each id under a root view, casts
 * it to the field's type and assigns it. For clickable views it also keeps the view in a field of
 * its own and attaches a debouncing listener. unbind reverses this: it nulls the activity's fields
 * and removes the listeners. It may run only once.
 */
package com.melderel.hepca.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melderel.hepca.R;
import com.xw.repo.BubbleSeekBar;

public class DiversReportActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already released.
   */
  private DiversReportActivity target;

  /**
   * This and the other click fields hold the same view objects as the target's fields, so unbind
   * can still remove their listeners after it has nulled the target's fields.
   */
  private View sendClickView;

  private View locationClickView;

  private View redFlagClickView;

  private View greenFlagClickView;

  private View blackFlagClickView;

  @UiThread
  public DiversReportActivity_ViewBinding(DiversReportActivity target) {
    // The decor view is the root for every id lookup, so the activity must already have set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiversReportActivity_ViewBinding(final DiversReportActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception message that findRequiredView throws
    // when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.diversReport_send_btn, "field 'sendBtn' and method 'onSendClick'");
    target.sendBtn = Utils.castView(view, R.id.diversReport_send_btn, "field 'sendBtn'", Button.class);
    sendClickView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so one quick double tap
    // calls onSendClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.diversReport_changeLocation_btn, "field 'locationBtn' and method 'onLocationBtn'");
    target.locationBtn = Utils.castView(view, R.id.diversReport_changeLocation_btn, "field 'locationBtn'", Button.class);
    locationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationBtn();
      }
    });
    // commentsET has no click handler, so it is only looked up and cast, and no view field is kept
    // for it.
    target.commentsET = Utils.findRequiredViewAsType(source, R.id.diversReport_comments_et, "field 'commentsET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.red_flag_iv, "field 'redFlagIV' and method 'onRedFlagClick'");
    target.redFlagIV = Utils.castView(view, R.id.red_flag_iv, "field 'redFlagIV'", ImageView.class);
    redFlagClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRedFlagClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.green_flag_iv, "field 'greenFlagIV' and method 'onGreenFlagClick'");
    target.greenFlagIV = Utils.castView(view, R.id.green_flag_iv, "field 'greenFlagIV'", ImageView.class);
    greenFlagClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGreenFlagClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.black_flag_iv, "field 'blackFlagIV' and method 'onBlackFlagClick'");
    target.blackFlagIV = Utils.castView(view, R.id.black_flag_iv, "field 'blackFlagIV'", ImageView.class);
    blackFlagClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlackFlagClick();
      }
    });
    // The seek bar and locatedBtn get no listeners here, so unbind only nulls their target fields.
    target.mBubbleSeekBarSpeed = Utils.findRequiredViewAsType(source, R.id.bubble_seek_bar_speed, "field 'mBubbleSeekBarSpeed'", BubbleSeekBar.class);
    target.locatedBtn = Utils.findRequiredViewAsType(source, R.id.diversReport_location_btn, "field 'locatedBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiversReportActivity target = this.target;
    // A second unbind call fails here instead of calling setOnClickListener on the nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the work below, so even a partly finished unbind makes later
    // calls throw.
    this.target = null;

    target.sendBtn = null;
    target.locationBtn = null;
    target.commentsET = null;
    target.redFlagIV = null;
    target.greenFlagIV = null;
    target.blackFlagIV = null;
    target.mBubbleSeekBarSpeed = null;
    target.locatedBtn = null;

    // Removing each listener releases the anonymous listener, which holds a reference to the
    // activity.
    sendClickView.setOnClickListener(null);
    sendClickView = null;
    locationClickView.setOnClickListener(null);
    locationClickView = null;
    redFlagClickView.setOnClickListener(null);
    redFlagClickView = null;
    greenFlagClickView.setOnClickListener(null);
    greenFlagClickView = null;
    blackFlagClickView.setOnClickListener(null);
    blackFlagClickView = null;
  }
}
