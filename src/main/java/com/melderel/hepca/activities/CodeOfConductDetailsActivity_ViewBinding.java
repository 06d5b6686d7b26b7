/*
 * Finds the four detail views by id, under the window's decor view unless another root is given,
 * and stores them in the activity's fields. findRequiredViewAsType names the field when a view is
 * missing or has the wrong type. unbind clears all four fields and the target, and throws if it is
 * called again.
 */
package com.melderel.hepca.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melderel.hepca.R;

public class CodeOfConductDetailsActivity_ViewBinding implements Unbinder {
  private CodeOfConductDetailsActivity target;

  @UiThread
  public CodeOfConductDetailsActivity_ViewBinding(CodeOfConductDetailsActivity target) {
    // The decor view is the root of the search, so ids anywhere in the content layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeOfConductDetailsActivity_ViewBinding(CodeOfConductDetailsActivity target,
      View source) {
    this.target = target;

    target.titleTV = Utils.findRequiredViewAsType(source, R.id.codeOfContentDetails_title_tv, "field 'titleTV'", TextView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.codeOfContentDetails_date_tv, "field 'dateTV'", TextView.class);
    target.detailsTV = Utils.findRequiredViewAsType(source, R.id.codeOfContentDetails_details_tv, "field 'detailsTV'", TextView.class);
    target.imageIV = Utils.findRequiredViewAsType(source, R.id.codeOfContentDetails_image_iv, "field 'imageIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeOfConductDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.dateTV = null;
    target.detailsTV = null;
    target.imageIV = null;
  }
}
