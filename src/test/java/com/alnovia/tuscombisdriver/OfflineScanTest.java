/*
 * Drives offline scanning through NetworkHelper and Repository against a Room cache filled from
 * two JSON replies, then reads the cache back to check what each scan changed. setUp resets the
 * shared statics, logs a driver in, selects a trip, marks the app offline and loads three papers
 * and three passengers. Each test then scans codes or edits rows and compares the replies, the
 * stop rows, the sync lists and the logged scan statuses. Scan replies arrive through a callback
 * into the result field, which check() reads; db() runs direct DAO calls off the test thread and
 * waits for their value.
 */
package com.alnovia.tuscombisdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.alnovia.tuscombisdriver.database.DriverDb;
import com.alnovia.tuscombisdriver.database.Repository;
import com.alnovia.tuscombisdriver.database.passenger.PassengerOfflineDao;
import com.alnovia.tuscombisdriver.database.stoppassengers.StopPassengers;
import com.alnovia.tuscombisdriver.models.OfflineScanStatus;
import com.alnovia.tuscombisdriver.models.PaperOfflineApi;
import com.alnovia.tuscombisdriver.models.PassengerOffline;
import com.alnovia.tuscombisdriver.models.PassengerOfflineApi;
import com.alnovia.tuscombisdriver.models.SuccessFail;
import com.alnovia.tuscombisdriver.utils.NetworkHelper;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

/** Job 5 offline: scans answered from the Room cache, walk-ins counted locally. */
@RunWith(RobolectricTestRunner.class)
public class OfflineScanTest {

    /**
     * Three unused papers and no used ones: 401 holds one cash and two QR trips, 402 one QR trip
     * only, 403 none, so each scan of them ends a different way.
     */
    private static final String PAPERS = "{\"status\":true,\"message\":\"ok\",\"response\":{\"unusedPapers\":["
            + "{\"id\":401,\"qr_trip_count\":2,\"cash_trip_count\":1,\"company_id\":1,\"hash_code\":\"PAPER-AB12\"},"
            + "{\"id\":402,\"qr_trip_count\":1,\"cash_trip_count\":0,\"company_id\":1,\"hash_code\":\"PAPER-CD34\"},"
            + "{\"id\":403,\"qr_trip_count\":0,\"cash_trip_count\":0,\"company_id\":1,\"hash_code\":\"PAPER-EF56\"}],"
            + "\"usedPapers\":[]}}";
    /**
     * Three passengers: 201 with 5 trips, 202 with none, 203 with one; 999, used below, is in
     * neither reply, so it reads as an unknown code.
     */
    private static final String PASSENGERS = "{\"status\":true,\"message\":\"ok\",\"response\":["
            + "{\"passenger_id\":201,\"passenger_code\":\"P-201\",\"firstname\":\"Maria\",\"lastname\":\"Rossi\",\"ptype\":1,\"available_trips\":5},"
            + "{\"passenger_id\":202,\"passenger_code\":\"P-202\",\"firstname\":\"Luca\",\"lastname\":\"Bianchi\",\"ptype\":1,\"available_trips\":0},"
            + "{\"passenger_id\":203,\"passenger_code\":\"P-203\",\"firstname\":\"Sara\",\"lastname\":\"Verdi\",\"ptype\":2,\"available_trips\":1}]}";

