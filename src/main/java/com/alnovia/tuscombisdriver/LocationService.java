/*
 * Foreground service that follows the driver's position through the fused location provider and
 * uploads it to the server. onStartCommand acquires a partial wake lock and, while no callback
 * exists yet, calls startLocationTracking. That method posts the persistent notification, checks
 * login, then requests a recent cached fix and continuous high-accuracy updates. Every fix, cached
 * or live, goes through handleLocation, which stores it, uploads at most once per 5 seconds and
 * refreshes the notification. The notification's Cancel Location action restarts the service with
 * a flag, and onStartCommand then cancels the restart alarm and calls removeLocationUpdates to
 * stop updates, the service and the wake lock.
 */
package com.alnovia.tuscombisdriver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Granularity;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.Task;
import com.alnovia.tuscombisdriver.activity.HomeActivity;
import com.alnovia.tuscombisdriver.activity.LoginActivity;
import com.alnovia.tuscombisdriver.utils.NetworkHelper;
import com.alnovia.tuscombisdriver.utils.Utils;

public class LocationService extends Service {

    public final static String logTag = LocationService.class.getSimpleName();

    /**
     * Built in startLocationTracking; removeLocationUpdates clears its queue, so it must be set
     * before that runs.
     */
    public Handler handler;

    public LocationCallback locationCallback;
    public LocationRequest locationRequest;
    public final IBinder binder = new LocalBinder();
    /**
     * Latest fix from either source; buildNotification turns it into the notification text.
     */
    public Location lastLocation;
    public NotificationManager notificationManager;
    public PowerManager.WakeLock wakeLock;

    public FusedLocationProviderClient locationClient;
    /**
     * Time of the last upload in ms; starting at 0 makes the first fix upload at once.
     */
    public long lastUpdateTime = 0L;

    @Override
    public void onCreate() {
        // The channel must exist before showNotification posts to channel_01 on API 26+; this also
        // sets notificationManager, which handleLocation uses.
        createNotificationChannel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void showNotification() {
        // Uses the same id, 12345678, that handleLocation passes to notify, so later updates
        // replace this notification instead of adding one.
        startForeground(12345678, buildNotification());
    }

    private void handleLastLocation(Task<Location> task) {
        // A successful task can still hold null when no cached fix meets the request's limits, so
        // both conditions are checked.
        if (task.isSuccessful() && task.getResult() != null) {
            lastLocation = task.getResult();
            handleLocation(task.getResult());
        } else {
            Log.w(logTag, "Failed to get location.");
        }
    }

    public final void buildLocationRequest() {
        // Asks for fine, high-accuracy fixes every 5 s with no faster delivery, no cached
        // locations (max age 0), and batching capped at 5 s so fixes arrive one at a time.
        long intervalMs = 5_000;
        LocationRequest.Builder builder = new LocationRequest.Builder(intervalMs);
        builder.setGranularity(Granularity.GRANULARITY_FINE);
        builder.setPriority(Priority.PRIORITY_HIGH_ACCURACY);
        builder.setMinUpdateIntervalMillis(intervalMs);
        // Lets the provider hold back the first fix until an accurate one is available.
        builder.setWaitForAccurateLocation(true);
        builder.setMaxUpdateAgeMillis(0);
        builder.setMaxUpdateDelayMillis(5_000);
        this.locationRequest = builder.build();
    }

    public final void createNotificationChannel() {
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence stringName = getString(R.string.app_name);
            String channelId = "channel_01";
            NotificationChannel channel = new NotificationChannel(channelId, stringName, NotificationManager.IMPORTANCE_DEFAULT);
            // The channel is silent, with no vibration and no sound, because it is refreshed on
            // every location fix.
            channel.setVibrationPattern(new long[]{0});
            channel.enableVibration(false);
            channel.setSound(null, null);
            this.notificationManager.createNotificationChannel(channel);
        }
    }

