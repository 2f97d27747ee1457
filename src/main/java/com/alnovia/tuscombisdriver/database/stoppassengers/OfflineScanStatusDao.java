/*
 * Room data-access interface for the OfflineScanStatus table. Two reads return unsynced rows split
 * by the is_paper flag, and the other methods insert or delete rows.
 */
package com.alnovia.tuscombisdriver.database.stoppassengers;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.alnovia.tuscombisdriver.models.OfflineScanStatus;

import java.util.List;

@Dao
public interface OfflineScanStatusDao {
    /**
     * Both reads need is_sync=0. This one takes is_paper=0 and getAllPapers takes is_paper=1, so a
     * row whose is_paper is NULL appears in neither list.
     */
    @Query("SELECT * FROM OfflineScanStatus where is_sync=0 AND is_paper=0")
    List<OfflineScanStatus> getAllPassengers();

    @Query("SELECT * FROM OfflineScanStatus where is_sync=0 AND is_paper=1")
    List<OfflineScanStatus> getAllPapers();

    @Insert
    void insertAll(OfflineScanStatus... offlineScanStatus);

    @Delete
    void delete(OfflineScanStatus offlineScanStatus);

    @Query("DELETE FROM OfflineScanStatus")
    void deleteAll();
}
