/*
 * Each getInstance builds a fresh object whose final fields hold full endpoint URLs, each made by
 * appending a fixed path name to the base. An instance never changes afterwards, so code that
 * keeps one keeps the old server after a switch; fetching a new one per request avoids that.
 */
package com.alnovia.tuscombisdriver.network;

import com.alnovia.tuscombisdriver.AppController;
import com.alnovia.tuscombisdriver.utils.Preference;

/**
 * The server's endpoint URLs. The base URL is the global "server" preference (set by the profile
 * screen's test/production switch), read again on every getInstance(), so a change applies to the
 * next request.
 */
public class ServerConstants {
    /**
     * Fallback used when no "server" value is stored, for example on a first run.
     */
    private static final String PRODUCTION_SERVER = "https://driverapp.example/restapi/Api/";

    public final String LOGIN;
    public final String FORGET_PASSWORD;
    public final String CHANGE_PASSWORD;
    public final String GET_TRIPS;
    public final String GET_DAYS;
    public final String SEAT_COUNT;
    public final String GET_STOPS;
    public final String GET_ALL_STOP_PASSENGERS;
    public final String ADD_PASSENGER;
    public final String MATCH_QR;
    public final String DELETE_STOP_PASSENGERS;
    public final String OFFLINE_PAPERS;
    public final String OFFLINE_PASSENGERS;
    public final String SYNC_OFFLINE;
    public final String UPDATE_DRIVER_LOCATION;
    public final String UPDATE_TOKEN;
    public final String COMPANY_PERMISSIONS;

    /**
     * Plain concatenation adds no separator, so the base must end with a slash: the default base
     * followed by "login" forms LOGIN, while a base without the slash would fuse its last segment
     * with every path name.
     */
    private ServerConstants(String base) {
        LOGIN = base + "login";
        FORGET_PASSWORD = base + "forgetPassword";
        CHANGE_PASSWORD = base + "changePassword";
        GET_TRIPS = base + "driverTrips";
        GET_DAYS = base + "tripEveryday";
        SEAT_COUNT = base + "seatCount";
        GET_STOPS = base + "tripStops";
        GET_ALL_STOP_PASSENGERS = base + "stopPassengers";
        ADD_PASSENGER = base + "addPassenger";
        MATCH_QR = base + "matchQr";
        DELETE_STOP_PASSENGERS = base + "deleteStopPassenger";
        OFFLINE_PAPERS = base + "offlinePapers";
        OFFLINE_PASSENGERS = base + "offlinePassengers";
        SYNC_OFFLINE = base + "syncOffline";
        UPDATE_DRIVER_LOCATION = base + "updateDriverLocation";
        UPDATE_TOKEN = base + "updateToken";
        COMPANY_PERMISSIONS = base + "companyPermissions";
    }

    public static ServerConstants getInstance() {
        // Reads the global store, which survives logout, so a test-server choice stays in force
        // after the driver logs out and a new one logs in.
        return new ServerConstants(Preference.getGlobalInstance().getValue(AppController.getInstance(), "server", PRODUCTION_SERVER));
    }
}
