/*
 * Stores a passenger as a Room row with a generated local key and a sync flag. The same objects
 * are parsed from PassengerOfflineApi.response and sent in SyncOfflineData's "qr" list. Columns
 * and JSON keys share the same names, but only passenger_id carries @Expose, so an Expose-only
 * Gson writes nothing else.
 */
package com.alnovia.tuscombisdriver.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "PassengerOffline")
public class PassengerOffline {

    @Expose
    @SerializedName("passenger_id")
    @ColumnInfo(name = "passenger_id")
    private Integer passengerId;


    @SerializedName("passenger_code")
    @ColumnInfo(name ="passenger_code")
    private String passengerCode;

    @SerializedName("firstname")
    @ColumnInfo(name ="firstname")
    private String firstname;

    @SerializedName("lastname")
    @ColumnInfo(name ="lastname")
    private String lastname;

    /**
     * Kept as Integer here, whereas Passenger stores ptype as a String, so moving values between
     * the two needs a conversion.
     */
    @SerializedName("ptype")
    @ColumnInfo(name ="ptype")
    private Integer ptype;

    @SerializedName("available_trips")
    @ColumnInfo(name ="available_trips")
    private Integer availableTrips;

    /**
     * The local row key, null until Room inserts the row. It is unrelated to the server's
     * passenger_id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name="_id")
    public Integer id;

    @ColumnInfo(name ="is_sync")
    public Boolean sync=false;

    public Integer getAvailableTrips() {
        return availableTrips;
    }

    public String getFirstname() {
        return firstname;
    }

    public Integer getId() {
        return id;
    }

    public String getLastname() {
        return lastname;
    }

    public String getPassengerCode() {
        return passengerCode;
    }

    public Integer getPassengerId() {
        return passengerId;
    }

    public Integer getPtype() {
        return ptype;
    }

    public Boolean getSync() {
        return sync;
    }

    public void setAvailableTrips(Integer availableTrips) {
        this.availableTrips = availableTrips;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setPassengerCode(String passengerCode) {
        this.passengerCode = passengerCode;
    }

    public void setPassengerId(Integer passengerId) {
        this.passengerId = passengerId;
    }

    public void setPtype(Integer ptype) {
        this.ptype = ptype;
    }

    public void setSync(Boolean sync) {
        this.sync = sync;
    }
}
