/*
 * Routes the app at launch and hosts its main screens. onCreate sends a driver with no stored
 * login to LoginActivity; otherwise it fills the container with the stops screen and schedules the
 * location alarm. The options menu swaps fragments in the single container, opens settings, or
 * starts fetchTrips. fetchTrips' reply feeds a picker dialog, and selectTrip then saves the chosen
 * trip in the global preference store and reloads the stops screen.
 */
package com.alnovia.tuscombisdriver.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.alnovia.tuscombisdriver.AppController;
import com.alnovia.tuscombisdriver.BroadCastLocationService;
import com.alnovia.tuscombisdriver.KeyConstants;
import com.alnovia.tuscombisdriver.R;
import com.alnovia.tuscombisdriver.fragments.ProfileFragment;
import com.alnovia.tuscombisdriver.fragments.StopsFragmentNew;
import com.alnovia.tuscombisdriver.fragments.TripHistoryFragment;
import com.alnovia.tuscombisdriver.models.Driver;
import com.alnovia.tuscombisdriver.models.TripItem;
import com.alnovia.tuscombisdriver.network.CustomRequest;
import com.alnovia.tuscombisdriver.network.ServerConstants;
import com.alnovia.tuscombisdriver.utils.Preference;
import com.alnovia.tuscombisdriver.utils.VolleyErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Launcher. Without a stored driver it opens the login screen and finishes; otherwise it hosts the
 * stops, history and profile screens, lets the driver select today's trip and starts location
 * tracking.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return skips setContentView and tracking, so no screen or alarm is set up for a
        // driver who is not logged in.
        if (AppController.getInstance().getLoggedInDriver() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        // On recreation the fragment manager restores the shown fragment itself. Calling showStops
        // here too would reset the screen to stops on every rotation.
        if (savedInstanceState == null) {
            showStops();
        }
        // This runs on every creation, including recreation; startLocationTracking explains why
        // repeated calls do not stack alarms.
        startLocationTracking();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_select_trip) {
            fetchTrips();
        } else if (item.getItemId() == R.id.action_stops) {
            showStops();
        } else if (item.getItemId() == R.id.action_history) {
            showFragment(new TripHistoryFragment());
        } else if (item.getItemId() == R.id.action_profile) {
            showFragment(new ProfileFragment());
        } else if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else {
            // Unknown items go to the superclass, and every handled item returns true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public final void showFragment(Fragment fragment) {
        // replace removes whatever fragment is in the container, so only one screen is shown at a
        // time.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public final void showStops() {
        showFragment(new StopsFragmentNew());
    }

    /**
     * Loads the logged-in driver's trips and lists them as "title hours"; the picked one becomes
     * the selected trip.
     */
    public final void fetchTrips() {
        // This expects a logged-in driver, which onCreate has already ensured by redirecting when
        // there is none.
        Driver driver = AppController.getInstance().getLoggedInDriver();
        HashMap<String, Object> params = new HashMap<>();
        params.put("company_id", driver.getCompanyID());
        params.put("driver_id", driver.getUid());
        CustomRequest request = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().GET_TRIPS, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The list is final so the dialog's click listener can read it, and its
                        // indexes match those of names.
                        final List<TripItem> trips = new ArrayList<>();
                        try {
                            JSONArray tripsArray = new JSONArray(response);
                            // The catch is outside the loop, so a bad item ends parsing but keeps
                            // the trips read before it. A reply that is not a JSON array yields no
                            // trips at all.
                            for (int index = 0; index < tripsArray.length(); index++) {
                                trips.add(TripItem.fromString(tripsArray.getString(index)));
                            }
                        } catch (JSONException e) {
                            Log.e("HomeActivity", response);
                        }
                        // Both a parse failure and an empty array end here, with one toast and no
                        // dialog.
                        if (trips.isEmpty()) {
                            Toast.makeText(HomeActivity.this, getString(R.string.unable_to_fetch_trips), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String[] names = new String[trips.size()];
                        for (int index = 0; index < trips.size(); index++) {
                            // Each row shows a trip's title and hours, joined by the a_space_b
                            // string.
                            names[index] = getString(R.string.a_space_b, trips.get(index).getTitle(), trips.get(index).getHours());
                        }
                        new AlertDialog.Builder(HomeActivity.this)
                                .setTitle(R.string.select_trip)
                                .setItems(names, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which is the tapped row's index. It is the same index in
                                        // trips, because both lists were filled in the same order.
                                        selectTrip(trips.get(which));
                                    }
                                }).show();
                    }
                }, new VolleyErrorListener(), this, getString(R.string.fetching_trips));
        AppController.getInstance().addToRequestQueue(request);
    }

    public final void selectTrip(TripItem trip) {
        // Stores the trip as its JSON string under TRIP. showStops then puts a new stops fragment
        // in the container.
        Preference.getGlobalInstance().put(this, KeyConstants.TRIP, trip.toString());
        showStops();
    }

    /**
     * Asks for the location permission when it is missing, and sets a repeating alarm whose
     * broadcast starts LocationService unless it already runs.
     */
    public final void startLocationTracking() {
        // The permission request is asynchronous and its answer is not awaited, so the alarm below
        // is set whether or not permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
        // The same intent and request code 0 give the same PendingIntent on each call. As a
        // result, setRepeating replaces the earlier alarm instead of adding a second one.
        Intent intent = new Intent(this, BroadCastLocationService.class);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The alarm first fires now, then about every fifteen minutes. RTC_WAKEUP wakes the
        // device, and since API 19 repeating alarms are inexact.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
    }
}
