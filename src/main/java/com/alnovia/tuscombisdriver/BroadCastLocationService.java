/*
 * Restarts LocationService when a broadcast arrives and the service is not already running in the
 * foreground; LocationService's Cancel Location path cancels an alarm aimed at this receiver.
 */
package com.alnovia.tuscombisdriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.alnovia.tuscombisdriver.utils.Utils;

public class BroadCastLocationService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Utils.serviceIsRunningInForeground(context,LocationService.class.getName())){
            Intent serviceIntent = new Intent(context, LocationService.class);

            // From API 26 a start like this must go through startForegroundService, and
            // LocationService answers with startForeground in startLocationTracking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(context, serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }else {
            Log.e("TAG","already service started");
        }
    }
}
