/*
 * Declares Room queries over the PaperOffline table, keyed by hash_code. It covers lookups that
 * return a row or a yes/no answer, and guarded decrements of the cash and QR trip counts that also
 * set is_sync to 1. It also has bulk insert and delete, and a read of every row whose is_sync is
 * 1. Rows changed by a decrement are therefore the ones later returned for syncing.
 */
package com.alnovia.tuscombisdriver.database.paper;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.alnovia.tuscombisdriver.models.PaperOffline;

import java.util.List;

@Dao
public interface PaperOfflineDao {
    @Query("SELECT * from PaperOffline WHERE hash_code = :paperHash limit 1")
    PaperOffline getPaperIdFromHash(String paperHash);

    /**
     * Room maps the count to a boolean, so the answer is true when at least one row has this hash.
     */
    @Query("SELECT COUNT(*) From PaperOffline where hash_code=:hashCode")
    boolean isValidQR(String hashCode);

    @Query("SELECT cash_trip_count From PaperOffline where hash_code=:paperHash")
    boolean isEnoughCashInPaper(String paperHash);

    @Query("SELECT qr_trip_count From PaperOffline where hash_code=:paperHash")
    boolean isEnoughQrInPaper(String paperHash);

    @Query("SELECT COUNT(*) From PaperOffline where hash_code=:paperQrId AND (cash_trip_count>0 OR qr_trip_count>0)")
    boolean isEnoughTripsInPaper(String paperQrId);

    @Query("UPDATE PaperOffline SET cash_trip_count = cash_trip_count - 1, is_sync=1 WHERE hash_code = :paperHash and cash_trip_count > 0")
    void decrementCashByOne(String paperHash);

    @Query("UPDATE PaperOffline SET qr_trip_count = qr_trip_count - 1, is_sync=1 WHERE hash_code = :paperHash and qr_trip_count > 0")
    void decrementQrByOne(String paperHash);

    @Insert
    void insertAll(PaperOffline... paperOffline);

    @Delete
    void delete(PaperOffline paperOffline);

    @Query("DELETE FROM PaperOffline")
    void deleteAll();

    @Query("SELECT * FROM PaperOffline where is_sync=1")
    List<PaperOffline> getPaperToSync();

}
