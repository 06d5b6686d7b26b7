/*
 * One weather reading, current or forecast, filled through setters and read by the screens.
 * Setters store raw values and conversion happens only in the getters, so setting an already
 * converted value would convert it twice. The other getters return their values unchanged.
 */
package com.melderel.hepca.objects;

/**
 * One weather reading. The temperatures are stored as OpenWeatherMap sends them, in Kelvin, and the
 * wind speed in m/s; the getters give Celsius and km/h, rounded to one decimal.
 */
public class Weather {
    private double currTemp;
    private double minTemp;
    private double maxTemp;
    private double pressure;
    private int humidity;
    private String description;
    private String icon;
    private int cloud;
    private double windSpeed;
    private double windDegree;
    private String dateStr;
    private String timeStr;

    public void setCurrTemp(double currTemp) {
        this.currTemp = currTemp;
    }

    public void setMinTemp(double minTemp) {
        this.minTemp = minTemp;
    }

    public void setMaxTemp(double maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCloud(int cloud) {
        this.cloud = cloud;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setWindDegree(double windDegree) {
        this.windDegree = windDegree;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    /** Kelvin to Celsius, e.g. 300.65 gives 27.5. */
    public double getCurrTemp() {
        // Multiplying by 10, rounding to a long and dividing by 10.0 keeps one decimal; dividing
        // the long by 10 instead would drop it.
        return Math.round((currTemp - 273.15) * 10) / 10.0;
    }

    public int getHumidity() {
        return humidity;
    }

    public String getDescription() {
        return description;
    }

    /** m/s to km/h, e.g. 5 gives 18.0. */
    public double getWindSpeed() {
        // Times 36 then divided by 10.0 is ×3.6 with one-decimal rounding in a single step, e.g.
        // 4.17 gives 150.12, rounds to 150, then 15.0.
        return Math.round(windSpeed * 36) / 10.0;
    }

    /**
     * Returned in degrees unchanged, unlike the temperature and speed.
     */
    public double getWindDegree() {
        return windDegree;
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getTimeStr() {
        return timeStr;
    }
}
