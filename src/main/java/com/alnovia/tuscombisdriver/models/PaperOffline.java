/*
 * Describes a paper record as a Room row with its QR and cash trip counts. It also arrives from
 * the server in PaperOfflineApi's unusedPapers list. The server's id is kept in paper_id, while
 * the row key id is generated locally, so the two numbers are unrelated.
 */
package com.alnovia.tuscombisdriver.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "PaperOffline")
public class PaperOffline {

    @Expose
    @SerializedName("id")
    @ColumnInfo(name = "paper_id")
    private Integer paperId;

    @Expose
    @SerializedName("qr_trip_count")
    @ColumnInfo(name ="qr_trip_count")
    private Integer qrTripCount;

    @Expose
    @SerializedName("cash_trip_count")
    @ColumnInfo(name ="cash_trip_count")
    private Integer cashTripCount;




    @SerializedName("company_id")
    @ColumnInfo(name ="company_id")
    private Integer companyId;


    @SerializedName("hash_code")
    @ColumnInfo(name ="hash_code")
    private String hashCode;


    @PrimaryKey (autoGenerate = true)
    @SerializedName("_id")
    public Integer id;
    /**
     * New rows start unsynced, and setSync is the only thing that changes this flag.
     */
    @ColumnInfo(name ="is_sync")
    public Boolean sync=false;

    public Integer getCashTripCount() {
        return cashTripCount;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public String getHashCode() {
        return hashCode;
    }

    public Integer getId() {
        return id;
    }

    public Integer getPaperId() {
        return paperId;
    }
    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }
    public Integer getQrTripCount() {
        return qrTripCount;
    }

    public Boolean getSync() {
        return sync;
    }

    public void setCashTripCount(Integer cashTripCount) {
        this.cashTripCount = cashTripCount;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }



    public void setId(Integer id) {
        this.id = id;
    }

    public void setPaperId(Integer paperId) {
        this.paperId = paperId;
    }

    public void setQrTripCount(Integer qrTripCount) {
        this.qrTripCount = qrTripCount;
    }

    public void setSync(Boolean sync) {
        this.sync = sync;
    }

}
