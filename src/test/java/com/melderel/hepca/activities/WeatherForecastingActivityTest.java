/*
 * Drives the forecast screen under Robolectric and checks what it shows against the weather JSON
 * the app holds in Globals after home(true): current conditions, the next five 3-hour steps, six
 * day bars and the daily list. Small static helpers turn Kelvin into Celsius text, format epoch
 * seconds in the default zone and locale, read a TextView, resolve view ids by name and fetch a
 * daily forecast over HTTP with the app's coordinates and key. Each test goes home, taps a home
 * view and launches the activity from the intent that tap started. WindFinderActivityTest reuses
 * format, id and text.
 */
package com.melderel.hepca.activities;

import static com.melderel.hepca.MainActivityTest.home;
import static com.melderel.hepca.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melderel.hepca.Globals;
import com.melderel.hepca.MainActivity;
import com.melderel.hepca.R;
import com.melderel.hepca.ServerCase;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WeatherForecastingActivityTest extends ServerCase {

    /**
     * Kelvin to Celsius, rounded to one decimal and printed by String.valueOf, so a whole value
     * keeps ".0". For example 300.0 K gives 26.85, times 10 rounds to 269, shown as "26.9".
     */
    static String celsius(JSONObject main) throws Exception {
        return String.valueOf(Math.round((main.getDouble("temp") - 273.15) * 10) / 10.0);
    }

    /**
     * Date takes milliseconds, hence the factor 1000. The result follows the default time zone and
     * locale, so a test that calls TimeZone.setDefault shifts every date these helpers produce.
     */
    static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void cityTemperatureAndDateOpenTheForecast() throws Exception {
        // Both home views are tapped before either intent is read, so the two checks consume their
        // intents and the city tap's intent is the one launched.
        MainActivity main = home(true);
        for (int id : new int[] {R.id.home_img_temp_tv, R.id.home_img_date_tv})
            tap(main, id);
        for (int i = 0; i < 2; i++)
            assertEquals(WeatherForecastingActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(main, R.id.home_img_city_tv);
        WeatherForecastingActivity a = launch(WeatherForecastingActivity.class, nextStarted());
        View top = a.getWindow().getDecorView();

        JSONObject now = new JSONObject(Globals.CurrentWeatherJson);
        // Seconds, to match what format expects.
        long today = System.currentTimeMillis() / 1000;
        assertEquals(celsius(now.getJSONObject("main")), text(top, R.id.weatherForecasting_temp_tv));
        assertEquals(celsius(now.getJSONObject("main")), text(top, R.id.weatherForecasting_horizontalView_temp_now));
        assertEquals(now.getJSONArray("weather").getJSONObject(0).getString("main"), text(top, R.id.weatherForecasting_description_tv));
        assertEquals(now.getJSONObject("main").getInt("humidity") + "%", text(top, R.id.weatherForecasting_humidity_tv));
        // The city is fixed text, not read from the JSON.
        assertEquals("Hurghada", text(top, R.id.weatherForecasting_city_tv));
        assertEquals(format("dd", today), text(top, R.id.weatherForecasting_dayDate_tv));
        assertEquals(format("MMM", today), text(top, R.id.weatherForecasting_monthDate_tv));

        // the next five 3-hour steps
        JSONArray steps = new JSONObject(Globals.fiveDaysWeatherJson).getJSONArray("list");
        // View ids are numbered from 1, so step i maps to the views suffixed i + 1.
        for (int i = 0; i < 5; i++) {
            JSONObject step = steps.getJSONObject(i);
            assertEquals(format("HH:mm", step.getLong("dt")), text(top, id("weatherForecasting_horizontalView_time_" + (i + 1))));
            assertEquals(celsius(step.getJSONObject("main")), text(top, id("weatherForecasting_horizontalView_temp_" + (i + 1))));
        }

        // six day bars of different heights: today, then the first step of each following day
        JSONArray daily = owm("forecast/daily").getJSONArray("list");
        // Keeps the dt of the first step on each new local date. The steps are in time order, so
        // comparing with the last kept date is enough: steps at 21:00, 00:00 and 03:00 keep 21:00
        // and 00:00.
        ArrayList<Long> days = new ArrayList<>();
        for (int i = 0; i < steps.length(); i++) {
            long dt = steps.getJSONObject(i).getLong("dt");
            if (days.isEmpty() || !format("yyyy-MM-dd", dt).equals(format("yyyy-MM-dd", days.get(days.size() - 1))))
                days.add(dt);
        }
        // Collects the fill weights; a single distinct weight would mean every bar has the same
        // height, which the check after the loop rejects.
        Set<Float> heights = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            View bar = a.findViewById(id("bar_" + (i + 1)));
            heights.add(((LinearLayout.LayoutParams) bar.findViewById(R.id.bar_singleItem_filled_view).getLayoutParams()).weight);
            // Bars show whole degrees with a degree sign, unlike the one-decimal header, and take
            // their values from the separately fetched daily forecast.
            assertEquals(Math.round(daily.getJSONObject(i).getJSONObject("temp").getDouble("day") - 273.15) + "\u00B0",
                    text(bar, R.id.bar_singleItem_temp_tv));
            // Bar 0's weekday uses the current time, not the first step. Bars past the collected
            // dates, and bar 0's month label, are not checked.
            if (i < days.size())
                assertEquals(format("EEE", i == 0 ? today : days.get(i)), text(bar, R.id.bar_singleItem_dayWeekly_tv));
            if (i > 0 && i < days.size())
                assertEquals(format("MMM dd", days.get(i)), text(bar, R.id.bar_singleItem_dayMonthly_tv));
        }

        assertTrue(heights.size() > 1);

        // the daily list
        ListView list = a.findViewById(R.id.lv);
        // getView with a null convertView builds each row fresh, so rows that are off screen are
        // checked as well.
        assertEquals(daily.length(), list.getAdapter().getCount());
        for (int i = 0; i < daily.length(); i++) {
            JSONObject d = daily.getJSONObject(i);
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(format("EEE", d.getLong("dt")), text(row, R.id.single_item_weatherForecasting_dayWeek));
            assertEquals(format("dd", d.getLong("dt")), text(row, R.id.single_item_weatherForecasting_dayMonth));
            assertEquals(Math.round(d.getJSONObject("temp").getDouble("day") - 273.15) + "\u00B0", text(row, R.id.single_item_weatherForecasting_temp));
            assertEquals(d.getJSONArray("weather").getJSONObject(0).getString("description"), text(row, R.id.single_item_weatherForecasting_description));
            assertEquals(d.getInt("humidity") + "%", text(row, R.id.single_item_weatherForecasting_humidity));
            assertEquals("Hurghada", text(row, R.id.single_item_weatherForecasting_city));
        }
    }

    @Test
    public void aWarmerDayHasATallerFilledBar() throws Exception {
        tap(home(true), R.id.home_img_city_tv);
        View top = launch(WeatherForecastingActivity.class, nextStarted()).getWindow().getDecorView();
        // Measuring and laying out at 720 by 1280 gives the filled views real pixel heights to
        // compare.
        top.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 720, 1280);
        int[] temps = new int[6], heights = new int[6];
        for (int i = 0; i < 6; i++) {
            View bar = top.findViewById(id("bar_" + (i + 1)));
            // Strips the degree sign; parseInt also accepts a leading minus.
            temps[i] = Integer.parseInt(text(bar, R.id.bar_singleItem_temp_tv).replace("\u00B0", ""));
            heights[i] = bar.findViewById(R.id.bar_singleItem_filled_view).getHeight();
        }
        boolean compared = false;
        // For every ordered pair where the first day is strictly warmer, its filled view must be
        // strictly taller. Equal temperatures are never compared, and compared fails the test when
        // all six temperatures are equal.
        for (int i = 0; i < 6; i++)
            for (int j = 0; j < 6; j++)
                if (temps[i] > temps[j]) {
                    compared = true;
                    assertTrue(temps[i] + "\u00B0 is " + heights[i] + " px, " + temps[j] + "\u00B0 is " + heights[j] + " px",
                            heights[i] > heights[j]);
                }
        assertTrue(compared);
    }

    @Test
    public void aDailyForecastOfFiveDaysOpensWithItsFiveBars() throws Exception {
        MainActivity main = home(true);
        List<?> days = Globals.DAILY_WEATHER_FORCAST.getList();
        // Clears the list the app holds in place so that five days remain. This throws if fewer
        // than five entries exist.
        days.subList(5, days.size()).clear();
        tap(main, R.id.home_img_city_tv);
        View top = launch(WeatherForecastingActivity.class, nextStarted()).getWindow().getDecorView();
        // The fifth bar must still show the fifth day's temperature once the list has only five
        // entries.
        assertEquals(Globals.DAILY_WEATHER_FORCAST.getList().get(4).getTemp().getDayStr(),
                text(top.findViewById(id("bar_5")), R.id.bar_singleItem_temp_tv));
    }

    static int id(String name) {
        // Turns built names such as "bar_3" into resource ids of the app package.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.melderel.hepca");
    }

    /** Asks the weather stand-in directly, as the app's request does. */
    static JSONObject owm(String path) throws Exception {
        // The path, for example "forecast/daily", follows the version segment. The "\\A" delimiter
        // matches only at the start of input, so next() returns the whole body as one token.
        URL url = new URL("http://api.openweathermap.org/data/2.5/" + path + "?lat=" + Globals.lat + "&lon=" + Globals.lon
                + "&appid=" + Globals.OpenWeatherApiId);
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
