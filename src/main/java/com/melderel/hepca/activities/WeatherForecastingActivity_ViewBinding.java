/*
 * Connects the activity's annotated view fields to the views in its layout, and later disconnects
 * them. A constructor searches a root view (by default the window's decor view) for each id,
 * checks the view's type and stores it in the matching activity field. unbind reverses this: it
 * clears the stored target and sets every field it assigned back to null. Each instance can be
 * unbound only once, and the fields it touches must match the @BindView declarations in
 * WeatherForecastingActivity.
 */
package com.melderel.hepca.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melderel.hepca.R;

public class WeatherForecastingActivity_ViewBinding implements Unbinder {
  private WeatherForecastingActivity target;

  @UiThread
  public WeatherForecastingActivity_ViewBinding(WeatherForecastingActivity target) {
    // With no root view given, the whole window's decor view is searched, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeatherForecastingActivity_ViewBinding(WeatherForecastingActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception when the id is missing or its view is not of the given
    // class. The quoted field name is used in that exception's message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'listView'", ListView.class);
    target.time1TV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_horizontalView_time_1, "field 'time1TV'", TextView.class);
    target.time2TV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_horizontalView_time_2, "field 'time2TV'", TextView.class);
    target.time3TV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_horizontalView_time_3, "field 'time3TV'", TextView.class);
    target.time4TV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_horizontalView_time_4, "field 'time4TV'", TextView.class);
    target.time5TV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_horizontalView_time_5, "field 'time5TV'", TextView.class);
    target.tempNowTV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_horizontalView_temp_now, "field 'tempNowTV'", TextView.class);
    target.temp1TV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_horizontalView_temp_1, "field 'temp1TV'", TextView.class);
    target.temp2TV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_horizontalView_temp_2, "field 'temp2TV'", TextView.class);
    target.temp3TV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_horizontalView_temp_3, "field 'temp3TV'", TextView.class);
    target.temp4TV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_horizontalView_temp_4, "field 'temp4TV'", TextView.class);
    target.temp5TV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_horizontalView_temp_5, "field 'temp5TV'", TextView.class);
    target.iconNowTV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_horizontalView_icon_now, "field 'iconNowTV'", ImageView.class);
    target.icon1IV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_horizontalView_icon_1, "field 'icon1IV'", ImageView.class);
    target.icon2IV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_horizontalView_icon_2, "field 'icon2IV'", ImageView.class);
    target.icon3IV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_horizontalView_icon_3, "field 'icon3IV'", ImageView.class);
    target.icon4IV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_horizontalView_icon_4, "field 'icon4IV'", ImageView.class);
    target.icon5IV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_horizontalView_icon_5, "field 'icon5IV'", ImageView.class);
    target.dayDateTV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_dayDate_tv, "field 'dayDateTV'", TextView.class);
    target.monthDateTV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_monthDate_tv, "field 'monthDateTV'", TextView.class);
    target.tempTV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_temp_tv, "field 'tempTV'", TextView.class);
    target.descriptionTV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_description_tv, "field 'descriptionTV'", TextView.class);
    target.cityTV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_city_tv, "field 'cityTV'", TextView.class);
    target.humidityTV = Utils.findRequiredViewAsType(source, R.id.weatherForecasting_humidity_tv, "field 'humidityTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherForecastingActivity target = this.target;
    // The target is used as a flag for whether binding is still active, so a second call to unbind
    // throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means this object and the activity no longer refer
    // to each other once unbind returns.
    this.target = null;

    // After this point, any activity code that touches a bound view will meet a null reference.
    target.listView = null;
    target.time1TV = null;
    target.time2TV = null;
    target.time3TV = null;
    target.time4TV = null;
    target.time5TV = null;
    target.tempNowTV = null;
    target.temp1TV = null;
    target.temp2TV = null;
    target.temp3TV = null;
    target.temp4TV = null;
    target.temp5TV = null;
    target.iconNowTV = null;
    target.icon1IV = null;
    target.icon2IV = null;
    target.icon3IV = null;
    target.icon4IV = null;
    target.icon5IV = null;
    target.dayDateTV = null;
    target.monthDateTV = null;
    target.tempTV = null;
    target.descriptionTV = null;
    target.cityTV = null;
    target.humidityTV = null;
  }
}
