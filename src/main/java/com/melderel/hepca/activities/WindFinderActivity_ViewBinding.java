/*
 * Wires WindFinderActivity's annotated fields and click methods to the views of its layout. The
 * constructor looks up each required view by id, casts it to the field's type and assigns it into
 * the activity. For the six day tabs it also keeps the view and attaches a listener that forwards
 * to the matching onDayNClick. unbind reverses this, nulling the activity's fields and detaching
 * each listener; it may be called only once per binding.
 */
package com.melderel.hepca.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melderel.hepca.R;

public class WindFinderActivity_ViewBinding implements Unbinder {
  private WindFinderActivity target;

  /**
   * The tab views are kept here, apart from the activity's fields, so unbind can still remove
   * their listeners after those fields are nulled.
   */
  private View day1ClickView;

  private View day2ClickView;

  private View day3ClickView;

  private View day4ClickView;

  private View day5ClickView;

  private View day6ClickView;

  /**
   * Uses the window's decor view as the search root, so it only finds views after the activity has
   * called setContentView.
   */
  @UiThread
  public WindFinderActivity_ViewBinding(WindFinderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WindFinderActivity_ViewBinding(final WindFinderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error quoting this description when the id is not in the
    // layout. A renamed id therefore surfaces at bind time rather than as a later null field.
    view = Utils.findRequiredView(source, R.id.windFinder_day1_tv, "field 'day1Btn' and method 'onDay1Click'");
    target.day1Btn = Utils.castView(view, R.id.windFinder_day1_tv, "field 'day1Btn'", TextView.class);
    day1ClickView = view;
    // The debouncing listener drops extra clicks that arrive before the first one has been
    // handled, so rapid repeated taps do not each reach onDay1Click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDay1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.windFinder_day2_tv, "field 'day2Btn' and method 'onDay2Click'");
    target.day2Btn = Utils.castView(view, R.id.windFinder_day2_tv, "field 'day2Btn'", TextView.class);
    day2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDay2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.windFinder_day3_tv, "field 'day3Btn' and method 'onDay3Click'");
    target.day3Btn = Utils.castView(view, R.id.windFinder_day3_tv, "field 'day3Btn'", TextView.class);
    day3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDay3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.windFinder_day4_tv, "field 'day4Btn' and method 'onDay4Click'");
    target.day4Btn = Utils.castView(view, R.id.windFinder_day4_tv, "field 'day4Btn'", TextView.class);
    day4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDay4Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.windFinder_day5_tv, "field 'day5Btn' and method 'onDay5Click'");
    target.day5Btn = Utils.castView(view, R.id.windFinder_day5_tv, "field 'day5Btn'", TextView.class);
    day5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDay5Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.windFinder_day6_tv, "field 'day6Btn' and method 'onDay6Click'");
    target.day6Btn = Utils.castView(view, R.id.windFinder_day6_tv, "field 'day6Btn'", TextView.class);
    day6ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDay6Click();
      }
    });
    // listView has no click method, so lookup and cast happen in one call and no view is kept for
    // unbinding.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WindFinderActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the already nulled
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.day1Btn = null;
    target.day2Btn = null;
    target.day3Btn = null;
    target.day4Btn = null;
    target.day5Btn = null;
    target.day6Btn = null;
    target.listView = null;

    // Detaching each listener drops the reference to the activity that the view held through the
    // anonymous listener.
    day1ClickView.setOnClickListener(null);
    day1ClickView = null;
    day2ClickView.setOnClickListener(null);
    day2ClickView = null;
    day3ClickView.setOnClickListener(null);
    day3ClickView = null;
    day4ClickView.setOnClickListener(null);
    day4ClickView = null;
    day5ClickView.setOnClickListener(null);
    day5ClickView = null;
    day6ClickView.setOnClickListener(null);
    day6ClickView = null;
  }
}
