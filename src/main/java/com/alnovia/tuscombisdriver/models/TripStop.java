package com.alnovia.tuscombisdriver.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A stop of the selected trip, read from one item of the server's stop list.
 */
public class TripStop {
    @SerializedName("id")
    private String id;
    @SerializedName("lat")
    private String lat;
    @SerializedName("lng")
    private String lng;

    public static TripStop fromString(String json) {
        return new Gson().fromJson(json, TripStop.class);
    }

    public String getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
