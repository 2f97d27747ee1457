package com.alnovia.tuscombisdriver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.PowerManager;

import com.alnovia.tuscombisdriver.activity.HomeActivity;
import com.alnovia.tuscombisdriver.activity.LoginActivity;
import com.alnovia.tuscombisdriver.utils.Preference;
import com.alnovia.tuscombisdriver.standin.StandInServer;
import com.android.volley.RequestQueue;
import com.google.android.gms.location.LocationResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackingTest {
    private StandInServer server;
    private AppController app;

    @Before
    public void setUp() throws IOException {
        TestSupport.reset();
        app = AppController.getInstance();
        server = TestSupport.startServer();
        TestSupport.logIn();
        TestSupport.selectTrip(1, 501);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Delivers the broadcast to the receiver; returns the service it started, or null. */
    private Intent broadcast(Intent intent) {
        new BroadCastLocationService().onReceive(app, intent);
        return shadowOf(app).getNextStartedService();
    }

    /** Robolectric reports no running services by itself: report LocationService in the foreground. */
    private void reportServiceInForeground() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, LocationService.class);
        info.foreground = true;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    /** A fix as Play services' location app hands it to the service's LocationCallback. */
    private static LocationResult fix(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return LocationResult.create(Collections.singletonList(location));
    }

    /**
     * Job 6: a logged-in home screen asks for the missing location permission and sets one
     * repeating alarm whose broadcast starts LocationService, which uploads its fixes.
     */
    @Test
    public void homeScreenStartsTrackingThroughTheAlarm() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(1, alarms().size());
        ShadowPendingIntent operation = shadowOf(alarms().get(0).operation);
        assertEquals(0, operation.getRequestCode());
        assertEquals(BroadCastLocationService.class.getName(), operation.getSavedIntent().getComponent().getClassName());

        Intent started = broadcast(operation.getSavedIntent());
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        LocationService service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1).get();
        service.locationCallback.onLocationResult(fix(45.46, 9.19));
        TestSupport.idleUntil(() -> server.locations().size() == 1);
        assertArrayEquals(new String[]{"101", "1", "1", "45.46", "9.19"}, server.locations().get(0));
    }

    /** The alarm's broadcast starts LocationService unless that service runs in the foreground. */
    @Test
    public void broadcastStartsServiceOnlyWhenNotInForeground() {
        Intent alarmIntent = new Intent(app, BroadCastLocationService.class);
        Intent started = broadcast(alarmIntent);
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        reportServiceInForeground();
        assertNull(broadcast(alarmIntent));
    }

    /**
     * Fixes delivered well under 5 s apart upload once, each still refreshing the notification;
     * a fix 5 s after the last upload uploads again.
     */
    @Test
    public void fixesUnderFiveSecondsApartUploadOnce() {
        List<String> uploads = new ArrayList<>(); // the service sends no other request
        app.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                uploads.add(request.getUrl());
            }
        });
        LocationService service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();
        reportServiceInForeground();
        // The throttle reads the wall clock when a fix arrives: these two arrive milliseconds apart.
        service.locationCallback.onLocationResult(fix(45.46, 9.19));
        service.locationCallback.onLocationResult(fix(45.47, 9.2));
        assertEquals(1, uploads.size());
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12345678);
        assertEquals("(45.47, 9.2)", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // As if the last upload had been 5 s ago.
        service.lastUpdateTime -= 5_000;
        service.locationCallback.onLocationResult(fix(45.48, 9.21));
        assertEquals(2, uploads.size());
        TestSupport.idleUntil(() -> server.locations().size() == 2);
        assertEquals("45.48", server.locations().get(1)[3]);
    }

    /**
     * The notification's "Cancel Location" cancels the home screen's alarm, stops the service and
     * releases the wake lock taken when tracking started.
     */
    @Test
    public void cancelLocationStopsTracking() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(1, alarms().size());
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        LocationService service = controller.get();
        PowerManager.WakeLock trackingLock = service.wakeLock;
        PendingIntent cancel = null;
        for (Notification.Action action : shadowOf(service).getLastForegroundNotification().actions) {
            if ("Cancel Location".contentEquals(action.title)) {
                cancel = action.actionIntent;
            }
        }
        controller.withIntent(shadowOf(cancel).getSavedIntent()).startCommand(0, 2);
        assertTrue(alarms().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertFalse(trackingLock.isHeld());
    }

    /** Tracking started with nobody logged in (an alarm left after logout) opens the login screen. */
    @Test
    public void trackingWithoutDriverOpensLogin() {
        Preference.getInstance().clear(app);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
