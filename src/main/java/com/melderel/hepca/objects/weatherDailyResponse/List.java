package com.melderel.hepca.objects.weatherDailyResponse;

/**
 * One day of the daily forecast, as Gson reads it from an element of the response's "list".
 */
public class List {
    private long dt;
    private Temp temp;
    private int humidity;
    private java.util.List<Weather> weather;

    /** The forecast's day: the JSON "dt" is in seconds, this returns milliseconds for Date. */
    public long getDt() {
        return dt * 1000L;
    }

    public Temp getTemp() {
        return temp;
    }

    public int getHumidity() {
        return humidity;
    }

    public java.util.List<Weather> getWeather() {
        return weather;
    }
}
