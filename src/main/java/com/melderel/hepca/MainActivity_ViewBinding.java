/*
 * Connects MainActivity to its layout: for each of eleven drawer rows and icons it finds the view
 * by id, checks its type, stores it in the matching MainActivity field, and installs a click
 * listener that calls the matching handler. The listeners suppress rapid repeat clicks. unbind
 * reverses this work, clearing the activity fields and the listeners, and can run only once per
 * binding.
 */
package com.melderel.hepca;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which also marks the binding as
   * used up.
   */
  private MainActivity target;

  /**
   * Each view is also kept here, so unbind can still detach its listener after the activity's
   * fields are cleared.
   */
  private View profileClickView;

  private View historyClickView;

  private View logoutClickView;

  private View notiClickView;

  private View loginClickView;

  private View websiteClickView;

  private View facebookClickView;

  private View twitterClickView;

  private View instagramClickView;

  private View youtubeClickView;

  private View settingsClickView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every block below follows the same steps; a missing view or one of the wrong type throws, with
   * the quoted text naming the field and handler involved.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source; the string is used in that
    // error message.
    view = Utils.findRequiredView(source, R.id.menu_profile, "field 'profileLayout' and method 'openProfileFragment'");
    // castView checks that the view is a LinearLayout before it is stored in the activity's field.
    target.profileLayout = Utils.castView(view, R.id.menu_profile, "field 'profileLayout'", LinearLayout.class);
    profileClickView = view;
    // The debouncing listener ignores a repeat click that comes in before the previous one has
    // settled, then calls the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openProfileFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_history, "field 'historyLayout' and method 'openHistoryFragment'");
    target.historyLayout = Utils.castView(view, R.id.menu_history, "field 'historyLayout'", LinearLayout.class);
    historyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHistoryFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_logout, "field 'logoutLayout' and method 'Logout'");
    target.logoutLayout = Utils.castView(view, R.id.menu_logout, "field 'logoutLayout'", LinearLayout.class);
    logoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_notification, "field 'notiLayout' and method 'openNotificationFragment'");
    target.notiLayout = Utils.castView(view, R.id.menu_notification, "field 'notiLayout'", LinearLayout.class);
    notiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNotificationFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_login, "field 'loginLayout' and method 'LogIn'");
    target.loginLayout = Utils.castView(view, R.id.menu_login, "field 'loginLayout'", LinearLayout.class);
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.LogIn();
      }
    });
    // The image icons follow the same steps, cast to ImageView instead.
    view = Utils.findRequiredView(source, R.id.menu_website, "field 'websiteIV' and method 'websiteClick'");
    target.websiteIV = Utils.castView(view, R.id.menu_website, "field 'websiteIV'", ImageView.class);
    websiteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.websiteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_facebook, "field 'facebookIV' and method 'facebookClick'");
    target.facebookIV = Utils.castView(view, R.id.menu_facebook, "field 'facebookIV'", ImageView.class);
    facebookClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_twitter, "field 'twitterIV' and method 'twitterClick'");
    target.twitterIV = Utils.castView(view, R.id.menu_twitter, "field 'twitterIV'", ImageView.class);
    twitterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twitterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_instagram, "field 'instagramIV' and method 'instagramClick'");
    target.instagramIV = Utils.castView(view, R.id.menu_instagram, "field 'instagramIV'", ImageView.class);
    instagramClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instagramClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_youtube, "field 'youtubeIV' and method 'youtubeClick'");
    target.youtubeIV = Utils.castView(view, R.id.menu_youtube, "field 'youtubeIV'", ImageView.class);
    youtubeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.youtubeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_settings, "field 'settingsLayout' and method 'settingsClick'");
    target.settingsLayout = Utils.castView(view, R.id.menu_settings, "field 'settingsLayout'", LinearLayout.class);
    settingsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingsClick();
      }
    });
  }

  /**
   * Clears every activity field and listener this binding set; a second call finds target null and
   * throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so the clearing below goes
    // through the local copy.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, so any code that reads them after unbind
    // sees null views.
    target.profileLayout = null;
    target.historyLayout = null;
    target.logoutLayout = null;
    target.notiLayout = null;
    target.loginLayout = null;
    target.websiteIV = null;
    target.facebookIV = null;
    target.twitterIV = null;
    target.instagramIV = null;
    target.youtubeIV = null;
    target.settingsLayout = null;

    // Removing each listener drops the reference to the activity that the anonymous listener holds
    // through the final target parameter.
    profileClickView.setOnClickListener(null);
    profileClickView = null;
    historyClickView.setOnClickListener(null);
    historyClickView = null;
    logoutClickView.setOnClickListener(null);
    logoutClickView = null;
    notiClickView.setOnClickListener(null);
    notiClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    websiteClickView.setOnClickListener(null);
    websiteClickView = null;
    facebookClickView.setOnClickListener(null);
    facebookClickView = null;
    twitterClickView.setOnClickListener(null);
    twitterClickView = null;
    instagramClickView.setOnClickListener(null);
    instagramClickView = null;
    youtubeClickView.setOnClickListener(null);
    youtubeClickView = null;
    settingsClickView.setOnClickListener(null);
    settingsClickView = null;
  }
}