    public final void ensureLoggedIn() {
        if (AppController.getInstance().getLoggedInDriver() == null) {
            // Started from a service context, so NEW_TASK is needed; tracking still continues
            // afterwards either way.
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loginIntent);
        }
    }

    public final void requestLastLocation() {
        try {
            // Accepts only a cached fine fix at most 5 s old, giving the notification and the
            // server a position before live updates begin.
            LastLocationRequest locationRequest = new LastLocationRequest.Builder()
                    .setGranularity(Granularity.GRANULARITY_FINE)
                    .setMaxUpdateAgeMillis(5000)
                    .build();
            this.locationClient.getLastLocation(locationRequest)
                    .addOnCompleteListener((task) -> handleLastLocation(task));
        } catch (SecurityException unlikely) {
            Log.e(logTag, "Lost location permission." + unlikely);
        }
    }

    public final Notification buildNotification() {
        // Targets this service with the started_from_notification extra, so tapping Cancel
        // Location reaches onStartCommand, which then stops tracking.
        Intent cancelIntent = new Intent(this, LocationService.class);
        String location = Utils.getLocationText(this.lastLocation);
        cancelIntent.putExtra("com.alnovia.locationupdatesforegroundservice.started_from_notification", true);
        PendingIntent cancelPendingIntent;
        // FLAG_IMMUTABLE exists from API 23; both pending intents use request code 0, but one
        // targets a service and the other an activity, so they don't collide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cancelPendingIntent = PendingIntent.getService(this, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            cancelPendingIntent = PendingIntent.getService(this, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        PendingIntent mainPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mainPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, HomeActivity.class), PendingIntent.FLAG_IMMUTABLE);
        } else {
            mainPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, HomeActivity.class), 0);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                "channel_01")
                .addAction(R.drawable.ic_profile, "Open the App", mainPendingIntent)
                .addAction(R.drawable.ic_logout, "Cancel Location", cancelPendingIntent)
                .setContentText(location != null ? location : "")
                .setContentTitle(Utils.getLocationTitle(this))
                .setOngoing(true).setPriority(Notification.PRIORITY_DEFAULT)
                .setSmallIcon(R.mipmap.ic_launcher).setTicker(location)
                .setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel_01");
        }
        return builder.build();
    }


    public final void startLocationTracking() {
        //initialize notification
        showNotification();
        // check that user is logged in
        ensureLoggedIn();
        // Client and callback are set before the requests below, because requestLastLocation and
        // requestLocationUpdates both use them.
        this.locationClient = LocationServices.getFusedLocationProviderClient(this);
        this.locationCallback = new LocationCallback() {
            @SuppressLint("MissingPermission")
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Only the newest fix in a result is handled; earlier ones in a batch are dropped.
                if (locationResult.getLastLocation() != null) {
                    handleLocation(locationResult.getLastLocation());
                }
            }
        };
        buildLocationRequest();
        requestLastLocation();
        requestLocationUpdates();
        HandlerThread handlerThread = new HandlerThread(logTag);
        handlerThread.start();
        // The handler runs on its own background looper, not on the main thread.
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper());
        }
    }

    public final void handleLocation(Location location) {
        Log.i(logTag, "New location: " + location);
        this.lastLocation = location;
        // upload to server
        long now = System.currentTimeMillis();
        // Throttle example: a fix at 10 000 ms uploads, one at 13 000 is skipped (3 000 apart),
        // and one at 15 000 uploads; the notification still updates on every fix.
        if ((now - this.lastUpdateTime) >= 5_000) {
            // throttle update to every 5 seconds
            this.lastUpdateTime = now;
            NetworkHelper.updateDriverLocation(location.getLatitude(), location.getLongitude());
        }
        // Refreshes only while in the foreground, so the notification is not posted again after
        // stopForeground has removed it.
        if (serviceIsRunningInForeground(this)) {
            this.notificationManager.notify(12345678, buildNotification());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(logTag, "Service started");
        // A start while tracking runs (the notification's "Cancel Location") keeps the running
        // callback and wake lock, so that removeLocationUpdates below ends those.
        if (this.locationCallback == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A partial lock keeps the CPU running with the screen off; it has no timeout and is
            // released in removeLocationUpdates.
            this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "xata_driver:WakeLock");
            if (!wakeLock.isHeld()) {
                this.wakeLock.acquire();
            }
            startLocationTracking();
        }
        // a sticky restart delivers a null intent
        boolean startedFromNotification = intent != null
                && intent.getBooleanExtra("com.alnovia.locationupdatesforegroundservice.started_from_notification", false);
        // Tracking was started above or by an earlier start, so locationClient and handler are set
        // before being torn down here.
        if (startedFromNotification) {
            Intent alarmIntent = new Intent(getBaseContext(), BroadCastLocationService.class);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0, alarmIntent, 0);
            }
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Cancels the alarm whose PendingIntent matches this broadcast to
            // BroadCastLocationService, so the receiver doesn't restart the service after it
            // stops.
            alarmManager.cancel(pendingIntent);
            removeLocationUpdates();
        }
        // Asks the system to recreate the service after it is killed; the recreated instance has
        // no callback yet, so it starts tracking again.
        return START_STICKY;
    }

    public void removeLocationUpdates() {
        Log.i(logTag, "Removing location updates");
        try {
            // Order: stop updates and queued work, then the service and its notification, then the
            // wake lock; a SecurityException skips the remaining steps.
            this.locationClient.removeLocationUpdates(locationCallback);
            this.handler.removeCallbacksAndMessages(null);
            stopSelf();
            stopForeground(true);
            if (this.wakeLock != null) {
                this.wakeLock.release();
            }
        } catch (SecurityException unlikely) {
            Log.e(logTag, "Lost location permission. Could not remove updates. " + unlikely);
        }

    }

    public void requestLocationUpdates() {
        Log.i(logTag, "Requesting location updates");
        try {
            // Looper.myLooper() is the caller's looper; when called from onStartCommand that is
            // the main thread, where callbacks are then delivered.
            this.locationClient.requestLocationUpdates(locationRequest, this.locationCallback, Looper.myLooper());
        } catch (SecurityException unlikely) {
            Log.e(logTag, "Lost location permission. Could not request updates. " + unlikely);
        }

    }

    public boolean serviceIsRunningInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // From API 26 getRunningServices lists only this app's own services; a match needs both
        // this class name and the foreground flag.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
                Integer.MAX_VALUE)) {
            if (getClass().getName().equals(service.service.getClassName())) {
                if (service.foreground) {
                    return true;
                }
            }
        }
        return false;
    }

    public class LocalBinder extends Binder {
        /**
         * Clients bound through onBind cast to LocalBinder and call this to get a direct
         * reference, which works only within the same process.
         */
        public LocationService getService() {
            return LocationService.this;
        }
    }
}
