/*
 * Checks the wind screen's day tabs against the five-day JSON the app received. Each tab is
 * labelled with one local date and lists that date's 3-hour steps as time, speed in km/h and
 * direction. dates groups the steps by local calendar day in order of first appearance, and both
 * tests compare tabs against that grouping. The second test moves the default time zone so that
 * the steps fall on exactly five dates, checks that the sixth tab and the sixth forecast bar stay
 * empty, and restores the zone in finally because the setting is process-wide.
 */
package com.melderel.hepca.activities;

import static com.melderel.hepca.MainActivityTest.home;
import static com.melderel.hepca.MainActivityTest.tap;
import static com.melderel.hepca.activities.WeatherForecastingActivityTest.format;
import static com.melderel.hepca.activities.WeatherForecastingActivityTest.id;
import static com.melderel.hepca.activities.WeatherForecastingActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.melderel.hepca.Globals;
import com.melderel.hepca.MainActivity;
import com.melderel.hepca.R;
import com.melderel.hepca.ServerCase;

import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class WindFinderActivityTest extends ServerCase {

    /** The dates of the 3-hour steps the app received, in order, as the device's clock shows them. */
    static ArrayList<String> dates(JSONArray steps) throws Exception {
        ArrayList<String> dates = new ArrayList<>();
        // contains is a linear scan, which keeps the first-seen order of dates.
        for (int i = 0; i < steps.length(); i++) {
            String date = format("yyyy-MM-dd", steps.getJSONObject(i).getLong("dt"));
            if (!dates.contains(date))
                dates.add(date);
        }
        return dates;
    }

    @Test
    public void windOpensDayTabsEachListingThatDaysWind() throws Exception {
        MainActivity main = home(true);
        tap(main, R.id.home_img_wind_tv);
        WindFinderActivity a = launch(WindFinderActivity.class, nextStarted());
        JSONArray steps = new JSONObject(Globals.fiveDaysWeatherJson).getJSONArray("list");
        ArrayList<String> dates = dates(steps);
        ListView list = a.findViewById(R.id.lv);
        // At most six tabs exist. Tab 0 is showing on launch, so only later tabs are tapped.
        for (int tab = 0; tab < Math.min(6, dates.size()); tab++) {
            if (tab > 0)
                tap(a, id("windFinder_day" + (tab + 1) + "_tv"));
            StringBuilder want = new StringBuilder(), shown = new StringBuilder();
            for (int i = 0; i < steps.length(); i++) {
                JSONObject step = steps.getJSONObject(i), wind = step.getJSONObject("wind");
                if (!format("yyyy-MM-dd", step.getLong("dt")).equals(dates.get(tab)))
                    continue;
                // The tab label is checked once per tab, against the first step that falls on its
                // date.
                if (want.length() == 0)
                    assertEquals(format("EEE\n dd", step.getLong("dt")), text(a.getWindow().getDecorView(), id("windFinder_day" + (tab + 1) + "_tv")));
                // Meters per second become km/h with one decimal: speed times 36, rounded, then
                // divided by 10, so 5.0 m/s gives 180 and "18.0". The direction prints as a
                // double, so 200 becomes "200.0". The rows' joined texts must match this string
                // exactly, newlines included.
                want.append(format("HH:mm", step.getLong("dt"))).append('\n')
                        .append(Math.round(wind.getDouble("speed") * 36) / 10.0).append(" km\n")
                        .append((double) wind.getInt("deg")).append('\n');
            }
            for (int r = 0; r < list.getAdapter().getCount(); r++)
                shown.append(texts(list.getAdapter().getView(r, null, list)));
            assertEquals(want.toString(), shown.toString());
        }
    }

    @Test
    public void stepsOnFiveDatesLeaveTheSixthTabAndBarEmpty() throws Exception {
        // the device's midnight falls on the first 3-hour step, so the 40 steps cover five dates
        long first = (System.currentTimeMillis() / 1000 / 10800 + 1) * 10800;
        TimeZone zone = TimeZone.getDefault();
        // The UTC hour h of first gives the offset (24 - h) % 24 that makes first fall at local
        // midnight. Offsets over 12 wrap negative: h = 12 gives GMT+12:00, and h = 3 gives 21, so
        // -3, formatted by %+03d as "GMT-03:00".
        long hours = (24 - first % 86400 / 3600) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", hours > 12 ? hours - 24 : hours)));
        try {
            MainActivity main = home(true);
            // With the first step at midnight, the steps fit inside five whole local days, so
            // exactly five dates must appear.
            assertEquals(5, dates(new JSONObject(Globals.fiveDaysWeatherJson).getJSONArray("list")).size());
            tap(main, R.id.home_img_wind_tv);
            WindFinderActivity wind = launch(WindFinderActivity.class, nextStarted());
            // Tab 5 carries the date four days after the first step.
            assertEquals(format("EEE\n dd", first + 4 * 86400), text(wind.getWindow().getDecorView(), R.id.windFinder_day5_tv));
            tap(wind, R.id.windFinder_day6_tv);
            // The unused sixth tab keeps its "Day 6" label and lists no rows.
            assertEquals("Day 6", text(wind.getWindow().getDecorView(), R.id.windFinder_day6_tv));
            assertEquals(0, ((ListView) wind.findViewById(R.id.lv)).getAdapter().getCount());

            tap(main, R.id.home_img_city_tv);
            WeatherForecastingActivity forecast = launch(WeatherForecastingActivity.class, nextStarted());
            assertEquals(format("MMM dd", first + 4 * 86400), text(forecast.findViewById(R.id.bar_5), R.id.bar_singleItem_dayMonthly_tv));
            // The sixth forecast bar has no date, so its month-day label is empty.
            assertEquals("", text(forecast.findViewById(R.id.bar_6), R.id.bar_singleItem_dayMonthly_tv));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
