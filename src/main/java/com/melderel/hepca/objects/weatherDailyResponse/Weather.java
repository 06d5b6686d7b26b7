package com.melderel.hepca.objects.weatherDailyResponse;

/**
 * One element of a daily entry's "weather" array, e.g. main "Clouds", description "few clouds".
 */
public class Weather {
    private String main;
    private String description;

    public String getMain() {
        return main;
    }

    public String getDescription() {
        return description;
    }
}
