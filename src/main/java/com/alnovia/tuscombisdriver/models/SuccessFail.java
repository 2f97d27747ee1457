/*
 * Holds a mutable success flag and message, both set at construction.
 */
package com.alnovia.tuscombisdriver.models;

public class SuccessFail {
    public boolean status;
    public String message;
    public SuccessFail(boolean status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }


}
