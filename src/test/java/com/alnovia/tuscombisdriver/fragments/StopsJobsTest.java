/*
 * Tests the stops screen, StopsFragmentNew inside HomeActivity, against a server started per test,
 * with a driver logged in and trip 1 on run 501 selected in setUp. Scans are fed straight into the
 * fragment's onActivityResult, and rows are read from the RecyclerView after forcing a layout so
 * that view holders exist. Each test waits with TestSupport.idleUntil for the seat counter, the
 * list or a dialog, then asserts. The offline tests set the static AppController.isConnected and
 * goneOffline flags by hand and read the app's local data through Repository and DriverDb.
 */
package com.alnovia.tuscombisdriver.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnovia.tuscombisdriver.AppController;
import com.alnovia.tuscombisdriver.R;
import com.alnovia.tuscombisdriver.TestSupport;
import com.alnovia.tuscombisdriver.activity.HomeActivity;
import com.alnovia.tuscombisdriver.activity.SettingsActivity;
import com.alnovia.tuscombisdriver.database.DriverDb;
import com.alnovia.tuscombisdriver.database.Repository;
import com.alnovia.tuscombisdriver.models.PassengerOffline;
import com.alnovia.tuscombisdriver.qrcode.DecoderActivity;
import com.alnovia.tuscombisdriver.qrcode.ScannerActivity;
import com.alnovia.tuscombisdriver.standin.StandInServer;
import com.alnovia.tuscombisdriver.utils.NetworkHelper;
import com.alnovia.tuscombisdriver.utils.Preference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.FutureTask;

