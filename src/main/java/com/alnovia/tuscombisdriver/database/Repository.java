/*
 * Repository runs every read and write of the local driver database through its own AsyncTask. The
 * database holds four tables, reached through DriverDb.getInstance(): offline passengers, offline
 * papers, stop passengers and offline scan statuses. Writes are started with execute() and not
 * awaited. Reads call execute().get(), which blocks the caller until the background query
 * finishes, and they return null or false if the wait is interrupted or the task throws. Walk-in
 * sales are counted in two special stop-passenger rows, passenger id 0 for cash and -1 for QR
 * tickets, which are created, incremented, decremented and removed here. The static flags
 * AppController.ignoreRequestChange and AppController.isReservationExist are written from inside
 * background tasks.
 */
package com.alnovia.tuscombisdriver.database;

import android.app.Activity;
import android.os.AsyncTask;

import com.alnovia.tuscombisdriver.AppController;
import com.alnovia.tuscombisdriver.database.stoppassengers.StopPassengers;
import com.alnovia.tuscombisdriver.models.OfflineScanStatus;
import com.alnovia.tuscombisdriver.models.PaperOffline;
import com.alnovia.tuscombisdriver.models.PaperOfflineApi;
import com.alnovia.tuscombisdriver.models.PassengerOffline;
import com.alnovia.tuscombisdriver.models.PassengerOfflineApi;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Holds no fields, so any instance can be used. With plain execute(), AsyncTask's default serial
 * executor runs these tasks one at a time in submission order, so a blocking read waits for writes
 * queued before it.
 */
public class Repository {

    /**
     * Replaces the whole offline passenger table with the passenger list from the API response.
     */
    public void setPassengerOffline(PassengerOfflineApi passengerOffline, Activity activity) {
        new setPassengerOfflineAsync(passengerOffline, activity).execute();
    }

    public static class setPassengerOfflineAsync extends AsyncTask<Void, Void, Void> {
        PassengerOfflineApi passengerOfflineApi;

        /**
         * The activity argument is accepted but not stored; only the response is kept for the
         * background step.
         */
        public setPassengerOfflineAsync(PassengerOfflineApi passengerOfflineApi, Activity activity) {
            this.passengerOfflineApi = passengerOfflineApi;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The delete runs before the insert, so the table ends up holding only this response's
            // passengers; an empty response leaves it empty.
            DriverDb.getInstance().passengerOfflineDao().deleteAll();
            DriverDb.getInstance().passengerOfflineDao().insertAll(passengerOfflineApi.getResponse().toArray(new PassengerOffline[0]));
            return null;
        }
    }

    /**
     * Wipes all four tables. Unlike deleteTempData, it also clears stop passengers and does not
     * touch AppController.ignoreRequestChange.
     */
    public void deleteEverything() {
        new DeleteEverything().execute();
    }

    public static class DeleteEverything extends AsyncTask<Void, Void, List<PassengerOffline>> {
        private DeleteEverything() {}

        @Override
        public List<PassengerOffline> doInBackground(Void... voids) {
            DriverDb.getInstance().passengerOfflineDao().deleteAll();
            DriverDb.getInstance().paperOfflineDao().deleteAll();
            DriverDb.getInstance().stopPassengersDao().deleteAll();
            DriverDb.getInstance().offlineScanStatusDao().deleteAll();
            return null;
        }
    }

    /**
     * Clears only the stop-passenger table, which also removes the id 0 and id -1 walk-in rows.
     */
    public void deleteAllStopPassengers() {
        new DeleteStopPassengers().execute();
    }

    public static class DeleteStopPassengers extends AsyncTask<Void, Void, List<PassengerOffline>> {
        private DeleteStopPassengers() {}

        @Override
        public List<PassengerOffline> doInBackground(Void... voids) {
            DriverDb.getInstance().stopPassengersDao().deleteAll();
            return null;
        }
    }

