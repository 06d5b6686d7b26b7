/*
 * Connects HelpHepcaActivity's bound fields and submit handler to its views. The constructor looks
 * up each required view under the given root, which defaults to the window's decor view, assigns
 * it, and sends submit-button clicks through a debouncing listener to onSubmitClick.
 */
package com.melderel.hepca.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melderel.hepca.R;

public class HelpHepcaActivity_ViewBinding implements Unbinder {
  private HelpHepcaActivity target;

  private View submitClickView;

  @UiThread
  public HelpHepcaActivity_ViewBinding(HelpHepcaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpHepcaActivity_ViewBinding(final HelpHepcaActivity target, View source) {
    this.target = target;

    View view;
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'expandableListView'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.helpHepca_submit_btn, "field 'submitBtn' and method 'onSubmitClick'");
    target.submitBtn = Utils.castView(view, R.id.helpHepca_submit_btn, "field 'submitBtn'", Button.class);
    // Kept so unbind can detach the listener from the button.
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpHepcaActivity target = this.target;
    // unbind works once and throws on a second call, after clearing the fields and the listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
    target.submitBtn = null;

    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
