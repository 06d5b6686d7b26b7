/*
 * Wires LoginActivity's views and click handlers. The constructor finds each view by id, casts it
 * to the field's type, and attaches debouncing click listeners that call the activity's handler
 * methods. unbind() reverses this, and it may run only once.
 */
package com.melderel.hepca.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melderel.hepca.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind(), which marks the bindings as cleared.
   */
  private LoginActivity target;

  /**
   * The clickable views are kept so that unbind() can detach their listeners.
   */
  private View loginClickView;

  private View forgetPasswordClickView;

  private View signUpClickView;

  private View skipClickView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string is used
    // only in that error message.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onLoginClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginClickView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not start
    // Login() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    // These fields have no click handler, so lookup and cast happen in one call.
    target.userNameET = Utils.findRequiredViewAsType(source, R.id.userName_login_et, "field 'userNameET'", EditText.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.password_login_et, "field 'passwordET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forgetPassword_tv, "field 'forgetPasswordTV' and method 'onForgetClick'");
    target.forgetPasswordTV = Utils.castView(view, R.id.forgetPassword_tv, "field 'forgetPasswordTV'", TextView.class);
    forgetPasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_tv, "field 'signUpTV' and method 'onSignUpClick'");
    target.signUpTV = Utils.castView(view, R.id.signup_tv, "field 'signUpTV'", TextView.class);
    signUpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_tv, "field 'skipTV' and method 'onSkipClick'");
    target.skipTV = Utils.castView(view, R.id.skip_tv, "field 'skipTV'", TextView.class);
    skipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call to unbind() fails here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginBtn = null;
    target.userNameET = null;
    target.passwordET = null;
    target.forgetPasswordTV = null;
    target.signUpTV = null;
    target.skipTV = null;

    // Detaching the listeners stops the views from holding references to the activity through the
    // handlers.
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    forgetPasswordClickView.setOnClickListener(null);
    forgetPasswordClickView = null;
    signUpClickView.setOnClickListener(null);
    signUpClickView = null;
    skipClickView.setOnClickListener(null);
    skipClickView = null;
  }
}
