/*
 * Holds passenger details filled in one of three ways: from API JSON by parseJSON, from Gson JSON
 * by fromString, or through the constructors. The JSON keys "id" and "uid" are stored crosswise,
 * in passengerID and id. toString and fromString both use Gson with the Java field names, so they
 * round-trip with each other but not with the raw API format.
 */
package com.alnovia.tuscombisdriver.models;

import android.os.Parcel;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class Passenger {

    public String firstName;
    public String lastName;
    public String passengerCode;
    public String driverId;
    public String passengerID;
    public String id;
    public String companyId;
    public String servicePriceId;
    public String ptype;
    public String email;

    public Passenger() {
    }

    /**
     * Unlike the other parseJSON methods, this one passes JSONException to the caller, so a
     * missing key returns no object at all. Crosswise mapping: "id" goes to passengerID and "uid"
     * goes to id. companyId, servicePriceId, ptype and driverId are left null.
     */
    public static Passenger parseJSON(String jsonString) throws JSONException {

        Passenger passenger = new Passenger();
        JSONObject obj = new JSONObject(jsonString);

        passenger.setFirstName(obj.getString("firstname"));
        passenger.setLastName(obj.getString("lastname"));
        passenger.setPassenger_code(obj.getString("passenger_code"));
        passenger.setPassengerID(obj.getString("id"));
        passenger.setId(obj.getString("uid"));
        passenger.setEmail(obj.getString("email"));


        return passenger;
    }


    /**
     * Parameter order is passengerID, then driverId, then id. Swapping adjacent string arguments
     * compiles without error but stores the wrong values.
     */
    public Passenger(String firstName, String lastName, String passengerCode, String passengerID, String driverId, String id) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.passengerCode = passengerCode;
        this.passengerID = passengerID;
        this.driverId = driverId;
        this.id = id;
    }


    /**
     * Reads six strings in the order firstName, lastName, passengerCode, driverId, passengerID,
     * id, with driverId before passengerID, unlike the constructor above. Whatever writes the
     * parcel must use this same order.
     */
    public Passenger(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        passengerCode = in.readString();
        driverId = in.readString();
        passengerID = in.readString();
        id = in.readString();

    }


    /**
     * Only keys that match Java field names are filled, such as "firstName" or "passengerCode".
     * API keys like "firstname" or "passenger_code" are ignored.
     */
    public static Passenger fromString(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Passenger.class);
    }

    public String getCompanyID() {
        return companyId;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPassengerID() {
        return passengerID;
    }

    public String getPassenger_code() {
        return passengerCode;
    }


    public String getPtype() {
        return ptype;
    }

    public String getServicePriceID() {
        return servicePriceId;
    }

    public void setCompanyID(String companyId) {
        this.companyId = companyId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPassengerID(String passengerID) {
        this.passengerID = passengerID;
    }

    public void setPassenger_code(String passengerCode) {
        this.passengerCode = passengerCode;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setServicePriceID(String servicePriceId) {
        this.servicePriceId = servicePriceId;
    }


    /**
     * Gson leaves out null fields by default. A passenger built by parseJSON therefore serializes
     * without companyId, servicePriceId, ptype and driverId.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
