/*
 * Connects RegisterationActivity's annotated fields and click handlers to the views in its layout,
 * and undoes that on unbind. The one-argument constructor searches under the window's decor view.
 * Each lookup fails with an error naming the field or method when the id is missing or the view
 * has the wrong type. The sign-up button and the age field are kept so their click listeners can
 * be removed later, and both clicks go through DebouncingOnClickListener, which drops rapid repeat
 * clicks.
 */
package com.melderel.hepca.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melderel.hepca.R;

public class RegisterationActivity_ViewBinding implements Unbinder {
  private RegisterationActivity target;

  private View signUpClickView;

  private View ageClickView;

  @UiThread
  public RegisterationActivity_ViewBinding(RegisterationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterationActivity_ViewBinding(final RegisterationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.signup_btn, "field 'signUpBtn' and method 'onSignUpClick'");
    target.signUpBtn = Utils.castView(view, R.id.signup_btn, "field 'signUpBtn'", Button.class);
    // Kept so unbind can clear this listener.
    signUpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpClick();
      }
    });
    target.userNameET = Utils.findRequiredViewAsType(source, R.id.userName_register_et, "field 'userNameET'", EditText.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.password_register_et, "field 'passwordET'", EditText.class);
    target.confirmPasswordET = Utils.findRequiredViewAsType(source, R.id.confirm_password_register_et, "field 'confirmPasswordET'", EditText.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.email_register_et, "field 'emailET'", EditText.class);
    target.mobileET = Utils.findRequiredViewAsType(source, R.id.mobile_register_et, "field 'mobileET'", EditText.class);
    // The age view is found as a plain View first, so it can take a click listener and also be
    // cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.age_register_et, "field 'ageET' and method 'onAgeClick'");
    target.ageET = Utils.castView(view, R.id.age_register_et, "field 'ageET'", TextView.class);
    ageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgeClick();
      }
    });
    target.cityET = Utils.findRequiredViewAsType(source, R.id.city_register_et, "field 'cityET'", EditText.class);
    target.jobSpnr = Utils.findRequiredViewAsType(source, R.id.registration_spinner, "field 'jobSpnr'", Spinner.class);
    target.nationalitiesSpnr = Utils.findRequiredViewAsType(source, R.id.nationalit_spinner, "field 'nationalitiesSpnr'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterationActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.signUpBtn = null;
    target.userNameET = null;
    target.passwordET = null;
    target.confirmPasswordET = null;
    target.emailET = null;
    target.mobileET = null;
    target.ageET = null;
    target.cityET = null;
    target.jobSpnr = null;
    target.nationalitiesSpnr = null;

    // Clearing the listeners drops the references to the activity held by the anonymous listeners.
    signUpClickView.setOnClickListener(null);
    signUpClickView = null;
    ageClickView.setOnClickListener(null);
    ageClickView = null;
  }
}
