/*
 * Carries one divers' report from parsed server data to its list row, filled through setters and
 * read back through getters. Text values such as wind speed and coordinates stay strings as given,
 * so nothing is parsed here. The condition id is an int that stays 0 until set.
 */
package com.melderel.hepca.objects;

/**
 * One divers' report. The dangerous condition id picks the row's warning level (1 to 3).
 */
public class DiversReport {
    private String id;
    private String username;
    private String windSpeed;
    private String description;
    private int dangCondId;
    private String latitude;
    private String longitude;

    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDangCondId(int dangCondId) {
        this.dangCondId = dangCondId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getUsername() {
        return username;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public String getDescription() {
        return description;
    }

    public int getDangCondId() {
        return dangCondId;
    }
}
