/*
 * Registers a default-network callback on the main thread and mirrors its state into the shared
 * AppController flags, so other code reads connectivity from those statics instead of asking the
 * system. The constructor only stores the context; nothing is watched until
 * startCheckingInternetConnection runs, and each call registers another callback. Reconnection
 * work goes through onReconnected, which depends on the NetworkHelper singleton and its activity.
 */
package com.alnovia.tuscombisdriver.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alnovia.tuscombisdriver.AppController;
import com.alnovia.tuscombisdriver.fragments.StopsFragmentNew;
import com.alnovia.tuscombisdriver.utils.NetworkHelper;

/**
 * Keeps AppController.isConnected in step with the system's default network. Going offline sets
 * goneOffline; coming back uploads what was recorded offline and refreshes a visible stops screen.
 */
public class NetworkUtils {
    private final Context context;

    public NetworkUtils(Context context) {
        this.context = context;
    }

    public void startCheckingInternetConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = manager.getActiveNetworkInfo();
        // Seeds the flag from the current active network first, so a device already online at
        // registration triggers no sync: the callback's first onAvailable finds isConnected true
        // and does nothing.
        AppController.isConnected = active != null && active.isConnected();
        // The main-looper Handler runs both callbacks on the UI thread, where the fragment lookup
        // and onConnected calls in onReconnected take place.
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Only a change from false to true counts as a reconnect; further onAvailable
                // calls while connected start no second sync.
                if (!AppController.isConnected) {
                    AppController.isConnected = true;
                    onReconnected();
                }
            }

            @Override
            public void onLost(Network network) {
                // goneOffline is only ever set here; nothing in this class clears it.
                AppController.isConnected = false;
                AppController.goneOffline = true;
            }
        }, new Handler(Looper.getMainLooper()));
    }

    private static void onReconnected() {
        NetworkHelper helper = NetworkHelper.instance;
        // Without a NetworkHelper instance the reconnect is dropped, and since isConnected is
        // already true nothing retries it before the next loss.
        if (helper == null) {
            return;
        }
        helper.syncOfflineData();
        if (helper.activity instanceof FragmentActivity) {
            // Only fragments held directly by the activity's support fragment manager are checked,
            // and only visible stops screens are refreshed, after the sync has been started.
            for (Fragment fragment : ((FragmentActivity) helper.activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof StopsFragmentNew && fragment.isVisible()) {
                    ((StopsFragmentNew) fragment).onConnected();
                }
            }
        }
    }
}
