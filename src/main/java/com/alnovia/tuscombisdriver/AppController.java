/*
 * Application subclass holding process-wide state: static self references, static flags, a lazily
 * built Volley request queue with its image loader, and the two media players used for scan
 * feedback. onCreate stores the instance and starts connectivity checking through NetworkUtils,
 * and onTerminate releases the DriverDb singleton. Requests reach the shared queue through one of
 * three addToRequestQueue variants, which tag them and may set a timeout and retry policy. The
 * selected trip and the logged-in driver are rebuilt from stored preference strings on every call.
 */
package com.alnovia.tuscombisdriver;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;
import com.alnovia.tuscombisdriver.database.DriverDb;
import com.alnovia.tuscombisdriver.models.Driver;
import com.alnovia.tuscombisdriver.models.TripItem;
import com.alnovia.tuscombisdriver.network.LruBitmapCache;
import com.alnovia.tuscombisdriver.network.NetworkUtils;
import com.alnovia.tuscombisdriver.network.TLSSocketFactory;
import com.alnovia.tuscombisdriver.utils.Preference;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.List;

public class AppController extends Application {

    /**
     * Set in onCreate and never cleared, unlike application, which onTerminate nulls; getInstance
     * returns this one and getApplication returns the other.
     */
    public static AppController instance;
    public static final String TAG = AppController.class.getSimpleName();
    public static boolean ignoreRequestChange = false;

    public static boolean isConnected = false;
    public static boolean isReservationExist = false;

    public static String currentlyScannerPaperOrPassengerId;
    public static boolean goneOffline = false;
    /**
     * Captured once when the class is first loaded, so it holds that moment rather than the time
     * of each access.
     */
    public static long syncRequestTime = Calendar.getInstance().getTimeInMillis();

    public RequestQueue requestQueue;
    public ImageLoader imageLoader;

    public static int isScanning = KeyConstants.SCANNING_PAPER; // 0 is paper, 1 is QR, 2 is cash

    public static int qrCounter = 0;
    public List<String> usedPaperQrs;

    /**
     * Counts replays of the failure sound; it is kept on the instance because the completion
     * listener both reads and resets it across calls.
     */
    public int failureSoundRepeats = 0;
    public static AppController application;
    /**
     * Static and created on first use, so every later call reuses the player built from the first
     * Context passed in.
     */
    public static MediaPlayer successPlayer, failurePlayer;

    @Override
    public void onTerminate() {
        super.onTerminate();
        DriverDb.destroyInstance();
        application = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        instance = this;
        // Connectivity checking starts once per process, before any activity or service runs.
        NetworkUtils netUtils = new NetworkUtils(this);
        netUtils.startCheckingInternetConnection();
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also cancels these
        // requests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRetryRequestQueue(Request<T> req) {
        req.setTag(TAG);
        int timeoutMS = 60000; //1 min
        int maxRetries = 5;
        float backOffMultiplier = 1f;
        // Volley grows the timeout by timeout times the multiplier on each retry, so with 1f it
        // doubles: 60 s, 120 s, 240 s and so on, over up to six attempts.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMS, maxRetries, backOffMultiplier);
        req.setRetryPolicy(retryPolicy);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Unlike the tagged overload, this always uses TAG and allows one retry: a 60 s first
        // attempt, then 120 s.
        req.setTag(TAG);

        int timeoutMS = 60000; //1 min
        int maxRetries = 1;
        float backOffMultiplier = 1f;

        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMS, maxRetries, backOffMultiplier);
        req.setRetryPolicy(retryPolicy);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Does nothing before the queue is first created, since no request can be pending then.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public static AppController getApplication() {
        return application;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // On API 19 and below TLS 1.2 is not on by default, so the Play services security
            // provider is updated and a custom TLS socket factory is used.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                try {
                    // A repairable Play services error shows the system notification; an
                    // unavailable one is ignored, and the queue is built either way.
                    ProviderInstaller.installIfNeeded(getApplicationContext());
                } catch (GooglePlayServicesRepairableException e) {
                    GooglePlayServicesUtil.showErrorNotification(e.getConnectionStatusCode(), getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                }
                HurlStack stack = null;
                try {
                    stack = new HurlStack(null, new TLSSocketFactory());
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    // If the TLS factory can't be built, a plain HurlStack keeps requests working
                    // with the platform defaults.
                    stack = new HurlStack();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    stack = new HurlStack();
                }
                requestQueue = Volley.newRequestQueue(getApplicationContext(), stack);
            } else {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        // Makes sure requestQueue is non-null before the ImageLoader is bound to it.
        getRequestQueue();
        if (imageLoader == null)
            imageLoader = new ImageLoader(this.requestQueue,
                    new LruBitmapCache());
        return this.imageLoader;
    }

    public void playSuccessSound(Context context) {
        int soundId = context.getResources().getIdentifier("accepted", "raw", context.getPackageName());
        if (successPlayer == null)
            successPlayer = MediaPlayer.create(context, soundId);
        successPlayer.start();
    }

    public void playFailureSound(Context context) {
        int soundId = context.getResources().getIdentifier("rejected", "raw", context.getPackageName());
        if (failurePlayer == null) {
            failurePlayer = MediaPlayer.create(context, soundId);
            failurePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public int maxReplays = 1;

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // With maxReplays 1 the sound plays twice per call: the first completion sees
                    // 0, raises it to 1 and restarts; the second sees 1 and resets it to 0 for the
                    // next failure.
                    if (failureSoundRepeats < maxReplays) {
                        failureSoundRepeats++;
                        mp.seekTo(0);
                        mp.start();
                    } else {
                        failureSoundRepeats = 0;
                    }
                }
            });
        }
        failurePlayer.start();
    }


    public static TripItem getSelectedTrip() {
        // Read from the global preference store on every call with an empty default, so the result
        // reflects the last saved trip.
        return TripItem.fromString(Preference.getGlobalInstance().getValue(getApplication(), KeyConstants.TRIP, ""));
    }

    public Driver getLoggedInDriver() {
        return Driver.fromString(Preference.getInstance().getValue(this, KeyConstants.DRIVER, ""));
    }

    /**
     * Checks only the GPS provider; network-based location being on does not count.
     */
    public boolean isGpsEnabled() {
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        return service
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

}
