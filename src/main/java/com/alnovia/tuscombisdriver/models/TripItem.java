package com.alnovia.tuscombisdriver.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A trip as the server sends it. toString and fromString use the server's keys, so a trip stored
 * as its toString reads back unchanged, and fromString("") gives null (no trip selected).
 */
public class TripItem {
    @SerializedName("id")
    private String id;
    @SerializedName("company_id")
    private String companyId;
    @SerializedName("title")
    private String title;
    @SerializedName("hours")
    private String hours;
    @SerializedName("tripeveryday_id")
    private String tripEverydayId;

    public static TripItem fromString(String json) {
        return new Gson().fromJson(json, TripItem.class);
    }

    public String getId() {
        return id;
    }

    public String getCompany_id() {
        return companyId;
    }

    public String getTripEverydatyId() {
        return tripEverydayId;
    }

    public String getTitle() {
        return title;
    }

    public String getHours() {
        return hours;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
