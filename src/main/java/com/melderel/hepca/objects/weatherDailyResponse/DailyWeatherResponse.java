package com.melderel.hepca.objects.weatherDailyResponse;

/**
 * Gson model of OpenWeatherMap's daily forecast (/data/2.5/forecast/daily); only the day entries
 * are kept.
 */
public class DailyWeatherResponse {
    // Named "list" as in the JSON; its elements are this package's List class.
    private java.util.List<List> list;

    public java.util.List<List> getList() {
        return list;
    }
}
