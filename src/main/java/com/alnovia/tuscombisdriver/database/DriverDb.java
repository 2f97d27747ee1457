/*
 * Keeps one Room database for the app, holding four entity tables at schema version 2, with one
 * DAO accessor per table. getInstance builds it on the first call, from the AppController context
 * and under the file name driver-database.sqlite, and returns that same object on every later
 * call.
 */
package com.alnovia.tuscombisdriver.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.alnovia.tuscombisdriver.AppController;
import com.alnovia.tuscombisdriver.database.paper.PaperOfflineDao;
import com.alnovia.tuscombisdriver.database.passenger.PassengerOfflineDao;
import com.alnovia.tuscombisdriver.database.stoppassengers.OfflineScanStatusDao;
import com.alnovia.tuscombisdriver.database.stoppassengers.StopPassengers;
import com.alnovia.tuscombisdriver.database.stoppassengers.StopPassengersDao;
import com.alnovia.tuscombisdriver.models.OfflineScanStatus;
import com.alnovia.tuscombisdriver.models.PaperOffline;
import com.alnovia.tuscombisdriver.models.PassengerOffline;

import java.util.Calendar;

@Database(entities = {PassengerOffline.class, PaperOffline.class, StopPassengers.class, OfflineScanStatus.class}, version = 2)
public abstract class DriverDb extends RoomDatabase {

    private static DriverDb INSTANCE;

    public static synchronized DriverDb getInstance() {

        if (INSTANCE == null) {
            // With fallbackToDestructiveMigration, a file found at another version with no
            // migration registered is dropped and rebuilt empty, so its offline rows are lost.
            INSTANCE = Room.databaseBuilder(AppController.getInstance(),
                    DriverDb.class, "driver-database.sqlite").fallbackToDestructiveMigration().build();
        }


        // This runs on every call, not only the first, so each database access sets
        // syncRequestTime to the current time in milliseconds unless ignoreRequestChange is set.
        if (!AppController.ignoreRequestChange) {
            AppController.syncRequestTime = Calendar.getInstance().getTimeInMillis();
        }
        return INSTANCE;
    }

    // Only the cached reference is cleared, so the next getInstance builds a new database object.
    public static void destroyInstance() {
        INSTANCE = null;
    }

    public abstract PassengerOfflineDao passengerOfflineDao();
    public abstract PaperOfflineDao paperOfflineDao();
    public abstract StopPassengersDao stopPassengersDao();
    public abstract OfflineScanStatusDao offlineScanStatusDao();
}
