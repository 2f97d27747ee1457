package com.alnovia.tuscombisdriver.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.alnovia.tuscombisdriver.AppController;
import com.alnovia.tuscombisdriver.R;
import com.alnovia.tuscombisdriver.TestSupport;
import com.alnovia.tuscombisdriver.activity.HomeActivity;
import com.alnovia.tuscombisdriver.database.Repository;
import com.alnovia.tuscombisdriver.fragments.StopsFragmentNew;
import com.alnovia.tuscombisdriver.standin.StandInServer;
import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {
    private StandInServer server;
    private final Repository repo = new Repository();
    /** URLs the app queued in Volley, and how many of its requests are still unanswered. */
    private final List<String> queued = new ArrayList<>();
    private int unanswered;

    @Before
    public void setUp() throws IOException {
        TestSupport.reset();
        server = TestSupport.startServer();
        TestSupport.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the home screen online on a run and waits until every request it made is answered. */
    private StopsFragmentNew openStops(int runId) {
        TestSupport.selectTrip(1, runId);
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                queued.add(request.getUrl());
                unanswered++;
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                unanswered--;
            }
        });
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idleUntil(() -> unanswered == 0);
        return (StopsFragmentNew) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Tells the app's network callbacks, as the system would, that the network went or came. */
    private void setConnected(boolean connected) {
        ShadowConnectivityManager shadow = shadowOf((ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        shadow.setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        Network network = ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI);
        for (ConnectivityManager.NetworkCallback callback : shadow.getNetworkCallbacks()) {
            if (connected) {
                callback.onAvailable(network);
            } else {
                callback.onLost(network);
            }
        }
    }

    /**
     * Job 5: scans made offline are uploaded in one request on reconnection and the local temp
     * tables emptied; a later reconnection has nothing to send and refreshes the stops screen.
     */
    @Test
    public void offlineScansAreUploadedOnceOnReconnection() {
        StopsFragmentNew stops = openStops(501);
        setConnected(false);
        stops.handleScannedData("201");
        stops.handleScannedData("PAPER-CD34");
        assertEquals(1, repo.getSyncPassengers().size());
        assertEquals(1, repo.getSyncPapers().size());
        setConnected(true);
        TestSupport.idleUntil(() -> unanswered == 0);
        assertFalse(AppController.goneOffline);
        assertEquals(1, Collections.frequency(queued, ServerConstants.getInstance().SYNC_OFFLINE));
        assertEquals(2, server.scanStatuses(501).size());
        assertTrue(repo.getSyncPassengers().isEmpty() && repo.getSyncPapers().isEmpty()
                && repo.getAllPassengerScanStatuses().isEmpty() && repo.getAllPaperScanStatuses().isEmpty());

        queued.clear();
        setConnected(false);
        setConnected(true);
        assertFalse(AppController.goneOffline);
        assertFalse(queued.contains(ServerConstants.getInstance().SYNC_OFFLINE));
        assertTrue(queued.contains(ServerConstants.getInstance().GET_ALL_STOP_PASSENGERS));
    }

    /**
     * isConnected follows the network and losing it sets goneOffline; an upload the server refuses
     * keeps the recorded scans and goneOffline for the next try.
     */
    @Test
    public void refusedUploadKeepsOfflineData() {
        // The stand-in refuses the sync of a run it does not know.
        StopsFragmentNew stops = openStops(999);
        setConnected(false);
        assertFalse(AppController.isConnected);
        assertTrue(AppController.goneOffline);
        stops.handleScannedData("PAPER-CD34");
        setConnected(true);
        assertTrue(AppController.isConnected);
        assertTrue(queued.contains(ServerConstants.getInstance().SYNC_OFFLINE));
        TestSupport.idleUntil(() -> unanswered == 0);
        assertTrue(AppController.goneOffline);
        assertEquals(1, repo.getSyncPapers().size());
        assertEquals(1, repo.getAllPaperScanStatuses().size());
    }
}
