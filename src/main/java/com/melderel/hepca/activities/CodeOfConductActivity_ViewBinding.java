/*
 * Finds the list view by id under the activity's window, or under a given root view, and assigns
 * it to the activity's listView field. unbind clears that field and the stored target, and a
 * second call to unbind throws.
 */
package com.melderel.hepca.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melderel.hepca.R;

public class CodeOfConductActivity_ViewBinding implements Unbinder {
  private CodeOfConductActivity target;

  @UiThread
  public CodeOfConductActivity_ViewBinding(CodeOfConductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeOfConductActivity_ViewBinding(CodeOfConductActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeOfConductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
