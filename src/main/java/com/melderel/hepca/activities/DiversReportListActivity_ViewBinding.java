/*
 * Connects the list view and the add button of DiversReportListActivity, and sends debounced
 * clicks on the button to onAddClick. unbind nulls both fields, removes the listener, and throws
 * if it is called a second time.
 */
package com.melderel.hepca.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melderel.hepca.R;

public class DiversReportListActivity_ViewBinding implements Unbinder {
  private DiversReportListActivity target;

  /**
   * Kept only so unbind can remove the add button's listener after target.addBtn has been nulled.
   */
  private View addClickView;

  @UiThread
  public DiversReportListActivity_ViewBinding(DiversReportListActivity target) {
    // Uses the decor view as the root for the lookups, so it needs the content view to be set
    // first; onCreate calls bind after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiversReportListActivity_ViewBinding(final DiversReportListActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.diversReportList_add_btn, "field 'addBtn' and method 'onAddClick'");
    target.addBtn = Utils.castView(view, R.id.diversReportList_add_btn, "field 'addBtn'", Button.class);
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiversReportListActivity target = this.target;
    // Stops a second unbind before it reaches the nulled addClickView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.addBtn = null;

    addClickView.setOnClickListener(null);
    addClickView = null;
  }
}