    private Activity activity;
    private Repository repo;
    private NetworkHelper helper;
    /**
     * Filled by the scan callbacks and reset before each scan, so a callback that never runs makes
     * check() fail instead of passing on the previous reply.
     */
    private SuccessFail result;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.logIn();
        TestSupport.selectTrip(1, 501);
        // reset() sets this true; clearing it is what keeps every scan in this class on the
        // offline path.
        AppController.isConnected = false;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        helper = NetworkHelper.getInstance(activity);
        // Read after getInstance(activity), because reset() nulls both the helper and its
        // repository.
        repo = NetworkHelper.getRepository();
        PaperOfflineApi papers = new Gson().fromJson(PAPERS, PaperOfflineApi.class);
        repo.setPaperOffline(papers, activity);
        // The reply's usedPapers list is empty; Gson builds it as an ArrayList, so paperScans can
        // add to it.
        AppController.getInstance().usedPaperQrs = papers.getResponse().getUsedPapers();
        repo.setPassengerOffline(new Gson().fromJson(PASSENGERS, PassengerOfflineApi.class), activity);
    }

    /** Paper scans offline: cash trip paid first, then QR; used, spent and unknown papers refused; each scan logged for sync. */
    @Test
    public void paperScans() {
        AppController.isScanning = 0;
        // 401 has a cash trip, so this scan spends it first: cash/QR goes from 1/2 to 0/2, and a
        // cash walk-in row (id 0) is counted.
        scanPaper("PAPER-AB12", true, R.string.qr_passenger_added_successfully);
        AppController.getInstance().usedPaperQrs.add("PAPER-AB12"); // as the stops screen does on success
        // 402 has no cash trip, so its QR trip is spent (0/1 to 0/0) and a QR walk-in row (id -1)
        // is counted.
        scanPaper("PAPER-CD34", true, R.string.qr_passenger_added_successfully);
        // Refused because the code is now in usedPaperQrs, even though 401 still has two QR trips.
        scanPaper("PAPER-AB12", false, R.string.paper_used_in_trip);
        // 403 has 0/0 trips left.
        scanPaper("PAPER-EF56", false, R.string.qr_used_empty);
        scanPaper("NOT-A-PAPER", false, R.string.invalid_qr_code);

        // Only the two charged papers are queued for sync; 403 and the unknown code add nothing.
        assertEquals("[401:0/2, 402:0/0]", repo.getSyncPapers().stream()
                .map(p -> p.getPaperId() + ":" + p.getCashTripCount() + "/" + p.getQrTripCount()).collect(Collectors.toList()).toString());
        // One cash row and one QR row, each counted once; only the cash row is flagged as cash.
        assertEquals("[0:1:true, -1:1:false]", rows());
        // Every scan is logged in order, refused ones included; the first entry carries the paper
        // id as a string.
        List<OfflineScanStatus> statuses = repo.getAllPaperScanStatuses();
        assertEquals("[api_success, api_success, api_paper_already, api_QR_paper_already, api_invalid]",
                statuses.stream().map(OfflineScanStatus::getMessage).collect(Collectors.toList()).toString());
        assertEquals("401", statuses.get(0).getId());
        // Paper scans add nothing to the passenger scan log.
        assertTrue(repo.getAllPassengerScanStatuses().isEmpty());
    }

    /** Passenger scans offline: a trip is taken and the passenger boarded (new row or booking); boarded, tripless and unknown ones refused. */
    @Test
    public void passengerScans() {
        // A stop row for passenger 203 already in the list, so 203's scan finds a booking and
        // 201's does not.
        StopPassengers booking = new StopPassengers(304, 203, false, 0, false);
        repo.addAllStopPassengers(Collections.singletonList(booking));
        AppController.isScanning = 1;

        addPassenger("201", true, R.string.qr_passenger_added_successfully);
        // No booking for 201, so the flag stays false and a new row is added for him.
        assertFalse(AppController.isReservationExist);
        // Already boarded, the repeat scan is refused with the unknown-code message and takes no
        // trip.
        addPassenger("201", false, R.string.invalid_qr_code);
        addPassenger("203", true, R.string.qr_passenger_added_successfully);
        // Only the booked passenger's scan sets the flag.
        assertTrue(AppController.isReservationExist);
        // 202 exists but has 0 trips.
        addPassenger("202", false, R.string.passenger_does_not_have_trips);
        addPassenger("999", false, R.string.invalid_qr_code);

        // The booking row now counts 1 and 201 has his new row; neither is a cash row.
        assertEquals("[203:1:false, 201:1:false]", rows());
        // The booking row is activated rather than duplicated.
        assertEquals(Integer.valueOf(1), repo.getAllStopPassengers().stream()
                .filter(r -> r.getPassenger_id() == 203).findFirst().get().getIs_active());
        // Each accepted scan takes one trip: 201 from 5 to 4, 203 from 1 to 0; refused scans queue
        // nothing.
        assertEquals("[201:4, 203:0]", repo.getSyncPassengers().stream()
                .map(p -> p.getPassengerId() + ":" + p.getAvailableTrips()).collect(Collectors.toList()).toString());
        assertEquals("[api_success, api_invalid, api_success, api_no_trips, api_invalid]", repo.getAllPassengerScanStatuses()
                .stream().map(OfflineScanStatus::getMessage).collect(Collectors.toList()).toString());

        // Deleted from the list (its row only flagged), 201 no longer reads as boarded: his next scan boards him again.
        repo.deletePassenger(repo.getAllStopPassengers().stream().filter(r -> r.getPassenger_id() == 201).findFirst().get());
        addPassenger("201", true, R.string.qr_passenger_added_successfully);
    }

    /** Walk-in counters (ids 0 cash, -1 QR): up, down, and the row goes at 0; cash rows are marked for sync. */
    @Test
    public void walkInCounters() {
        // A QR walk-in row (id -1) starting at 2, not flagged as cash.
        StopPassengers qr = new StopPassengers("Eventual", "Ticket QR", -1, false, 0, true);
        qr.setCounter(2);
        repo.addAllStopPassengers(Collections.singletonList(qr));
        // No cash row exists yet, so the first call creates one at 1 and the second raises it to
        // 2.
        repo.addOrIncrementCashPassenger();
        repo.addOrIncrementCashPassenger();
        assertEquals("[-1:2:false, 0:2:true]", rows());
        // The cash row is queued for sync with its current counter.
        assertEquals(Integer.valueOf(2), repo.getSyncCashPassengers().get(0).getCounter());

        // Each decrement lowers a counter by one, here from 2 to 1.
        repo.removeOrDecrementQrPassenger();
        repo.removeOrDecrementCashPassenger();
        assertEquals("[-1:1:false, 0:1:true]", rows());
        // From 1, the next decrement removes the row rather than leaving a 0 counter, so the list
        // ends empty.
        repo.removeOrDecrementQrPassenger();
        repo.removeOrDecrementCashPassenger();
        assertEquals("[]", rows());
    }

    /** PassengerOfflineDao: trips never below 0, a charged row is marked for sync, and the lookups. */
    @Test
    public void passengerDaoRules() throws Exception {
        PassengerOfflineDao dao = DriverDb.getInstance().passengerOfflineDao();
        List<PassengerOffline> synced = db(() -> {
            // 203 starts with one trip: the first call takes it to 0, the second leaves it at 0.
            dao.decrementPassengerTripsByOne(203);
            dao.decrementPassengerTripsByOne(203);
            // 202 already has 0, so nothing changes and 202 is not marked for sync.
            dao.decrementPassengerTripsByOne(202);
            return dao.getPassengersAsync();
        });
        // Only 203 was actually charged.
        assertEquals(1, synced.size());
        assertEquals(Integer.valueOf(203), synced.get(0).getPassengerId());
        assertEquals(Integer.valueOf(0), synced.get(0).getAvailableTrips());
        // 201 still holds 5 trips; 203 now holds 0.
        assertTrue(db(() -> dao.isEnoughTripsInPassengerAccount(201)));
        assertFalse(db(() -> dao.isEnoughTripsInPassengerAccount(203)));
        // Only the id's presence is checked, so 202 passes with no trips.
        assertTrue(db(() -> dao.isValidPassengerId(202)));
        assertFalse(db(() -> dao.isValidPassengerId(999)));
        assertTrue(db(dao::isPassengerOfflineDataAvailable));
        assertEquals("Maria", db(() -> dao.getPassengerInfo(201)).getFirstname());
        assertNull(db(() -> dao.getPassengerInfo(999)));
        assertFalse(db(() -> {
            // With the table emptied, no offline data is reported.
            dao.deleteAll();
            return dao.isPassengerOfflineDataAvailable();
        }));
    }

    private void scanPaper(String hash, boolean ok, int message) {
        result = null;
        // check() reads result right after this call, so the test depends on the callback having
        // run by the time matchQRCode returns.
        helper.matchQRCode(true, hash, r -> result = r);
        check(hash, ok, message);
    }

    private void addPassenger(String id, boolean ok, int message) {
        result = null;
        helper.addNewPassenger(11, id, r -> result = r);
        check(id, ok, message);
    }

    private void check(String code, boolean ok, int message) {
        // The scanned code is the assertion message, so a failure names the scan that went wrong.
        assertEquals(code, ok, result.isStatus());
        assertEquals(code, activity.getString(message), result.getMessage());
    }

    /** Live stop rows as passengerId:counter:isCash, after the queued writes. */
    private String rows() {
        return repo.getAllStopPassengers().stream()
                .map(r -> r.getPassenger_id() + ":" + r.getCounter() + ":" + r.getIs_cash()).collect(Collectors.toList()).toString();
    }

    /** Runs Room work on AsyncTask's serial executor, after the Repository's queued writes. */
    private static <T> T db(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        // task.get() blocks until the work has run; an exception thrown inside it surfaces as an
        // ExecutionException.
        AsyncTask.SERIAL_EXECUTOR.execute(task);
        return task.get();
    }
}
