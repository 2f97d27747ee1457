package com.alnovia.tuscombisdriver.database.passenger;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.alnovia.tuscombisdriver.models.PassengerOffline;

import java.util.List;

@Dao
public interface PassengerOfflineDao {
    /**
     * Rows changed offline, marked by decrementPassengerTripsByOne.
     */
    @Query("SELECT * FROM PassengerOffline where is_sync=1")
    List<PassengerOffline> getPassengersAsync();

    @Query("SELECT COUNT(*) From PassengerOffline where passenger_id=:passengerId")
    boolean isValidPassengerId(int passengerId);

    /**
     * True when the passenger list has been downloaded, that is when the table has any row.
     */
    @Query("SELECT COUNT(*) From PassengerOffline")
    boolean isPassengerOfflineDataAvailable();

    @Query("SELECT COUNT(*) From PassengerOffline where passenger_id=:passengerId AND available_trips>0")
    boolean isEnoughTripsInPassengerAccount(int passengerId);

    /**
     * Gives null when no row matches.
     */
    @Query("SELECT * from PassengerOffline WHERE passenger_id = :passengerId limit 1")
    PassengerOffline getPassengerInfo(int passengerId);

    /**
     * The guard keeps the count from dropping below zero. Setting is_sync=1 makes
     * getPassengersAsync return the row.
     */
    @Query("UPDATE PassengerOffline SET available_trips = available_trips - 1, is_sync=1 WHERE passenger_id = :passengerId and available_trips > 0")
    void decrementPassengerTripsByOne(int passengerId);

    @Insert
    void insertAll(PassengerOffline... passengerOffline);

    @Query("DELETE FROM PassengerOffline")
    void deleteAll();
}
