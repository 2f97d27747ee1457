/*
 * Collects the data gathered offline and turns it into one JSON payload through toString. That
 * data is QR passengers, cash and deleted StopPassengers, QR and paper scan statuses, and papers.
 * Each list goes under its own key, and the Expose-only Gson also filters the nested objects, so
 * only their @Expose fields reach the JSON.
 */
package com.alnovia.tuscombisdriver.models;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alnovia.tuscombisdriver.database.stoppassengers.StopPassengers;

import java.util.List;

public class SyncOfflineData {

    /**
     * Written as "qr", and through the Expose filter each PassengerOffline contributes only its
     * passenger_id.
     */
    @Expose
    @SerializedName("qr")
    List<PassengerOffline> qrPassengers;



    @Expose
    @SerializedName("cash")
    List<StopPassengers> cashPassengers;

    /**
     * Also uses OfflineScanStatus, the same type as paperScanStatuses, so the two lists are told
     * apart only by their keys "qr_statuses" and "paper_statuses".
     */
    @Expose
    @SerializedName("qr_statuses")
    List<OfflineScanStatus> qrScanStatuses;


    @Expose
    @SerializedName("paper_statuses")
    List<OfflineScanStatus> paperScanStatuses;

    /**
     * Each PaperOffline is written with only "id" (its paper_id), "qr_trip_count" and
     * "cash_trip_count". Its row key, company_id, hash_code and sync are dropped.
     */
    @Expose
    @SerializedName("paper")
    List<PaperOffline> papers;



    @Expose
    @SerializedName("deleted")
    List<StopPassengers> deletedPassengers;



    public SyncOfflineData() {
    }

    public List<StopPassengers> getCashPassengers() {
        return cashPassengers;
    }




    public List<StopPassengers> getDeletedPassengers() {
        return deletedPassengers;
    }

    public List<OfflineScanStatus> getPaperScanStatuses() {
        return paperScanStatuses;
    }

    public List<PaperOffline> getPapers() {
        return papers;
    }

    public List<PassengerOffline> getQrPassengers() {
        return qrPassengers;
    }

    public List<OfflineScanStatus> getQrScanStatuses() {
        return qrScanStatuses;
    }

    public void setCashPassengers(List<StopPassengers> cashPassengers) {
        this.cashPassengers = cashPassengers;
    }



    public void setDeletedPassengers(List<StopPassengers> deletedPassengers) {
        this.deletedPassengers = deletedPassengers;
    }

    public void setPaperScanStatuses(List<OfflineScanStatus> paperScanStatuses) {
        this.paperScanStatuses = paperScanStatuses;
    }

    public void setPapers(List<PaperOffline> papers) {
        this.papers = papers;
    }

    public void setQrPassengers(List<PassengerOffline> qrPassengers) {
        this.qrPassengers = qrPassengers;
    }

    public void setQrScanStatuses(List<OfflineScanStatus> qrScanStatuses) {
        this.qrScanStatuses = qrScanStatuses;
    }


    @NonNull
    @Override
    public String toString() {
        // excludeFieldsWithoutExposeAnnotation applies at every nesting level. A list that was
        // never set is null, and Gson leaves null fields out by default, so that key does not
        // appear in the output at all.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(this);
    }


}
