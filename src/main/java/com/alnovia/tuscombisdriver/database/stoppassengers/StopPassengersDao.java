/*
 * Room data-access interface for StopPassengers. Rows are soft-deleted by setting delflag=1, and
 * most reads and counter updates skip those rows. Every update that changes passenger state also
 * sets is_sync=1.
 */
package com.alnovia.tuscombisdriver.database.stoppassengers;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StopPassengersDao {
    @Query("SELECT * FROM StopPassengers where delflag=0")
    List<StopPassengers> getAll();

    /**
     * Only rows already marked is_sync=1 and is_cash=1 that are not soft-deleted.
     */
    @Query("SELECT * FROM StopPassengers where is_sync=1 and is_cash=1 and delflag=0")
    List<StopPassengers> getSyncCashPassengersAsync();

    /**
     * Returns soft-deleted rows that deleteSpecific flagged, since that update sets both delflag=1
     * and is_sync=1.
     */
    @Query("SELECT * FROM StopPassengers where is_sync=1 and delflag=1")
    List<StopPassengers> getDeletedPassengersAsync();

    /**
     * Counts every matching row, including soft-deleted ones. A count of 0 reads as false and any
     * higher count as true.
     */
    @Query("SELECT COUNT(*) From StopPassengers where passenger_id=:passengerId")
    boolean isValidPassengerId(Integer passengerId);

    @Insert
    void insertAll(StopPassengers... stopPassengers);

    @Delete
    void delete(StopPassengers stopPassenger);

    @Query("Update StopPassengers set is_active=1,is_sync=1 where passenger_id=:id")
    void acceptQrPassenger(int id);

    @Query("Update StopPassengers set is_active=1,is_sync=1 where stop_passenger_id=:stopPassengerId")
    void acceptPassenger(int stopPassengerId);

    /**
     * Targets only rows with passenger_id -1. The decrement has no floor, so a counter of 0
     * becomes -1.
     */
    @Query("UPDATE StopPassengers SET counter = counter - 1, is_sync=1 WHERE passenger_id =-1 and delflag=0")
    void decrementQrByOne();

    @Query("UPDATE StopPassengers SET counter = counter - 1, is_sync=1 WHERE passenger_id =0 and delflag=0")
    void decrementCashByOne();

    @Query("UPDATE StopPassengers SET counter = counter + 1, is_sync=1 WHERE passenger_id =-1 and delflag=0")
    void incrementQrByOne();

    @Query("UPDATE StopPassengers SET counter = counter + 1, is_sync=1 WHERE passenger_id =0 and delflag=0")
    void incrementCashByOne();

    /**
     * is_active is an Integer column read as a Boolean, where non-zero is true. Deleted rows
     * (delflag=1) are skipped, and no matching row returns null.
     */
    @Query("Select is_active from StopPassengers where passenger_id=:passengerId and delflag=0 limit 1")
    Boolean getStopPassengerIsActive(Integer passengerId);

    @Query("Select * from StopPassengers where passenger_id=:passengerId and delflag=0 limit 1")
    StopPassengers getStopPassengerByPassengerId(Integer passengerId);

    /**
     * Hard delete of every row, including soft-deleted ones, unlike deleteSpecific.
     */
    @Query("DELETE FROM StopPassengers")
    void deleteAll();

    /**
     * Soft delete: the rows stay in the table, drop out of delflag=0 queries, and appear in
     * getDeletedPassengersAsync.
     */
    @Query("UPDATE StopPassengers set delflag=1,is_sync=1 where passenger_id=:passengerId")
    void deleteSpecific(int passengerId);
}
