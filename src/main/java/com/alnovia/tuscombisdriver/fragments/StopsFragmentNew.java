/*
 * Shows the passengers booked on the selected trip's stops, the free-seat count and a scan
 * counter, and lets the driver scan tickets and open the route in a maps app. refreshData loads
 * the passenger list from the server into a Repository cache, or from that cache when offline. It
 * also loads the stop list that navigation and firstStopId use. Scan results return through
 * onActivityResult to handleScannedData, which adds a passenger by numeric ID or matches a paper
 * code, then reloads the list via resetTheList. Seat counts arrive through deliver and are kept
 * under "seats" so offline scans can count seats down. Connectivity, the scan counter and the
 * scanning mode are shared through static AppController fields.
 */
package com.alnovia.tuscombisdriver.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.alnovia.tuscombisdriver.AppController;
import com.alnovia.tuscombisdriver.KeyConstants;
import com.alnovia.tuscombisdriver.R;
import com.alnovia.tuscombisdriver.database.DriverDb;
import com.alnovia.tuscombisdriver.database.Repository;
import com.alnovia.tuscombisdriver.database.stoppassengers.StopPassengers;
import com.alnovia.tuscombisdriver.models.Passenger;
import com.alnovia.tuscombisdriver.models.SuccessFail;
import com.alnovia.tuscombisdriver.models.TripEverydayItem;
import com.alnovia.tuscombisdriver.models.TripStop;
import com.alnovia.tuscombisdriver.network.CustomRequest;
import com.alnovia.tuscombisdriver.network.ServerConstants;
import com.alnovia.tuscombisdriver.qrcode.DecoderActivity;
import com.alnovia.tuscombisdriver.qrcode.ScannerActivity;
import com.alnovia.tuscombisdriver.stops.PassengerAdapter;
import com.alnovia.tuscombisdriver.utils.DeliveryBoy;
import com.alnovia.tuscombisdriver.utils.NetworkHelper;
import com.alnovia.tuscombisdriver.utils.Preference;
import com.alnovia.tuscombisdriver.utils.VolleyErrorListener;
import com.alnovia.tuscombisdriver.widgets.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StopsFragmentNew extends Fragment implements DeliveryBoy<TripEverydayItem> {

    public AppCompatImageButton navigationButton;
    public TextView freeSeatsText;
    public TextView noStopsText;
    public TextView qrScannedText;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public Button byQrButton;
    /**
     * Filled by fetchStops in server order. openRouteInMaps reads it to build the route, and it
     * also supplies firstStopId.
     */
    public List<TripStop> stops;
    public static String scannedData;
    /**
     * Read from default shared preferences each time the QR button is tapped. When true, scanning
     * runs in DecoderActivity without a result callback, so onResume reloads the list instead.
     */
    public boolean continueScanning;
    /**
     * Stop ID passed to DecoderActivity and to addNewPassenger. It stays 0 until a stop or
     * passenger response supplies one.
     */
    public Integer firstStopId = 0;

    /**
     * Request code for ScannerActivity results handled in the second block of onActivityResult.
     */
    public int scannerRequestCode = 1436;


    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place.
     * Offline loading replaces it and builds a new adapter.
     */
    public List<StopPassengers> stopPassengers = new ArrayList<>();
    public PassengerAdapter passengerAdapter;
    public Repository repository;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.content_stops, null);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        stops = new ArrayList<>();

        recyclerView = v.findViewById(R.id.recyclerView);
        swipeRefresh = v.findViewById(R.id.swipeToRefresh);

        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setHasFixedSize(true);


        noStopsText = v.findViewById(R.id.tvNoStopsAvalable);
        byQrButton = v.findViewById(R.id.btnByQr);
        navigationButton = v.findViewById(R.id.btnNavigation);
        freeSeatsText = v.findViewById(R.id.tvFreeSeats);
        qrScannedText = v.findViewById(R.id.tvQrScanned);

        // Restores the scan counter saved under "QR_COUNTER", defaulting to 0, so the count
        // outlives the process.
        AppController.qrCounter = Preference.getInstance().getValue(requireActivity(), "QR_COUNTER", 0);
        qrScannedText.setText(String.valueOf(AppController.qrCounter));

        repository = new Repository();


        bindClickListeners();

        // The adapter must exist before refreshData, because the response callbacks call
        // passengerAdapter.notifyDataSetChanged.
        setupPassengerAdapter();
        showOfflineSeats();


        if (AppController.getSelectedTrip() == null) {
            noStopsText.setText(getString(R.string.trip_is_not_started));
            noStopsText.setVisibility(View.VISIBLE);
        } else {


            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner is stopped at once rather than when the requests finish. No
                    // reload is made while goneOffline is set.
                    swipeRefresh.setRefreshing(false);
                    if (!AppController.goneOffline) {
                        refreshData();
                    }
                }
            });

            refreshData();
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redisplays the shared counter each time the screen returns to the foreground.
        qrScannedText.setText(String.valueOf(AppController.qrCounter));
        if (continueScanning) {
            resetTheList();
        }
        // Shows the last cached free-seat count, if one was ever stored.
        String offlineSeats = Preference.getInstance().getValue(getActivity(), "seats", null);
        if (offlineSeats != null)
            freeSeatsText.setText(offlineSeats);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AppController.getSelectedTrip() != null
                && getActivity() != null) {
            // Title is the trip title and hours, joined by the a_space_b format.
            getActivity().setTitle(getString(R.string.a_space_b, AppController.getSelectedTrip().getTitle(), AppController.getSelectedTrip().getHours()));
        }

    }

    public final void setupPassengerAdapter() {
        passengerAdapter = new PassengerAdapter(stopPassengers, this);
        recyclerView.setAdapter(passengerAdapter);
    }

    /**
     * When connected, requests a seat count (answered through deliver) and resets the title. Both
     * list loads run either way: fetchStopPassengers falls back to the cache offline, while
     * fetchStops always queues its request.
     */
    public final void refreshData() {
        if (AppController.isConnected) {
            NetworkHelper.getInstance(requireActivity()).updateSeatCount(this);
            requireActivity().setTitle(getString(R.string.a_space_b, AppController.getSelectedTrip().getTitle(), AppController.getSelectedTrip().getHours()));
        } else {
            swipeRefresh.setRefreshing(false);
        }
        fetchStopPassengers();
        fetchStops();
    }

    public final void bindClickListeners() {
        byQrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkTripStarted()) {
                    return; // Skip further when trip is not started.
                }
                // The preference decides the scanner: DecoderActivity gets firstStopId and reports
                // nothing back, while ScannerActivity returns its data to onActivityResult under
                // scannerRequestCode.
                continueScanning = PreferenceManager
                        .getDefaultSharedPreferences(getActivity()).getBoolean("continue_scanning", false);

                if (continueScanning) {
                    startActivity(new Intent(getActivity(), DecoderActivity.class)
                            .putExtra("firstStop",firstStopId));
                } else {
                    Intent i = new Intent(getActivity(), ScannerActivity.class);
                    startActivityForResult(i, scannerRequestCode);
                }

            }
        });

        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRouteInMaps();
            }
        });
    }

    /**
     * Returns true when no trip is selected, after showing a toast, so callers return early on
     * true.
     */
    public final boolean checkTripStarted() {
        if (AppController.getSelectedTrip() == null) {
            Toast.makeText(getActivity(), getString(R.string.trip_is_not_started), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    public final void fetchStops() {
        if (AppController.getSelectedTrip() != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("trip_id", AppController.getSelectedTrip().getId()); // TripId
            params.put("company_id", AppController.getSelectedTrip().getCompany_id());


            CustomRequest stopsRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().GET_STOPS, params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Any response text containing "fail" anywhere is treated as an error
                            // and leaves the current stops untouched.
                            if (response.contains("fail")) {
                                Log.e("ContentValues", response);
                                Toast.makeText(getActivity(), getString(R.string.unable_to_fetch_stops), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // An empty array keeps the previous stops. Otherwise the list is
                                // rebuilt, and the first element's ID always overwrites
                                // firstStopId, unlike the passenger loader, which sets it only
                                // while it is 0.
                                if (jsonArray.length() > 0) {
                                    stops.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        TripStop tripStop = TripStop.fromString(jsonArray.getJSONObject(i).toString());
                                        if (i == 0) {
                                            // The ID arrives as a string and is parsed to an int
                                            // here.
                                            firstStopId=Integer.parseInt(tripStop.getId());
                                        }
                                        stops.add(i, tripStop);
                                    }
                                }
                                passengerAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new VolleyErrorListener());

            AppController.getInstance().addToRequestQueue(stopsRequest);

        } else {
            Toast.makeText(getActivity(), R.string.trip_is_not_started, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * While connected, it first destroys the DriverDb instance and runs NetworkHelper's
     * setOfflinePassengers and setOfflinePapers, and only then requests the passenger list.
     */
    public final void fetchStopPassengers() {
        if (AppController.isConnected) {
            DriverDb.destroyInstance();
            NetworkHelper.getInstance(getActivity()).setOfflinePassengers();
            NetworkHelper.getInstance(getActivity()).setOfflinePapers();
        }

        if (AppController.getSelectedTrip() != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("tripeveryday_id", AppController.getSelectedTrip().getTripEverydatyId());

            CustomRequest stopPassengersRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().GET_ALL_STOP_PASSENGERS, params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.contains("fail")) {
                                Log.e("ContentValues", response);
                                Toast.makeText(getActivity(), getString(R.string.unable_to_fetch_stops), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // For a non-empty array, the in-memory list is replaced and the
                                // Repository cache is rewritten (delete all, then add all) so
                                // offline mode sees the same rows. An empty array leaves both
                                // unchanged.
                                if (jsonArray.length() > 0) {
                                    stopPassengers.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        StopPassengers stopItem = new Gson().fromJson(jsonArray.getString(i), StopPassengers.class);
                                        if (stopItem != null) {
                                            stopPassengers.add(stopItem);
                                            // The first passenger with a non-zero stop ID sets
                                            // firstStopId, but only while no stop response has set
                                            // it yet.
                                            if (stopItem.getStop_id()!=0
                                                    && firstStopId==0) {
                                                firstStopId=stopItem.getStop_id();
                                            }
                                        }
                                    }
                                    repository.deleteAllStopPassengers();
                                    repository.addAllStopPassengers(stopPassengers);
                                    passengerAdapter.notifyDataSetChanged();
                                }
                                // Runs for empty and non-empty arrays alike, so an empty first
                                // load shows the no-stops text.
                                updateEmptyState();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new VolleyErrorListener(), getActivity(), getString(R.string.fetching_stops));

            // The request is built in both cases but queued only when connected.
            if (AppController.isConnected) {
                AppController.getInstance().addToRequestQueue(stopPassengersRequest);
            } else {
                List<StopPassengers> offLineStopPassengers = repository.getAllStopPassengers();
                // An empty cache keeps whatever list is on screen. A non-empty cache replaces the
                // list object, so a new adapter is created to point at it.
                if (!offLineStopPassengers.isEmpty()) {
                    stopPassengers.clear();
                    stopPassengers = offLineStopPassengers;
                    passengerAdapter = new PassengerAdapter(stopPassengers, StopsFragmentNew.this);
                    recyclerView.setAdapter(passengerAdapter);
                    passengerAdapter.notifyDataSetChanged();
                }
                updateEmptyState();
            }

        }

    }

    /**
     * Only offline does this show the cached count. Online, the count comes through deliver.
     */
    public final void showOfflineSeats() {
        if (!AppController.isConnected) {
            String offlineSeats = Preference.getInstance().getValue(requireActivity(), "seats", null);
            freeSeatsText.setText(offlineSeats);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results sent with request code 14366, tied to the row recorded in
        // passengerAdapter.currentPosition, where -1 means no row is chosen.
        if (resultCode == Activity.RESULT_OK && requestCode == 14366) {
            if (checkTripStarted()) {
                return;
            }

            if (passengerAdapter.currentPosition != -1) {

                String passengerID;
                try {
                    // The "data" extra is parsed as passenger JSON. If it is not JSON, the raw
                    // text is used as the ID.
                    passengerID = Passenger.parseJSON(data.getExtras().getString("data")).getPassengerID();
                } catch (JSONException e) {
                    passengerID = data.getExtras().getString("data");
                }

                AppController.currentlyScannerPaperOrPassengerId = passengerID;

                // Only a scan matching the passenger at the chosen row is sent for matching. Any
                // other ID or text shows the invalid-QR alert.
                if (passengerID != null
                        && passengerID.equals(String.valueOf(stopPassengers.get(passengerAdapter.currentPosition).getPassenger_id()))) {
                    AppController.isScanning = KeyConstants.SCANNING_QR;
                    NetworkHelper.getInstance(getActivity()).matchQRCode(false, String.valueOf(stopPassengers.get(passengerAdapter.currentPosition).getPassenger_id()), new DeliveryBoy<SuccessFail>() {
                        @Override
                        public void deliver(SuccessFail object) {
                            resetTheList();
                        }
                    });
                } else {
                    NetworkHelper.getInstance(getActivity()).errorAlert(null, R.string.invalid_qr_code, "api_invalid");
                }
                // The chosen row is cleared after either outcome, so the next result needs a new
                // selection.
                passengerAdapter.currentPosition = -1;
            }
        }


        if (resultCode == Activity.RESULT_OK && requestCode == scannerRequestCode) {
            if (data.hasExtra("data")) {
                scannedData = data.getExtras().getString("data");

                // To Check if the device is offline.
                if (!AppController.isConnected) {
                    // Offline, scans are handled while the stored seat count is above 0, or while
                    // no count is stored yet (decreaseOfflineSeats leaves that unknown count alone).
                    String remainSeats = Preference.getInstance().getValue(requireActivity(), "seats", null);
                    // For example, a stored "0" shows the no-seats alert, which closes itself
                    // after 3000 ms, while "2" or no stored value lets the scan through.
                    if (remainSeats == null || Integer.parseInt(remainSeats) > 0) {
                        handleScannedData(scannedData);
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(requireActivity(), 1);
                        // Show Alert That there is No seats to reserve.
                        pDialog.setTitleText(getString(R.string.no_seats));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                            }
                        }, 3000);
                        pDialog.show();
                    }
                } else {
                    handleScannedData(scannedData);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void handleScannedData(String scannedData) {
        // The counter goes up and is saved for every call, before the data is checked, so a null
        // or invalid scan still counts.
        AppController.qrCounter += 1;
        Preference.getInstance().put(requireActivity(), "QR_COUNTER", AppController.qrCounter);
        qrScannedText.setText(String.valueOf(AppController.qrCounter));

        // The pattern accepts an optional minus sign, digits and an optional decimal part, for
        // example "123", "-7" or "12.5". Such values are treated as a passenger ID and added at
        // firstStopId. Anything else is matched as a paper code.
        if (scannedData != null && scannedData.matches("-?\\d+(\\.\\d+)?")) {
            AppController.isScanning = KeyConstants.SCANNING_QR;
            AppController.currentlyScannerPaperOrPassengerId = scannedData;
            NetworkHelper.getInstance(getActivity()).addNewPassenger(firstStopId, scannedData, new DeliveryBoy<SuccessFail>() {
                @Override
                public void deliver(SuccessFail status) {

                    // On success while online, the new passenger is also matched. On success
                    // offline, with no existing reservation, one cached seat is taken.
                    // resetTheList below runs after every response, so an online success reloads
                    // twice.
                    if (status.isStatus() && AppController.isConnected) {
                        NetworkHelper.getInstance(getActivity()).matchQRCode(false, scannedData, new DeliveryBoy<SuccessFail>() {
                            @Override
                            public void deliver(SuccessFail object) {
                                resetTheList();
                            }
                        });
                    } else if (status.isStatus() && !AppController.isReservationExist) {
                        decreaseOfflineSeats();
                    }

                    resetTheList();
                }
            });

        } else if (scannedData == null) {
            Toast.makeText(getActivity(), "invalid scanned data", Toast.LENGTH_SHORT).show();
        } else {
            AppController.isScanning = KeyConstants.SCANNING_PAPER;
            NetworkHelper.getInstance(getActivity()).matchQRCode(true, scannedData, new DeliveryBoy<SuccessFail>() {
                @Override
                public void deliver(SuccessFail object) {
                    // A failed paper match changes nothing. A successful one records the code in
                    // usedPaperQrs, created on first use, and takes a cached seat only when
                    // offline.
                    if (object.isStatus()) {
                        if (AppController.getInstance().usedPaperQrs == null) {
                            AppController.getInstance().usedPaperQrs = new ArrayList<>();
                        }
                        //add used PaperQr to list
                        AppController.getInstance().usedPaperQrs.add(scannedData);

                        // decrease offline seats
                        if (!AppController.isConnected) {
                            decreaseOfflineSeats();
                        }

                        resetTheList();
                    }
                }
            });
        }
    }

    /**
     * Works on the cached "seats" string: for example, "3" becomes "2". When no count is stored,
     * it does nothing.
     */
    public void decreaseOfflineSeats() {
        String freeSeats = Preference.getInstance().getValue(getActivity(), "seats", null);
        if (freeSeats != null) {
            int freeSeatsCount = Integer.parseInt(freeSeats);
            Preference.getInstance().put(getActivity(), "seats", String.valueOf(freeSeatsCount - 1));
        }
    }

    /**
     * Mirror of decreaseOfflineSeats: "3" becomes "4", and it does nothing when no count is
     * stored.
     */
    public void increaseOfflineSeats() {
        String freeSeats = Preference.getInstance().getValue(getActivity(), "seats", null);
        if (freeSeats != null) {
            int freeSeatsCount = Integer.parseInt(freeSeats);
            Preference.getInstance().put(getActivity(), "seats", String.valueOf(freeSeatsCount + 1));
        }
    }

    public void resetTheList() {
        // Clearing first means the adapter shows an empty list until fetchStopPassengers refills
        // it, which happens asynchronously when online.
        stopPassengers.clear();
        fetchStopPassengers();
        passengerAdapter.notifyDataSetChanged();

        if (AppController.isConnected) {
            NetworkHelper.getInstance(getActivity()).updateSeatCount(this);
        } else {
            showOfflineSeats();
        }
    }

    public final void updateEmptyState() {
        // A null list counts as not empty and shows the RecyclerView.
        if (stopPassengers != null && stopPassengers.isEmpty()) {
            noStopsText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noStopsText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public final void openRouteInMaps() {
        // With the default-preference flag on, the route keeps only stops that at least one listed
        // passenger uses, in stop-list order. Otherwise every fetched stop is used.
        boolean googleGuideByReservation = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("google_guide_by_reservation", false);
        List<TripStop> tempStops = new ArrayList<>();
        if (googleGuideByReservation) {
            ArrayList<Integer> stopId = new ArrayList<>();
            for (StopPassengers passenger : stopPassengers) {
                stopId.add(passenger.getStop_id());
            }
            for (TripStop item : stops) {
                // Stop IDs are strings, so they are parsed to int before being compared with the
                // passengers' int stop IDs.
                if (stopId.contains(Integer.parseInt(item.getId()))) {
                    tempStops.add(item);
                }
            }
        } else {
            tempStops = stops;
        }


        // Builds a Google Maps directions URL whose daddr value chains stops as "lat,lng" joined
        // by "+to:". For example, stops at (1.0,2.0) and (3.0,4.0) give
        // "daddr=1.0,2.0+to:3.0,4.0". With no stops the value is empty.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://maps.google.com/maps?");
        stringBuilder.append("daddr");
        stringBuilder.append("=");
        int i = 0;
        for (TripStop stop : tempStops) {
            if (i == 0) {
                stringBuilder.append(stop.getLat());
                stringBuilder.append(",");
                stringBuilder.append(stop.getLng());
            } else {
                stringBuilder.append("+to:");
                stringBuilder.append(stop.getLat());
                stringBuilder.append(",");
                stringBuilder.append(stop.getLng());
            }
            i++;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuilder.toString()));
        startActivity(intent);
    }

    public final LinearLayoutManager createLayoutManager() {
        // Vertical, not reversed: the first passenger is at the top.
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void deliver(TripEverydayItem object) { // Receives seat counts requested through updateSeatCount
        // Free seats are total minus busy, shown and cached as a string: for example, total "50"
        // and busy "12" give "38". The update is skipped when either value is empty or the
        // fragment is detached.
        if (!TextUtils.isEmpty(object.getBusySeats())
                && !TextUtils.isEmpty(object.getTotalseats())
                && getActivity() != null) {
            int freeSeatsCount = Integer.parseInt(object.getTotalseats()) - Integer.parseInt(object.getBusySeats());

            freeSeatsText.setText(String.valueOf(freeSeatsCount));
            Preference.getInstance().put(getActivity(), "seats", String.valueOf(freeSeatsCount));
        }
    }

    /**
     * Reconnect hook that refreshes unless goneOffline is set or no trip is selected.
     */
    public void onConnected() {
        if (!AppController.goneOffline && AppController.getSelectedTrip() != null) {
            refreshData();
        }
    }


}
