package com.alnovia.tuscombisdriver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alnovia.tuscombisdriver.database.DriverDb;
import com.alnovia.tuscombisdriver.models.Driver;
import com.alnovia.tuscombisdriver.standin.StandInServer;
import com.alnovia.tuscombisdriver.utils.NetworkHelper;
import com.alnovia.tuscombisdriver.utils.Preference;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the tests. The app keeps state in statics, which outlive a test in
 * Robolectric's class loader, so each test starts from reset().
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void reset() {
        DriverDb.destroyInstance();
        NetworkHelper.instance = null;
        NetworkHelper.repository = null;
        AppController.isConnected = true;
        AppController.goneOffline = false;
        AppController.isReservationExist = false;
        AppController.ignoreRequestChange = false;
        AppController.qrCounter = 0;
        AppController.isScanning = 0;
        AppController.currentlyScannerPaperOrPassengerId = null;
        AppController.successPlayer = null;
        AppController.failurePlayer = null;
        // Lets MediaPlayer.create load the raw sounds.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Starts the stand-in server on a free port and points the app's server setting at it. */
    public static StandInServer startServer() throws IOException {
        StandInServer server = StandInServer.start(0, Paths.get("stubs/server/data.json"));
        Preference.getGlobalInstance().put(AppController.getInstance(), "server", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    /** Stores the data file's first driver as logged in, as the login screen does. */
    public static void logIn() {
        Driver driver = new Driver();
        driver.setEmail("driver@example.com");
        driver.setFirstName("Anna");
        driver.setLastName("Moretti");
        driver.setUid("101");
        driver.setCompanyName("Valley Bus Lines");
        driver.setCompanyID("1");
        Preference.getInstance().put(AppController.getInstance(), KeyConstants.DRIVER, driver.toString());
    }

    /** Stores a trip of the data file as selected, as the home screen does. */
    public static void selectTrip(int tripId, int runId) {
        Preference.getGlobalInstance().put(AppController.getInstance(), KeyConstants.TRIP,
                "{\"id\":\"" + tripId + "\",\"company_id\":\"1\",\"title\":\"Trip\",\"hours\":\"07:30\",\"tripeveryday_id\":\"" + runId + "\"}");
    }

    /** Runs the main looper, where Volley delivers, until done holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