/** The trip jobs of the stops screen, driven through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StopsJobsTest {

    private StandInServer server;
    /**
     * Set only by openStops; row, seats, scan and position need openStops to have run first.
     */
    private HomeActivity activity;
    private StopsFragmentNew stops;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.startServer();
        TestSupport.logIn();
        // Selects trip 1 with run 501; openStops then expects 3 stops, 3 list rows and 17 free
        // seats.
        TestSupport.selectTrip(1, 501);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 1: the run's passengers, walk-ins, free seats (20 - 3 busy) and the stored scan count. */
    @Test
    public void listsPassengersSeatsAndScanCounter() {
        // Stored before the fragment is created, so the screen shows 4 from preferences as it
        // opens.
        Preference.getInstance().put(AppController.getInstance(), "QR_COUNTER", 4);
        openStops();
        assertEquals("4", stops.qrScannedText.getText().toString());
        assertRow(0, "Maria Rossi", "P-201", "Stop: Central Station");
        assertRow(1, "Luca Bianchi", "P-202", "Stop: Market Square");
        // Position 2 is the cash row: name "Cash " with a trailing space, no code, no QR button,
        // and counter 1.
        View cash = row(2);
        assertEquals("Cash ", text(cash, R.id.tvPassengerName));
        assertEquals(View.GONE, cash.findViewById(R.id.tvPassengerCode).getVisibility());
        assertEquals("1", text(cash, R.id.tvCounter));
        assertEquals(View.GONE, cash.findViewById(R.id.llpaybyQR).getVisibility());
    }

    /** Job 2: a scanned id is added then matched (seat taken, trip charged); a paper is taken once. */
    @Test
    public void scannedPassengerAndPaperTakeSeats() {
        openStops();
        // Passenger 203 is not yet listed: seats go from 17 to 16, the row turns active and the
        // offline copy reads 1 trip.
        scan(stops.scannerRequestCode, "203");
        TestSupport.idleUntil(() -> "16".equals(seats()) && isActive(203) && trips(203) == 1);
        // Alpha 0.3 is how a seated passenger's row looks.
        assertEquals(0.3f, row(position(203)).getAlpha(), 0.01f);
        // Added behind the cash row, 203's row reuses the holder that showed the cash row without a code.
        assertRow(position(203), "Sara Verdi", "P-203", "Stop: Central Station");

        // The first paper scan takes a seat, 16 to 15; the same hash again shows
        // paper_already_used and leaves 15.
        scan(stops.scannerRequestCode, "PAPER-AB12");
        TestSupport.idleUntil(() -> "15".equals(seats()));
        scan(stops.scannerRequestCode, "PAPER-AB12");
        String used = activity.getString(R.string.paper_already_used);
        TestSupport.idleUntil(() -> dialogShows(used));
        assertEquals("15", seats());
        // Three scans were made, the refused repeat included, and the counter shows 3.
        assertEquals("3", stops.qrScannedText.getText().toString());
    }

    /** Job 2: a row's QR button scans that passenger (request 14366); another id is refused. */
    @Test
    public void rowQrButtonMatchesOnlyThatPassenger() {
        openStops();
        // The row's button starts ScannerActivity for a result; receiveResult hands data back as
        // the scanner would.
        row(0).findViewById(R.id.llpaybyQR).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("data", "201"));
        TestSupport.idleUntil(() -> isActive(201));
        // Matching listed passenger 201 leaves the free seats at 17.
        assertEquals("17", seats());

        row(1).findViewById(R.id.llpaybyQR).performClick();
        started = shadowOf(activity).getNextStartedActivityForResult();
        // Row 1 belongs to 202, so id 203 is refused; the dialog is checked without idling, so the
        // refusal needs no server reply.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("data", "203"));
        assertTrue(dialogShows(activity.getString(R.string.invalid_qr_code)));

        // A paper's text, not a number, is refused the same way.
        ShadowDialog.getLatestDialog().dismiss();
        // With the old dialog dismissed, dialogShows can only pass if this scan shows a new
        // refusal.
        row(1).findViewById(R.id.llpaybyQR).performClick();
        started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("data", "PAPER-AB12"));
        assertTrue(dialogShows(activity.getString(R.string.invalid_qr_code)));
    }

    /**
     * Job 2: with "Scan continuously" checked in the settings, the QR button opens the continuous
     * scanner, which sends a passenger id and a paper hash, both accepted.
     */
    @Test
    public void continuousScanningReachesServer() {
        openStops();
        // Settings is opened from the menu and built from the started intent, so the checkbox is
        // set through the real preference screen.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((CheckBoxPreference) settings.findPreference("continue_scanning")).setChecked(true);
        // With continue_scanning checked, the byQr button starts DecoderActivity with a firstStop
        // extra of 11.
        stops.byQrButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DecoderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(11, started.getIntExtra("firstStop", 0));
        // The camera permission is granted on the application before the decoder activity is
        // built.
        shadowOf(AppController.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        DecoderActivity decoder = Robolectric.buildActivity(DecoderActivity.class, started).setup().get();
        // onQRCodeRead is called directly with null points, so no camera frames are involved.
        decoder.onQRCodeRead("203", null);
        decoder.onQRCodeRead("PAPER-CD34", null);
        String added = decoder.getString(R.string.qr_passenger_added_successfully);
        // addPassenger, matchQr of the id, matchQr of the paper
        TestSupport.idleUntil(() -> ShadowDialog.getShownDialogs().stream().filter(d -> find(d.getWindow().getDecorView(), added) != null).count() == 3);
    }

    /** Job 3: confirming the delete dialog removes the passenger at the server and frees his seat. */
    @Test
    public void deleteConfirmedRemovesPassenger() {
        openStops();
        // Row 1 is passenger 202; its delete icon opens a confirmation whose yes button is found
        // by its text.
        row(1).findViewById(R.id.ivDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        find(confirm.getWindow().getDecorView(), activity.getString(R.string.yes)).performClick();
        // Seats rise from 17 to 18 and the list drops to 2 rows with 202 gone.
        TestSupport.idleUntil(() -> "18".equals(seats()) && stops.stopPassengers.size() == 2 && position(202) == -1);
    }

    /** Job 4: the navigation button opens maps with every stop of trip 1 in order. */
    @Test
    public void navigationOpensRouteWithEveryStop() {
        openStops();
        stops.navigationButton.performClick();
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // Each of the 3 stops' coordinates appears in order, the first after daddr= and the rest
        // after +to:.
        assertEquals("https://maps.google.com/maps?daddr=45.4642,9.19+to:45.4781,9.2276+to:45.5016,9.2571",
                maps.getData().toString());
    }

    /** Job 5: scans made offline count seats down locally and reach the server in one sync. */
    @Test
    public void offlineScansAreSynced() {
        openStops();
        Repository repository = new Repository();
        // Waits until the local copy holds the 3 passengers and the paper hash, and usedPaperQrs
        // is loaded, so offline scans have data to match against.
        TestSupport.idleUntil(() -> repository.isPassengerOfflineDataAvailable() && repository.isValidPaperQr("PAPER-AB12")
                && repository.getAllStopPassengers().size() == 3 && AppController.getInstance().usedPaperQrs != null);
        // Both static flags are set by hand to act as a lost network; goneOffline marks that a
        // sync is still owed.
        AppController.isConnected = false;
        AppController.goneOffline = true;
        scan(stops.scannerRequestCode, "203");
        scan(stops.scannerRequestCode, "PAPER-AB12");
        // 203 and the paper each take a seat locally, 17 to 15.
        TestSupport.idleUntil(() -> "15".equals(seats()));
        assertEquals(1, (int) stops.stopPassengers.get(position(203)).getIs_active());

        AppController.isConnected = true;
        // The sync is triggered directly, and goneOffline turning false marks it finished.
        NetworkHelper.getInstance(activity).syncOfflineData();
        TestSupport.idleUntil(() -> !AppController.goneOffline);
        // Exactly one sync for run 501, one applied request carrying both scan statuses, and every
        // local temp table emptied.
        assertEquals(1, server.syncCount(501));
        assertEquals(1, server.appliedRequests(501).size());
        assertEquals(2, server.scanStatuses(501).size());
        assertTrue(repository.getSyncPassengers().isEmpty());
        assertTrue(repository.getSyncPapers().isEmpty());
        assertTrue(repository.getAllPassengerScanStatuses().isEmpty() && repository.getAllPaperScanStatuses().isEmpty());
        assertFalse(repository.isPassengerOfflineDataAvailable());

        // The server's own list now: 203 on board, the paper's cash trip on the cash row, 5 busy.
        stops.onConnected();
        // position(0) finds passenger id 0, the cash row, whose counter is 2 after the paper's
        // trip.
        TestSupport.idleUntil(() -> "15".equals(seats()) && isActive(203) && stops.stopPassengers.get(position(0)).getCounter() == 2);
    }

    /** Job 5: offline with no seat count stored yet, the stops screen and the continuous scanner still handle scans. */
    @Test
    public void offlineScansWithoutStoredSeatCount() {
        openStops();
        Repository repository = new Repository();
        TestSupport.idleUntil(() -> repository.isPassengerOfflineDataAvailable() && repository.isValidPaperQr("PAPER-CD34")
                && repository.getAllStopPassengers().size() == 3 && AppController.getInstance().usedPaperQrs != null);
        AppController.isConnected = false;
        // Clears the stored seat count, so the scans below run with no count to decrement.
        Preference.getInstance().put(activity, "seats", (String) null);
        scan(stops.scannerRequestCode, "203");
        TestSupport.idleUntil(() -> isActive(203));

        shadowOf(AppController.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        // Built without an intent, so this decoder gets no firstStop extra.
        DecoderActivity decoder = Robolectric.buildActivity(DecoderActivity.class).setup().get();
        decoder.onQRCodeRead("PAPER-CD34", null);
        // The paper lands in the sync table even though no seat count is stored.
        assertEquals(1, repository.getSyncPapers().size());
    }

    /**
     * Builds a new HomeActivity and waits for run 501's data: 3 stops, 3 rows (two passengers and
     * the cash row) and 17 free seats.
     */
    private void openStops() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        stops = (StopsFragmentNew) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        TestSupport.idleUntil(() -> stops.stops.size() == 3 && stops.stopPassengers.size() == 3 && "17".equals(seats()));
    }

    /**
     * Passes data to onActivityResult as if a scanner had returned it; the request code picks
     * which scan handling the fragment applies.
     */
    private void scan(int requestCode, String data) {
        stops.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("data", data));
    }

    private String seats() {
        return stops.freeSeatsText.getText().toString();
    }

    /**
     * Linear search by passenger id, returning -1 when absent; isActive and the delete test rely
     * on that value.
     */
    private int position(int passengerId) {
        for (int i = 0; i < stops.stopPassengers.size(); i++) {
            if (stops.stopPassengers.get(i).getPassenger_id() == passengerId) {
                return i;
            }
        }
        return -1;
    }

    private boolean isActive(int passengerId) {
        int position = position(passengerId);
        return position != -1 && stops.stopPassengers.get(position).getIs_active() == 1;
    }

    /** The passenger's trips left in the app's offline copy, read off the main thread as Room wants. */
    private static int trips(int passengerId) {
        try {
            FutureTask<Integer> query = new FutureTask<>(() -> {
                PassengerOffline p = DriverDb.getInstance().passengerOfflineDao().getPassengerInfo(passengerId);
                return p == null ? null : p.getAvailableTrips();
            });
            // query.get blocks the test thread until the worker thread finishes, and any failure
            // becomes an AssertionError.
            new Thread(query).start();
            Integer trips = query.get();
            // -1 means the passenger is not in the offline copy at all.
            return trips == null ? -1 : trips;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private View row(int position) {
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind holders; without it
        // findViewHolderForAdapterPosition can return null.
        stops.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        stops.recyclerView.layout(0, 0, 1080, 1920);
        return stops.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private void assertRow(int position, String name, String code, String stop) {
        View row = row(position);
        assertEquals(name, text(row, R.id.tvPassengerName));
        assertEquals(code, text(row, R.id.tvPassengerCode));
        // Visibility is checked because holders are reused: a holder that showed the cash row had
        // its code and QR button hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvPassengerCode).getVisibility());
        assertEquals(stop, text(row, R.id.tvStopTitle));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvStopTitle).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.llpaybyQR).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it is still showing.
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    /** The TextView (or Button) under view that shows text, or null. */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // Depth-first search in which the first match wins; for a view that is not a ViewGroup the
        // loop ends at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
