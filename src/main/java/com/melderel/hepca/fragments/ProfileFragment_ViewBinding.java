/*
 * Connects clicks on the birth-date field to ProfileFragment.onAgeClick through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat clicks. It keeps that view so unbind can
 * detach the listener and release it.
 */
package com.melderel.hepca.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melderel.hepca.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  private View birthDateView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.birthDate_profile_et, "method 'onAgeClick'");
    birthDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    birthDateView.setOnClickListener(null);
    birthDateView = null;
  }
}
