/*
 * Holds one buoy record: the ids of the buoy, its area and its reef, a date, coordinates kept as
 * text, English and Arabic descriptions, a status as both text and number, and a report decision
 * string. Each field is filled through its own setter and read back through a getter. Only the
 * date getter changes what it returns.
 */
package com.melderel.hepca.objects;

public class Buoy {
    private int id;
    private int areaId;
    private int reefId;
    private String date;
    /**
     * Coordinates are stored and returned as given, with no parsing or range check.
     */
    private String latitude;
    private String longitude;
    private String reportDescision;


    private String descriptionEn;
    private String descriptionAr;
    /**
     * The text and numeric status are set separately, and nothing keeps them matching each other.
     */
    private String statusStr;
    private int statusId;

    public String getReportDescision() {
        return reportDescision;
    }

    public void setReportDescision(String reportDescision) {
        this.reportDescision = reportDescision;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setReefId(int reefId) {
        this.reefId = reefId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public void setDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public int getId() {
        return id;
    }

    public int getAreaId() {
        return areaId;
    }

    public int getReefId() {
        return reefId;
    }

    public String getDate() {
        // Returns the text before the first "T", so "yyyy-MM-ddTHH:mm:ss" gives "yyyy-MM-dd". Text
        // with no "T" comes back whole, and a null date throws NullPointerException.
        return date.split("T")[0];
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public String getDescriptionAr() {
        return descriptionAr;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public int getStatusId() {
        return statusId;
    }
}
