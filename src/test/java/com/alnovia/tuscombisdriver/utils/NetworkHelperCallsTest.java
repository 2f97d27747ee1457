package com.alnovia.tuscombisdriver.utils;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.alnovia.tuscombisdriver.TestSupport;
import com.alnovia.tuscombisdriver.models.TripEverydayItem;
import com.alnovia.tuscombisdriver.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelperCallsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.startServer();
        TestSupport.logIn();
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so its listener ends with this test.
        server.stop();
    }

    /** The public calls that no screen makes yet reach the server and hand back its answers. */
    @Test
    public void callsWithoutCallerDeliverTheServersAnswers() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NetworkHelper helper = NetworkHelper.getInstance(activity);
        AtomicReference<List<TripEverydayItem>> runs = new AtomicReference<>();
        AtomicReference<Boolean> allowed = new AtomicReference<>();
        AtomicReference<Boolean> refused = new AtomicReference<>();
        AtomicReference<String> tokenReply = new AtomicReference<>();

        helper.getTripEveryday(items -> runs.set((List<TripEverydayItem>) items), "1", "1");
        helper.isPermissionAllowed("offline_scanning", allowed::set);
        helper.isPermissionAllowed("cash_sales", refused::set);
        NetworkHelper.updateToken(tokenReply::set, "token-1");
        // The callbacks arrive later, so the checks wait until all four references hold a value; a
        // null in any one of them keeps the test idling.
        TestSupport.idleUntil(() -> runs.get() != null && allowed.get() != null && refused.get() != null && tokenReply.get() != null);

        assertEquals(1, runs.get().size());
        assertEquals("501", runs.get().get(0).getId());
        assertEquals("20", runs.get().get(0).getTotalseats());
        assertEquals(true, allowed.get());
        assertEquals(false, refused.get());
        // The token is looked up under uid 101, the uid the helper sent with it, since the
        // updateToken call itself names no uid.
        assertEquals("token-1", server.token("101"));
    }
}
