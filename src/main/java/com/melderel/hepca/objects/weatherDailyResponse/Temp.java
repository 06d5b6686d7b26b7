package com.melderel.hepca.objects.weatherDailyResponse;

/**
 * The "temp" part of a daily forecast entry. The JSON holds Kelvin (no units are asked for); the
 * getters give whole degrees Celsius.
 */
public class Temp {
    private double day;

    /** Day temperature in Celsius, rounded, e.g. 296.15 gives 23. */
    public int getDay() {
        return (int) Math.round(day - 273.15);
    }

    /** Day temperature for display, e.g. "23°". */
    public String getDayStr() {
        return getDay() + "\u00B0";
    }
}
