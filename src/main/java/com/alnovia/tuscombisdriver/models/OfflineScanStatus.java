/*
 * Stores the outcome of one scan as a Room row, keeping a message, a success flag, a paper flag
 * and a creation timestamp, with the timestamp column converted by DateConverter. Only id,
 * message, timestamp and success carry @Expose, so an Expose-only Gson, such as the one in
 * SyncOfflineData, leaves localId, paper and sync out of its JSON.
 */
package com.alnovia.tuscombisdriver.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alnovia.tuscombisdriver.database.DateConverter;

import java.util.Calendar;
import java.util.Date;

@Entity(tableName = "OfflineScanStatus")
@TypeConverters(DateConverter.class)
public class OfflineScanStatus {
    /**
     * Room treats a null boxed key as unset and assigns the next row id on insert, so this stays
     * null until the row is stored.
     */
    @PrimaryKey (autoGenerate = true)
    public Integer localId;

    @Expose
    @SerializedName("id")
    @ColumnInfo(name = "id")
    private String id;

    @Expose
    @SerializedName("message")
    @ColumnInfo(name = "message")
    private String message;

    @Expose
    @SerializedName("timestamp")
    @ColumnInfo(name = "timestamp")
    private Date timestamp;

    @Expose
    @SerializedName("is_success")
    @ColumnInfo(name ="is_success")
    private Boolean success;

    @ColumnInfo(name ="is_paper")
    public Boolean paper;

    @ColumnInfo(name ="is_sync")
    public Boolean sync=false;

    /**
     * Room has no other constructor to use, so it builds loaded rows through this one by matching
     * parameter names to fields. It then writes timestamp through setTimestamp, replacing the time
     * taken here with the stored time. For a new object, the timestamp is the device clock at
     * construction, not at insert.
     */
    public OfflineScanStatus(String message,Boolean success,Boolean paper,String id) {
        this.id = id;
        this.paper=paper;
        this.message = message;
        this.success = success;
        timestamp=Calendar.getInstance().getTime();
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getPaper() {
        return paper;
    }

    public Boolean getSuccess() {
        return success;
    }

    public Boolean getSync() {
        return sync;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Reads the local Room key localId, which is separate from the id string that is serialized as
     * "id".
     */
    public Integer get_id() {
        return localId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPaper(Boolean paper) {
        this.paper = paper;
    }

    public void setSync(Boolean sync) {
        this.sync = sync;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void set_id(Integer localId) {
        this.localId = localId;
    }
}
