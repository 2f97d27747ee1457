/*
 * Preference keys for the stored trip and driver, and the three scanning modes.
 */
package com.alnovia.tuscombisdriver;

public interface KeyConstants {
    String TRIP = "trip";
    String SELECTED = "selected";
    String DRIVER = "driver";

    int SCANNING_PAPER = 0;
    int SCANNING_QR = 1;
    int SCANNING_CASH = 2;
}
