/*
 * Describes one day's run of a trip. parseJSON fills twelve fields from JSON keys of the same
 * names. Every value, including counts, seat numbers and ids, is kept as a String, so numeric use
 * needs parsing.
 */
package com.alnovia.tuscombisdriver.models;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class TripEverydayItem {
    /**
     * Seat numbers and counts are kept as text. For example, busySeats "12" and totalseats "40"
     * must be parsed before computing the 28 free seats.
     */
    public String busySeats;
    public String cash_count;
    public String company_id;
    public String date;
    public String delay;
    public String driver_id;
    public String hours;
    public String id;
    public String qr_count;
    public String status;
    public String totalseats;
    public String trip_id;

    public TripEverydayItem() {
    }


    /**
     * The keys are read in a fixed order, and the first missing one stops parsing. Its exception
     * is recorded as a non-fatal Crashlytics report and the partly filled item is returned. For
     * example, if "delay" is missing, busySeats through company_id are set, while delay, hours,
     * driver_id, trip_id and status stay null. Android's getString returns numbers as text, so a
     * JSON value 5 becomes "5".
     */
    public static  TripEverydayItem parseJSON(String jsonString) {
        TripEverydayItem everydayItem = new TripEverydayItem();
        try {
            JSONObject obj = new JSONObject(jsonString);

            everydayItem.setBusySeats(obj.getString("busySeats"));
            everydayItem.setCash_count(obj.getString("cash_count"));
            everydayItem.setQr_count(obj.getString("qr_count"));
            everydayItem.setTotalseats(obj.getString("totalseats"));
            everydayItem.setId(obj.getString("id"));
            everydayItem.setDate(obj.getString("date"));
            everydayItem.setCompany_id(obj.getString("company_id"));
            everydayItem.setDelay(obj.getString("delay"));
            everydayItem.setHours(obj.getString("hours"));
            everydayItem.setDriver_id(obj.getString("driver_id"));
            everydayItem.setTrip_id(obj.getString("trip_id"));
            everydayItem.setStatus(obj.getString("status"));

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return everydayItem;
    }

    public String getBusySeats() {
        return busySeats;
    }

    public String getCash_count() {
        return cash_count;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getDate() {
        return date;
    }

    public String getDelay() {
        return delay;
    }

    public String getDriver_id() {
        return driver_id;
    }
    public String getHours() {
        return hours;
    }

    public String getId() {
        return id;
    }

    public String getQr_count() {
        return qr_count;
    }
    public String getStatus() {
        return status;
    }

    public String getTotalseats() {
        return totalseats;
    }
    public String getTrip_id() {
        return trip_id;
    }

    public void setBusySeats(String busySeats) {
        this.busySeats = busySeats;
    }

    public void setCash_count(String cash_count) {
        this.cash_count = cash_count;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }


    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQr_count(String qr_count) {
        this.qr_count = qr_count;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalseats(String totalseats) {
        this.totalseats = totalseats;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }



}