    /**
     * Blocking read of the offline passengers to sync. Returns null on failure, so callers must
     * handle null as well as an empty list.
     */
    public List<PassengerOffline> getSyncPassengers() {
        try {
            // get() parks the calling thread until doInBackground returns; on the main thread this
            // freezes the UI for the length of the query plus any tasks queued ahead of it.
            return new getSyncPassengersAsync().execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class getSyncPassengersAsync extends AsyncTask<Void, Void, List<PassengerOffline>> {
        private getSyncPassengersAsync() {}

        @Override
        public List<PassengerOffline> doInBackground(Void... voids) {
            return DriverDb.getInstance().passengerOfflineDao().getPassengersAsync();
        }
    }

    /**
     * Blocking read of stop-passenger rows from the DAO's deleted-passenger query. Returns null
     * when the wait fails.
     */
    public List<StopPassengers> getDeletedPassengers() {
        try {
            return new getDeletedPassengersAsync().execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class getDeletedPassengersAsync extends AsyncTask<Void, Void, List<StopPassengers>> {
        private getDeletedPassengersAsync() {}

        @Override
        public List<StopPassengers> doInBackground(Void... voids) {
            return DriverDb.getInstance().stopPassengersDao().getDeletedPassengersAsync();
        }
    }


    /**
     * Blocking read of stop-passenger rows from the DAO's cash-sync query. Returns null when the
     * wait fails.
     */
    public List<StopPassengers> getSyncCashPassengers() {
        try {
            return new getSyncCashPassengersAsync().execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class getSyncCashPassengersAsync extends AsyncTask<Void, Void, List<StopPassengers>> {
        private getSyncCashPassengersAsync() {}

        @Override
        public List<StopPassengers> doInBackground(Void... voids) {
            return DriverDb.getInstance().stopPassengersDao().getSyncCashPassengersAsync();
        }
    }


    /**
     * Blocking read of the papers the DAO reports as needing sync. Returns null when the wait
     * fails.
     */
    public List<PaperOffline> getSyncPapers() {
        try {
            return new getSyncPapersAsync().execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class getSyncPapersAsync extends AsyncTask<Void, Void, List<PaperOffline>> {
        private getSyncPapersAsync() {}

        @Override
        public List<PaperOffline> doInBackground(Void... voids) {
            return DriverDb.getInstance().paperOfflineDao().getPaperToSync();
        }
    }


    /**
     * Blocking read of the passenger scan statuses. Returns null when the wait fails.
     */
    public List<OfflineScanStatus> getAllPassengerScanStatuses() {
        try {
            return new GetAllPassengerScanStatuses().execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class GetAllPassengerScanStatuses extends AsyncTask<Void, Void, List<OfflineScanStatus>> {
        private GetAllPassengerScanStatuses() {}

        @Override
        public List<OfflineScanStatus> doInBackground(Void... voids) {
            return DriverDb.getInstance().offlineScanStatusDao().getAllPassengers();
        }
    }

    /**
     * Blocking read of the paper scan statuses from the same table. Returns null when the wait
     * fails.
     */
    public List<OfflineScanStatus> getAllPaperScanStatuses() {
        try {
            return new GetAllPaperScanStatuses().execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class GetAllPaperScanStatuses extends AsyncTask<Void, Void, List<OfflineScanStatus>> {
        private GetAllPaperScanStatuses() {}

        @Override
        public List<OfflineScanStatus> doInBackground(Void... voids) {
            return DriverDb.getInstance().offlineScanStatusDao().getAllPapers();
        }
    }

    /**
     * Clears passengers, papers and scan statuses but keeps stop passengers and their walk-in
     * counters.
     */
    public void deleteTempData() {
        new DeleteALlAsync().execute();
    }


    public static class DeleteALlAsync extends AsyncTask<Void, Void, List<PassengerOffline>> {
        private DeleteALlAsync() {}

        @Override
        public List<PassengerOffline> doInBackground(Void... voids) {
            DriverDb.getInstance().passengerOfflineDao().deleteAll();
            DriverDb.getInstance().paperOfflineDao().deleteAll();
            DriverDb.getInstance().offlineScanStatusDao().deleteAll();
            // The flag is reset only after the three deletes have run on the background thread, so
            // code reading it as false can expect those tables to be empty.
            AppController.ignoreRequestChange = false;
            return null;
        }
    }


    /**
     * Inserts one scan status row in the background; logScanStatus is the wrapper that starts it.
     */
    public static class LogSuccessFailOffline extends AsyncTask<Void, Void, Void> {
        OfflineScanStatus scanStatus;

        public LogSuccessFailOffline(OfflineScanStatus scanStatus) {
            this.scanStatus = scanStatus;
        }

        @Override
        public Void doInBackground(Void... voids) {
            DriverDb.getInstance().offlineScanStatusDao().insertAll(scanStatus);
            return null;
        }
    }

    public void logScanStatus(OfflineScanStatus offlineScanStatus) {
        new LogSuccessFailOffline(offlineScanStatus).execute();
    }

    /**
     * Replaces the stop-passenger list; any walk-in rows with ids 0 and -1 are dropped along with
     * the rest.
     */
    public void addAllStopPassengers(List<StopPassengers> list) {
        new addAllStopPassengersAsync(list).execute();
    }

    public static class addAllStopPassengersAsync extends AsyncTask<Void, Void, Void> {

        List<StopPassengers> stopPassengers;

        public addAllStopPassengersAsync(List<StopPassengers> stopPassengers) {
            this.stopPassengers = stopPassengers;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The delete runs before the insert, so rows missing from the new list do not survive.
            DriverDb.getInstance().stopPassengersDao().deleteAll();
            DriverDb.getInstance().stopPassengersDao().insertAll(stopPassengers.toArray(new StopPassengers[0]));
            return null;
        }
    }

    /**
     * Fire-and-forget update of one stop passenger through the DAO's acceptPassenger query.
     */
    public void acceptCashPassenger(int stopPassengerId) {
        new acceptCashPassengerAsync(stopPassengerId).execute();
    }

    public static class acceptCashPassengerAsync extends AsyncTask<Void, Void, Void> {

        int stopPassengerId;

        public acceptCashPassengerAsync(int stopPassengerId) {
            this.stopPassengerId = stopPassengerId;
        }

        @Override
        public Void doInBackground(Void... voids) {
            DriverDb.getInstance().stopPassengersDao().acceptPassenger(stopPassengerId);
            return null;
        }
    }

    /**
     * Each of these three methods starts a task that calls the matching private static helper on
     * the background thread.
     */
    public void addOrIncrementCashPassenger() {
        new addOrIncrementCashAsync().execute();
    }

    public void removeOrDecrementCashPassenger() {
        new RemoveOrDecrementCashAsync().execute();
    }

    public void removeOrDecrementQrPassenger() {
        new RemoveOrDecrementQrAsync().execute();
    }

    /**
     * Blocking lookup. It returns false both when the passenger is inactive and when the wait
     * fails.
     */
    public boolean isPassengerActive(Integer passengerId) {
        try {
            return new getIsActiveStopPassengerAsync(passengerId).execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static class getIsActiveStopPassengerAsync extends AsyncTask<Void, Void, Boolean> {

        int passengerId;

        public getIsActiveStopPassengerAsync(int passengerId) {
            this.passengerId = passengerId;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            Boolean isActive = DriverDb.getInstance().stopPassengersDao().getStopPassengerIsActive(passengerId);
            // The DAO may return null, for example when there is no matching row; that is mapped
            // to false so it is never unboxed.
            return isActive != null ? isActive : false;
        }
    }

    /**
     * Blocking read of every stop passenger. Returns null when the wait fails.
     */
    public List<StopPassengers> getAllStopPassengers() {
        try {
            return new getAllStopPassengersAsync().execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class getAllStopPassengersAsync extends AsyncTask<Void, Void, List<StopPassengers>> {
        private getAllStopPassengersAsync() {}

        @Override
        public List<StopPassengers> doInBackground(Void... voids) {
            return DriverDb.getInstance().stopPassengersDao().getAll();
        }
    }

    /**
     * Blocking check against the offline passenger table. Returns false when the wait fails.
     */
    public boolean isValidPassengerIdForQr(Integer passengerId) {
        try {
            return new isValidPassengerIdAsync(passengerId).execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static class isValidPassengerIdAsync extends AsyncTask<Void, Void, Boolean> {

        int passengerId;

        public isValidPassengerIdAsync(int passengerId) {
            this.passengerId = passengerId;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            return DriverDb.getInstance().passengerOfflineDao().isValidPassengerId(passengerId);
        }
    }

    /**
     * Blocking check of whether any offline passenger data is present. Returns false when the wait
     * fails.
     */
    public boolean isPassengerOfflineDataAvailable() {
        try {
            return new isPassengerOfflineDataAvailableAsync().execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static class isPassengerOfflineDataAvailableAsync extends AsyncTask<Void, Void, Boolean> {
        private isPassengerOfflineDataAvailableAsync() {}

        @Override
        public Boolean doInBackground(Void... voids) {
            return DriverDb.getInstance().passengerOfflineDao().isPassengerOfflineDataAvailable();
        }
    }


    /**
     * Blocking check of the passenger's remaining trips in the offline table. Returns false when
     * the wait fails.
     */
    public boolean isEnoughTripsInPassengerAccount(Integer passengerId) {
        try {
            return new isEnoughTripsInPassengerAsync(passengerId).execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static class isEnoughTripsInPassengerAsync extends AsyncTask<Void, Void, Boolean> {

        int passengerId;

        public isEnoughTripsInPassengerAsync(int passengerId) {
            this.passengerId = passengerId;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            return DriverDb.getInstance().passengerOfflineDao().isEnoughTripsInPassengerAccount(passengerId);
        }
    }

    /**
     * Blocks until the QR passenger is recorded and their trip is charged. It returns true once
     * the task has run and false only if the wait fails.
     */
    public boolean acceptQrPassenger(int passengerId) {
        try {
            return new acceptQrPassengerAsync(passengerId).execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static class acceptQrPassengerAsync extends AsyncTask<Void, Void, Boolean> {

        int passengerId;

        public acceptQrPassengerAsync(int passengerId) {
            this.passengerId = passengerId;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // Both lookups happen before any write, so the branch below is chosen from the state
            // at the moment of the scan.
            StopPassengers stopPassenger = DriverDb.getInstance().stopPassengersDao().getStopPassengerByPassengerId(passengerId);
            PassengerOffline passengerInfo = DriverDb.getInstance().passengerOfflineDao().getPassengerInfo(passengerId);
            // If a stop row already exists, it is marked through acceptQrPassenger and the
            // reservation flag is set; otherwise a new stop row is built from the offline
            // passenger's names.
            if (stopPassenger != null) {
                AppController.isReservationExist = true;
                DriverDb.getInstance().stopPassengersDao().acceptQrPassenger(passengerId);
            } else {
                AppController.isReservationExist = false;
                // This branch reads passengerInfo without a null check, so the passenger id must
                // exist in the offline passenger table.
                DriverDb.getInstance().stopPassengersDao().insertAll(new StopPassengers(passengerInfo.getFirstname(), passengerInfo.getLastname(), passengerId, false, 1, true));
            }
            // One trip is taken from the passenger's offline balance on both branches.
            DriverDb.getInstance().passengerOfflineDao().decrementPassengerTripsByOne(passengerId);
            return true;
        }
    }

    /**
     * Blocking check of whether the hash matches a paper ticket. Returns false when the wait
     * fails.
     */
    public boolean isValidPaperQr(String paperHash) {
        try {
            return new isValidPaperAsync(paperHash).execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static class isValidPaperAsync extends AsyncTask<Void, Void, Boolean> {

        String hash;

        public isValidPaperAsync(String hash) {
            this.hash = hash;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            return DriverDb.getInstance().paperOfflineDao().isValidQR(hash);
        }
    }

    /**
     * Blocking check of whether the paper has trips left. Returns false when the wait fails.
     */
    public boolean isEnoughTripsInPaper(String paperHash) {
        try {
            return new isEnoughTripsInPaperAsync(paperHash).execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static class isEnoughTripsInPaperAsync extends AsyncTask<Void, Void, Boolean> {

        String paperHash;

        public isEnoughTripsInPaperAsync(String paperHash) {
            this.paperHash = paperHash;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            return DriverDb.getInstance().paperOfflineDao().isEnoughTripsInPaper(paperHash);
        }
    }

    /**
     * Fire-and-forget charge of one trip to a paper ticket.
     */
    public void acceptPaperQr(String paperQr) {
        new acceptPaperQrAsync(paperQr).execute();
    }

    public static class acceptPaperQrAsync extends AsyncTask<Void, Void, Void> {

        String paperHash;

        public acceptPaperQrAsync(String paperHash) {
            this.paperHash = paperHash;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Both checks run before any update, so only one of the two balances is decremented
            // per scan.
            boolean isCash = DriverDb.getInstance().paperOfflineDao().isEnoughCashInPaper(paperHash);
            boolean isQr = DriverDb.getInstance().paperOfflineDao().isEnoughQrInPaper(paperHash);
            // Cash takes priority. If the paper has both cash and QR trips, only cash is used; if
            // it has neither, nothing changes and no walk-in row is touched.
            if (isCash) {
                DriverDb.getInstance().paperOfflineDao().decrementCashByOne(paperHash);
                // Each paper charge also bumps the matching walk-in row: id 0 for cash, id -1 for
                // QR.
                Repository.addOrIncrementCash();
            } else if (isQr) {
                DriverDb.getInstance().paperOfflineDao().decrementQrByOne(paperHash);
                Repository.addOrIncrementQr();
            }
            return null;
        }
    }

    /**
     * Blocking lookup that returns the paper id as a String, or null when no paper matches or the
     * wait fails.
     */
    public String getPaperIdFromHash(String qr) {
        try {
            return new GetPaperIdFromHashAsync(qr).execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class GetPaperIdFromHashAsync extends AsyncTask<Void, Void, String> {

        String hash;

        public GetPaperIdFromHashAsync(String hash) {
            this.hash = hash;
        }

        @Override
        public String doInBackground(Void... voids) {
            PaperOffline paper = DriverDb.getInstance().paperOfflineDao().getPaperIdFromHash(hash);
            if (paper != null) {
                // getPaperId() is converted with toString(), so a row whose paper id is null would
                // fail here.
                return paper.getPaperId().toString();
            } else {
                return null;
            }
        }
    }


    /**
     * Not wrapped in a task, so it must only be called from a background thread, as
     * acceptPaperQrAsync and addOrIncrementCashAsync do. It updates the cash walk-in row if it
     * exists and creates it otherwise.
     */
    private static void addOrIncrementCash() {
        if (DriverDb.getInstance().stopPassengersDao().getStopPassengerByPassengerId(0) != null) {
            DriverDb.getInstance().stopPassengersDao().incrementCashByOne();
        } else {
            // The first cash walk-in creates the id 0 row; later calls take the increment branch
            // instead.
            DriverDb.getInstance().stopPassengersDao().insertAll(new StopPassengers("Eventual", "", 0, true, 0, true));
        }
    }

    /**
     * The QR counterpart of addOrIncrementCash. It uses passenger id -1 and a separate "Ticket QR"
     * row, so cash and QR walk-ins are counted apart.
     */
    private static void addOrIncrementQr() {
        if (DriverDb.getInstance().stopPassengersDao().getStopPassengerByPassengerId(-1) != null) {
            DriverDb.getInstance().stopPassengersDao().incrementQrByOne();
        } else {
            DriverDb.getInstance().stopPassengersDao().insertAll(new StopPassengers("Eventual", "Ticket QR", -1, false, 0, true));
        }
    }

    public static class RemoveOrDecrementQrAsync extends AsyncTask<Void, Void, Void> {
        private RemoveOrDecrementQrAsync() {}

        @Override
        public Void doInBackground(Void... voids) {
            removeOrDecrementQr();
            return null;
        }
    }

    /**
     * walkInRow is read once before the update, so getCounter() below is the value from before the
     * decrement.
     */
    private static void removeOrDecrementQr() {
        StopPassengers walkInRow = DriverDb.getInstance().stopPassengersDao().getStopPassengerByPassengerId(-1);
        if (walkInRow != null) {
            // A zero counter is never decremented, so the stored counter does not go below zero
            // through this path.
            if (walkInRow.getCounter() > 0) {
                DriverDb.getInstance().stopPassengersDao().decrementQrByOne();
            }
            // Example: with counter 1, it drops to 0 and 1 - 1 == 0 deletes the row. With counter
            // 3, it drops to 2 and the row stays. With counter 0, there is no decrement, 0 - 1 is
            // -1 and the row stays.
            if ((walkInRow.getCounter() - 1) == 0) {
                // The entity is removed directly here, while the cash helper deletes by passenger
                // id.
                DriverDb.getInstance().stopPassengersDao().delete(walkInRow);
            }
        }
    }

    public static class RemoveOrDecrementCashAsync extends AsyncTask<Void, Void, Void> {
        private RemoveOrDecrementCashAsync() {}

        @Override
        public Void doInBackground(Void... voids) {
            removeOrDecrementCash();
            return null;
        }
    }

    /**
     * Same sequence as removeOrDecrementQr but for the id 0 cash row; the counter is checked
     * against its pre-update value.
     */
    private static void removeOrDecrementCash() {
        StopPassengers walkInRow = DriverDb.getInstance().stopPassengersDao().getStopPassengerByPassengerId(0);
        if (walkInRow != null) {
            if (walkInRow.getCounter() > 0) {
                DriverDb.getInstance().stopPassengersDao().decrementCashByOne();
            }
            if ((walkInRow.getCounter() - 1) == 0) {
                // getPassenger_id() is 0 for this row, so the delete targets the cash walk-in
                // entry by id.
                DriverDb.getInstance().stopPassengersDao().deleteSpecific(walkInRow.getPassenger_id());
            }
        }
    }

    public static class addOrIncrementCashAsync extends AsyncTask<Void, Void, Void> {
        private addOrIncrementCashAsync() {}

        @Override
        public Void doInBackground(Void... voids) {
            addOrIncrementCash();
            return null;
        }
    }


    /**
     * Replaces the offline paper table with the unused papers from the API response; the activity
     * argument is not kept.
     */
    public void setPaperOffline(PaperOfflineApi body, Activity activity) {
        new setPaperOffline(body, activity).execute();
    }

    public static class setPaperOffline extends AsyncTask<Void, Void, Void> {
        PaperOfflineApi paperOfflineApi;

        public setPaperOffline(PaperOfflineApi paperOfflineApi, Activity activity) {
            this.paperOfflineApi = paperOfflineApi;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The delete runs before the insert, so papers no longer listed as unused disappear
            // from the local table.
            DriverDb.getInstance().paperOfflineDao().deleteAll();
            DriverDb.getInstance().paperOfflineDao().insertAll(paperOfflineApi.getResponse().getUnusedPapers().toArray(new PaperOffline[0]));
            return null;
        }
    }

    /**
     * Fire-and-forget removal of one stop passenger.
     */
    public void deletePassenger(StopPassengers deletedPassenger) {
        new deletePassengerAsync(deletedPassenger).execute();
    }

    public static class deletePassengerAsync extends AsyncTask<Void, Void, Void> {
        StopPassengers deletedPassenger;

        public deletePassengerAsync(StopPassengers deletedPassenger) {
            this.deletedPassenger = deletedPassenger;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The row is matched by its passenger id rather than by the entity, so only the id of
            // the passed object matters.
            DriverDb.getInstance().stopPassengersDao().deleteSpecific(deletedPassenger.getPassenger_id());
            return null;
        }
    }
}
