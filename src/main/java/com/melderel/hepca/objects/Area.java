package com.melderel.hepca.objects;

import org.json.JSONArray;

/**
 * One sea area. Its reefs are kept as the server's JSON array of reef objects (each with an "Id").
 */
public class Area {
    private int id;
    private String nameEn;
    private JSONArray reefJsonArray;

    public void setId(int id) {
        this.id = id;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setReefJsonArray(JSONArray reefJsonArray) {
        this.reefJsonArray = reefJsonArray;
    }

    public String getNameEn() {
        return nameEn;
    }

    public JSONArray getReefJsonArray() {
        return reefJsonArray;
    }
}
