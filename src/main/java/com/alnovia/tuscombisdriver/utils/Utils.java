/*
 * Static helpers with no shared state: a running-service check, location text formatting, a
 * timestamped location title, a front-camera feature test and a required-field check for forms.
 */
package com.alnovia.tuscombisdriver.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;
import android.widget.EditText;

import com.alnovia.tuscombisdriver.R;

import java.text.DateFormat;
import java.util.Date;

public class Utils {

    /**
     * True when a service of the named class is running in the foreground.
     */
    public static boolean serviceIsRunningInForeground(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE lifts the limit on the list; the name is compared with the full class
        // name, so callers pass a class's getName(), and a service that runs but not in the
        // foreground gives false.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName()) && service.foreground) {
                return true;
            }
        }
        return false;
    }

    /**
     * "(lat, lng)", or null with no location.
     */
    public static String getLocationText(Location location) {
        if (location == null) {
            return null;
        }
        // Doubles print with Java's default conversion, e.g. latitude 41.5 and longitude 2.1 give
        // "(41.5, 2.1)".
        return "(" + location.getLatitude() + ", " + location.getLongitude() + ")";
    }

    public static String getLocationTitle(Context context) {
        // The current date and time, in the default locale's default style, fill the string
        // resource's placeholder.
        return context.getString(R.string.location_title, DateFormat.getDateTimeInstance().format(new Date()));
    }

    public static boolean checkCameraFront(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * False, with an error shown on the field, when the field is empty.
     */
    public static boolean isFilled(EditText field) {
        // Trimming makes a field holding only spaces count as empty.
        if (TextUtils.isEmpty(field.getText().toString().trim())) {
            field.setError(field.getContext().getString(R.string.field_required));
            return false;
        }
        return true;
    }
}
