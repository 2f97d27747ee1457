/*
 * Gson model of the passenger download reply, holding a status flag, a message and a list of
 * PassengerOffline rows. Gson runs the field initializers first, so a reply missing "status" reads
 * as false and one missing "response" leaves the list null.
 */
package com.alnovia.tuscombisdriver.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PassengerOfflineApi {

    @SerializedName("status")
    private boolean status=false;

    @SerializedName("message")
    private String message;
    /**
     * Null unless the reply has "response" or setResponse is called, so code that iterates over it
     * must handle null.
     */
    @SerializedName("response")
    private List<PassengerOffline>  response = null;

    public PassengerOfflineApi() {
    }

    public String getMessage() {
        return message;
    }

    public List<PassengerOffline> getResponse() {
        return response;
    }

    public boolean isStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse(List<PassengerOffline> response) {
        this.response = response;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
