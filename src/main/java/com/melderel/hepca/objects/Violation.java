/*
 * Holds one of the user's violation reports as parsed from the server. Both languages'
 * descriptions are kept so the caller picks one by language. Ids and the status id are ints that
 * stay 0 until set, while coordinates, the decision text and the date stay strings.
 */
package com.melderel.hepca.objects;

/**
 * One violation report of the user. The date is stored raw and only trimmed when read, as in Buoy.
 */
public class Violation {
    private int id;
    private int typeId;
    private String violationTypeName;
    /**
     * getDate splits this on "T", so it must be set before it is read; a null date throws
     * NullPointerException there.
     */
    private String date;
    /**
     * Kept as the text received; no number parsing or range check happens here.
     */
    private String latitude;
    private String longitude;
    private String descriptionEn;
    private String descriptionAr;
    private String reportDescision;
    private String statusStr;
    private int statusId;

    public void setId(int id) {
        this.id = id;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setViolationTypeName(String violationTypeName) {
        this.violationTypeName = violationTypeName;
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

    public void setReportDescision(String reportDescision) {
        this.reportDescision = reportDescision;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getViolationTypeName() {
        return violationTypeName;
    }

    public String getDate() {
        // "yyyy-MM-ddTHH:mm:ss" comes back as "yyyy-MM-dd"; a date without "T" comes back whole.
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

    public String getReportDescision() {
        return reportDescision;
    }

    public int getStatusId() {
        return statusId;
    }
}
