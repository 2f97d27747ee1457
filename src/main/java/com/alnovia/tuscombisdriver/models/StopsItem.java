/*
 * Describes one stop on a route by its title, hours, id, passenger count and an OrderStatus.
 * Instances come from API JSON through parseJSON, from the display constructor, or from a parcel.
 * The parcel carries the four strings but not status, so after a round trip through a parcel,
 * status is null.
 */
package com.alnovia.tuscombisdriver.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnovia.tuscombisdriver.stops.OrderStatus;

import kotlinx.android.parcel.Parcelize;

import org.json.JSONException;
import org.json.JSONObject;

@Parcelize
public class StopsItem implements Parcelable {
    public String hours;
    public String title;
    public OrderStatus status;
    public String passengerCount;

    public String id;
    /**
     * Android rebuilds items through the Parcel constructor here. newArray returns an array of
     * null slots.
     */
    public static final Creator<StopsItem> CREATOR = new Creator<StopsItem>() {
        @Override
        public StopsItem createFromParcel(Parcel in) {
            return new StopsItem(in);
        }

        @Override
        public StopsItem[] newArray(int size) {
            return new StopsItem[size];
        }
    };

    /**
     * Key "stoptitle" goes to title, while "hours" and "id" keep their names. status and
     * passengerCount are never set here. On a JSONException, the error is recorded as a non-fatal
     * Crashlytics report and the partly filled item is returned, so a missing "id" leaves only
     * title and hours set.
     */
    public static StopsItem parseJSON(String jsonString) {
        StopsItem stopsItem = new StopsItem();
        try {
            JSONObject obj = new JSONObject(jsonString);

            stopsItem.setHours(obj.getString("hours"));
            stopsItem.setTitle(obj.getString("stoptitle"));
            stopsItem.setId(obj.getString("id"));


        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return stopsItem;
    }






    /**
     * Writes title, hours, id, passengerCount in the order the Parcel constructor reads them.
     * status is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(hours);
        dest.writeString(id);
        dest.writeString(passengerCount);
    }


    /**
     * The time argument is stored in hours, and id is left null by this constructor.
     */
    public StopsItem(String title, String time, OrderStatus status, String passengerCount) {

        this.title = title;
        this.hours = time;

        this.status = status;
        this.passengerCount = passengerCount;
    }


    public StopsItem() {


    }

    /**
     * The order must mirror writeToParcel, and status stays null here.
     */
    public StopsItem(Parcel in) {
        title = in.readString();
        hours = in.readString();
        id = in.readString();
        passengerCount = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * getDate and setDate alias hours, and getMessage and setMessage alias title. Writing through
     * either name changes both.
     */
    public String getDate() {
        return hours;
    }

    public String getHours() {
        return hours;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return title;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getPassengerCount() {
        return passengerCount;
    }

    public void setMessage(String message) {
        this.title = message;
    }

    public void setDate(String date) {
        this.hours = date;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPassengerCount(String passengerCount) {
        this.passengerCount = passengerCount;
    }

}
