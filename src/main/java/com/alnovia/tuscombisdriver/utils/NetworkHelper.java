/*
 * Sends the driver app's server calls: each method fills a parameter map, wraps it in a
 * CustomRequest with a response listener and queues it through AppController. Scan responses are
 * matched by substring and become SuccessFail results delivered through DeliveryBoy callbacks,
 * together with a timed status dialog, a sound and an OfflineScanStatus log entry. When
 * AppController.isConnected is false, QR and passenger scans are instead checked against the local
 * Repository, which setOfflinePapers and setOfflinePassengers fill from the server and
 * syncOfflineData later uploads. The static instance and repository are created by getInstance, so
 * it must run before any instance method that touches repository. Every getInstance call rebinds
 * activity, so dialogs, toasts and strings use the Activity passed most recently.
 */
package com.alnovia.tuscombisdriver.utils;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.alnovia.tuscombisdriver.AppController;
import com.alnovia.tuscombisdriver.BuildConfig;
import com.alnovia.tuscombisdriver.KeyConstants;
import com.alnovia.tuscombisdriver.R;
import com.alnovia.tuscombisdriver.database.Repository;
import com.alnovia.tuscombisdriver.models.OfflineScanStatus;
import com.alnovia.tuscombisdriver.models.PaperOfflineApi;
import com.alnovia.tuscombisdriver.models.PassengerOfflineApi;
import com.alnovia.tuscombisdriver.models.SuccessFail;
import com.alnovia.tuscombisdriver.models.SyncOfflineData;
import com.alnovia.tuscombisdriver.models.TripEverydayItem;
import com.alnovia.tuscombisdriver.network.CustomRequest;
import com.alnovia.tuscombisdriver.network.ServerConstants;
import com.alnovia.tuscombisdriver.qrcode.DecoderActivity;
import com.alnovia.tuscombisdriver.widgets.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class NetworkHelper {
    /**
     * Shared helper handed out by getInstance; building one with the constructor leaves repository
     * untouched and possibly null.
     */
    public static NetworkHelper instance;
    public Activity activity;
    /**
     * Null until getInstance first runs; the alert, success and offline paths all dereference it.
     */
    public static Repository repository;

    public NetworkHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The first call creates the helper; later calls only swap in the new activity. The repository
     * is created once and reused by every later caller.
     */
    public static NetworkHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new NetworkHelper(activity);
        } else {
            instance.activity = activity;
        }
        if (repository == null) {
            repository = new Repository();
        }
        return instance;
    }
    /**
     * Sends nothing unless a driver is logged in and a trip is selected. Coordinates go as decimal
     * strings, e.g. 41.0 becomes "41.0".
     */
    public static void updateDriverLocation(double latitude, double longitude) {

        HashMap<String, Object> params = new HashMap<>();
        Log.d("RESPONSE_LOCATION", "Lat: " + latitude + " Lng: " + longitude);
        if (AppController.getInstance().getLoggedInDriver() != null && AppController.getSelectedTrip() != null) {

            params.put("driver_id", AppController.getInstance().getLoggedInDriver().getUid());
            params.put("trip_id", AppController.getSelectedTrip().getId());
            params.put("company_id", AppController.getSelectedTrip().getCompany_id());
            params.put("latitude", Double.toString(latitude));
            params.put("longitude", Double.toString(longitude));
            CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().UPDATE_DRIVER_LOCATION,
                    params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("VOLLEY_RESPONSE", response);
                }
            }, new VolleyErrorListener());
            // When offline the request is built but never queued, so that location update is
            // dropped rather than stored.
            if (AppController.isConnected)
            AppController.getInstance().addToRequestQueue(customRequest);

        }
    }
    /**
     * Requires a logged-in driver, since getUid is called without a check. The request is queued
     * whatever the connectivity, and callback may be null, in which case the response is only
     * logged.
     */
    public static void updateToken(final DeliveryBoy<String> callback, String fCMToken) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", fCMToken);
        params.put("uid", AppController.getInstance().getLoggedInDriver().getUid());
        params.put("is_android", "1");
        params.put("app_version", BuildConfig.VERSION_NAME);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().UPDATE_TOKEN,
                params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("VOLLEY_RESPONSE", response);
                if (callback != null)
                    callback.deliver(response);
            }
        }, new VolleyErrorListener());
        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Online, the passenger is added through the server; offline, the same passengerId is checked
     * locally by handlePassengerQr and busStopId is not used.
     */
    public void addNewPassenger(Integer busStopId, final String passengerId, final DeliveryBoy<SuccessFail> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // A null or non-positive stop becomes the string "0", e.g. busStopId 0 or -1 sends "0",
        // while 7 is sent as the Integer 7.
        if (busStopId != null && busStopId > 0) {
            params.put("stop_id", busStopId);
        } else {

            params.put("stop_id", "0");
        }
        params.put("company_id", AppController.getSelectedTrip().getCompany_id());
        params.put("tripeveryday_id", AppController.getSelectedTrip().getTripEverydatyId());
        params.put("passenger_id", passengerId);
        params.put("is_cash", "false");
        params.put("source_id", "4");
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().ADD_PASSENGER,
                params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The checks run in order and the first phrase found wins, so a response
                // containing both "invalid" and "already" is treated as invalid. A response that
                // matches none of the phrases delivers nothing to callback.
                if (response.contains("invalid")) {
                    Log.e("NetworkHelper", response);
                    errorAlert(callback, R.string.invalid_qr_code, "api_invalid");

                } else if (response.contains("no seats available")) {
                    Log.e("NetworkHelper", response);
                    errorAlert(callback, R.string.no_seats, "api_no_seats");

                } else if (response.contains("cash used")) {
                    errorAlert(callback, R.string.already_in_trip, "api_already");


                } else if (response.contains("already")) {
                    // The result is reported as status true with the already-in-trip message, and
                    // no sound, dialog or scan log follows, unlike the other branches.
                    SuccessFail successFail = new SuccessFail(true, activity.getString(R.string.already_in_trip));
                    callback.deliver(successFail);
                } else if (response.contains("no stops")) {
                    // Uses showScanFailure, which shows dialog type 3 instead of errorAlert's type
                    // 1 and calls callback without a null check.
                    showScanFailure(callback, R.string.no_stops_available, "api_no_stops");
                } else if (response.contains("No trips available.")) {
                    errorAlert(callback, R.string.passenger_does_not_have_trips, "api_no_trips");

                } else if (response.contains("success")) {
                    showScanSuccess(callback);

                }
            }

        }, new VolleyErrorListener(), activity, activity.getString(R.string.adding));
        if (AppController.isConnected) {

            AppController.getInstance().addToRequestQueue(customRequest);
        } else {
            // passengerId must parse as an int here, or Integer.parseInt inside handlePassengerQr
            // throws.
            handlePassengerQr(passengerId, callback, repository);
        }
    }

    /**
     * Builds a failure result from the string resource, delivers it when callback is non-null,
     * plays the failure sound and shows dialog type 1. It then logs apiStatus against the
     * currently scanned id.
     */
    public void errorAlert(DeliveryBoy<SuccessFail> callback, int resId, String apiStatus) {
        SuccessFail successFail = new SuccessFail(false, activity.getString(resId));
        if (callback != null) {
            callback.deliver(successFail);
        }
        AppController.getInstance().playFailureSound(activity);
        showStatusDialog(1, resId);
        // SCANNING_PAPER gives TRUE, SCANNING_QR gives FALSE and any other scanning mode gives
        // null. A null value skips the log entry entirely.
        Boolean isApi = (AppController.isScanning == KeyConstants.SCANNING_PAPER) ? Boolean.TRUE : (AppController.isScanning == KeyConstants.SCANNING_QR) ? Boolean.FALSE : null;
        if (isApi != null) {
            repository.logScanStatus(new OfflineScanStatus(apiStatus, false, isApi, AppController.currentlyScannerPaperOrPassengerId));
        }
    }

    /**
     * The raw response string is handed to callback, which must not be null, while a progress
     * message reading "submitting" is attached to the request.
     */
    public void forgetPassword(final DeliveryBoy callback, String email) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().FORGET_PASSWORD,
                params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("VOLLEY_RESPONSE", response);
                callback.deliver(response);
            }
        }, new VolleyErrorListener(), activity, activity.getString(R.string.submitting));
        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * alertType is passed straight to SweetAlertDialog; this class uses 1 for errors, 2 for
     * success and 3 for showScanFailure.
     */
    public final void showStatusDialog(int alertType, int resId) {
        final SweetAlertDialog dialog = new SweetAlertDialog(activity, alertType);
      if (activity instanceof DecoderActivity) {
          dialog.setTitleTextSizeInDp(28);
      }
        dialog.setTitleText(activity.getString(resId));
       // new Handler() binds to the calling thread's Looper, so this must run on a Looper thread
       // such as the main thread. The dismissal fires 3000 ms later whatever the user does.
       Handler handler=new Handler();
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        };
        handler.postDelayed(runnable, 3000);
         dialog.show();
    }

    /**
     * callback gets the list only when the array is non-empty and every item parses. A "fail"
     * response, an empty array or a JSONException leaves callback uncalled.
     */
    public void getTripEveryday(final DeliveryBoy callback, String companyId, String tripId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("company_id", companyId);
        params.put("trip_id", tripId);
        // A fresh list per call, filled only inside the listener, so each callback gets its own
        // list.
        final ArrayList<TripEverydayItem> tripEveryDays = new ArrayList<>();
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().GET_DAYS,
                params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Any occurrence of "fail" anywhere in the body, even inside the data, is treated
                // as an error and shows a toast.
                if (response.contains("fail")) {
                    Log.e("NetworkHelper", response);
                    Toast.makeText(activity, activity.getString(R.string.unable_to_fetch_trips), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONArray tripEverydayArray = new JSONArray(response);
                        if (tripEverydayArray.length() <= 0) {
                            return;
                        }
                        for (int index = 0; index < tripEverydayArray.length(); index++) {
                            // Each element is read back as a string and parsed by
                            // TripEverydayItem.parseJSON.
                            TripEverydayItem tripEverydayItem = TripEverydayItem.parseJSON(tripEverydayArray.getString(index));
                            tripEveryDays.add(tripEverydayItem);
                        }
                        callback.deliver(tripEveryDays);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new VolleyErrorListener());
        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Same steps as errorAlert except dialog type 3, and callback must not be null because it is
     * called unchecked.
     */
    public final void showScanFailure(DeliveryBoy<SuccessFail> callback, int res, String apiStatus) {
        SuccessFail successFail = new SuccessFail(false, activity.getString(res));
        callback.deliver(successFail);
        AppController.getInstance().playFailureSound(activity);
        showStatusDialog(3, res);
        Boolean isApi = (AppController.isScanning == KeyConstants.SCANNING_PAPER) ? Boolean.TRUE : (AppController.isScanning == KeyConstants.SCANNING_QR) ? Boolean.FALSE : null;
        if (isApi != null) {
            repository.logScanStatus(new OfflineScanStatus(apiStatus, false, isApi, AppController.currentlyScannerPaperOrPassengerId));
        }
    }

    /**
     * Delivers status true, shows dialog type 2 before the success sound, and logs "api_success"
     * as a successful scan when a scanning mode is set.
     */
    public final void showScanSuccess(DeliveryBoy<SuccessFail> callback) {
        SuccessFail successFail = new SuccessFail(true, activity.getString(R.string.qr_passenger_added_successfully));
        callback.deliver(successFail);
        showStatusDialog(2, R.string.qr_passenger_added_successfully);
        AppController.getInstance().playSuccessSound(activity);
        Boolean isApi = (AppController.isScanning == KeyConstants.SCANNING_PAPER) ? Boolean.TRUE : (AppController.isScanning == KeyConstants.SCANNING_QR) ? Boolean.FALSE : null;
        if (isApi != null) {
            repository.logScanStatus(new OfflineScanStatus("api_success", true, isApi, AppController.currentlyScannerPaperOrPassengerId));
        }
    }

    /**
     * The server's JSON is read into SuccessFail and its status decides the delivered boolean. Any
     * Volley error delivers false, while a null response delivers nothing.
     */
    public void isPermissionAllowed(String permissionType, final DeliveryBoy<Boolean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("company_id", String.valueOf(AppController.getInstance().getLoggedInDriver().getCompanyID()));
        params.put("permission", permissionType);
        CustomRequest request = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().COMPANY_PERMISSIONS, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            SuccessFail successFail = new Gson().fromJson(response, SuccessFail.class);
                            if (successFail.isStatus()) {
                                callback.deliver(true);
                            } else {
                                callback.deliver(false);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.deliver(false);
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }
    /**
     * isHashCode picks the parameter name: true sends value as hash_code (a paper QR), false sends
     * it as passenger_id.
     */
    public void matchQRCode(boolean isHashCode, final String value, final DeliveryBoy<SuccessFail> callback) {
        HashMap<String, Object> params = new HashMap<>();
        if (isHashCode) {
            params.put("hash_code", value);
        } else {
            params.put("passenger_id", value);
        }
        params.put("tripeveryday_id", AppController.getSelectedTrip().getTripEverydatyId());
        params.put("company_id", AppController.getInstance().getLoggedInDriver().getCompanyID());
        CustomRequest request = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().MATCH_QR,
                params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Order matters as in addNewPassenger. The matching is case-sensitive, so "QR
                // paper is already used" does not hit the "Paper already used" branch, and a body
                // with none of the phrases delivers nothing.
                if (response.contains("invalid")) {
                    Log.e("NetworkHelper", response);
                    errorAlert(callback, R.string.invalid_qr_code, "api_invalid");

                } else if (response.contains("no seats available")) {
                    Log.e("NetworkHelper", response);
                    errorAlert(callback, R.string.no_seats, "api_no_seats");
                } else if (response.contains("reservation already used")) {
                    Log.e("NetworkHelper", response);
                    errorAlert(callback, R.string.already_in_trip, "api_reservation_already");

                } else if (response.contains("Paper already used")) {
                    Log.e("NetworkHelper", response);
                    showScanFailure(callback, R.string.paper_already_used, "api_paper_already");
                } else if (response.contains("QR paper is already used")) {
                    errorAlert(callback, R.string.qr_used_empty, "api_QR_paper_already");
                } else if (response.contains("passenger already in trip")) {
                    showScanFailure(callback, R.string.paper_used_in_trip, "api_already");
                } else if (response.contains("No trips")) {
                    Log.e("NetworkHelper", response);
                    errorAlert(callback, R.string.passenger_does_not_have_trips, "api_no_trips");
                } else if (response.contains("success")) {
                    showScanSuccess(callback);

                }
            }

        }, new VolleyErrorListener(), activity, activity.getString(R.string.adding));
        if (AppController.isConnected) {

            AppController.getInstance().addToRequestQueue(request);
        } else {
            // Offline, hash codes are checked against locally stored papers and anything else goes
            // to the passenger checks.
            if (isHashCode) {
                if (repository.isValidPaperQr(value)) {
                    // The paper id is set before any alert, so the status logged by errorAlert or
                    // showScanSuccess refers to this paper.
                    AppController.currentlyScannerPaperOrPassengerId = repository.getPaperIdFromHash(value.trim());
                    // usedPaperQrs is refreshed by setOfflinePapers; a paper found there fails
                    // before its trip balance is checked.
                    if (AppController.getInstance().usedPaperQrs != null && AppController.getInstance().usedPaperQrs.contains(value.trim())) {
                        errorAlert(callback, R.string.paper_used_in_trip, "api_paper_already");
                        return;
                    }

                    // Only a paper with enough trips is accepted and consumed through
                    // acceptPaperQr; otherwise the qr-used-empty error is shown.
                    if (repository.isEnoughTripsInPaper(value)) {
                        repository.acceptPaperQr(value);
                        showScanSuccess(callback);
                    } else {
                        errorAlert(callback, R.string.qr_used_empty, "api_QR_paper_already");
                    }
                } else {
                    errorAlert(callback, R.string.invalid_qr_code, "api_invalid");
                }
            } else {
                handlePassengerQr(value, callback, repository);
            }
        }
    }
    /**
     * passengerId is parsed with Integer.parseInt on each check, so a non-numeric id throws
     * NumberFormatException.
     */
    public final void handlePassengerQr(String passengerId, DeliveryBoy<SuccessFail> callback, Repository repository) {
        if (repository.isValidPassengerIdForQr(Integer.parseInt(passengerId))) {

            // Per the local data, an active passenger is reported as an invalid QR code.
            if (repository.isPassengerActive(Integer.parseInt(passengerId))) {
                errorAlert(callback, R.string.invalid_qr_code, "api_invalid");
            } else {
                if (repository.isEnoughTripsInPassengerAccount(Integer.parseInt(passengerId))) {
                    // If acceptQrPassenger returns false, no result, sound or dialog follows for
                    // this scan.
                    if (repository.acceptQrPassenger(Integer.parseInt(passengerId))) {
                        showScanSuccess(callback);

                    }
                } else {
                    errorAlert(callback, R.string.passenger_does_not_have_trips, "api_no_trips");
                }
            }
        } else {
            // With no offline passenger data loaded, a fetch is only queued and this scan gets no
            // result. With data present, an unknown id is reported as invalid.
            if (!repository.isPassengerOfflineDataAvailable()) {
                setOfflinePassengers();
            } else {
                errorAlert(callback, R.string.invalid_qr_code, "api_invalid");
            }
        }
    }
    /**
     * Does nothing without a selected trip. On a true status it stores the raw response in
     * Preference under "offline_papers", loads the papers into the repository and replaces
     * usedPaperQrs.
     */
    public void setOfflinePapers() {
        if (AppController.getSelectedTrip() != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("company_id", String.valueOf(AppController.getInstance().getLoggedInDriver().getCompanyID()));
            params.put("tripeveryday_id", AppController.getSelectedTrip().getTripEverydatyId());
            CustomRequest request = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().OFFLINE_PAPERS, params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                try {
                                    PaperOfflineApi paperOffline = new Gson().fromJson(response, PaperOfflineApi.class);
                                    if (paperOffline.getStatus()) {
                                        Preference.getInstance().put(activity, "offline_papers", response);
                                        getRepository().setPaperOffline(paperOffline, activity);
                                        AppController.getInstance().usedPaperQrs = paperOffline.getResponse().getUsedPapers();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new VolleyErrorListener());
            AppController.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Unlike setOfflinePapers, there is no trip check: only company_id is sent, and nothing
     * catches a parse exception.
     */
    public void setOfflinePassengers() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("company_id", String.valueOf(AppController.getInstance().getLoggedInDriver().getCompanyID()));
        CustomRequest request = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().OFFLINE_PASSENGERS, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            PassengerOfflineApi passengerOffline = new Gson().fromJson(response, PassengerOfflineApi.class);
                            if (passengerOffline.isStatus()) {
                                // Stored only on a true status; the raw JSON goes to Preference
                                // under "offline_passengers" before the repository is filled.
                                Preference.getInstance().put(activity, "offline_passengers", response);
                                getRepository().setPassengerOffline(passengerOffline, activity);
                            }
                        }
                    }
                }, new VolleyErrorListener());
        AppController.getInstance().addToRequestQueue(request);
    }
    /**
     * Gathers the six offline categories, then posts them as one JSON payload and clears the
     * temporary data once the server accepts it. It does nothing without a selected trip.
     */
    public void syncOfflineData() {
        if (AppController.getSelectedTrip() != null) {
            // A separate Repository is used here, and the listener captures this same repo to
            // delete temp data after the upload.
            final Repository repo = new Repository();
            final SyncOfflineData data = new SyncOfflineData();
            // ignoreRequestChange is set true only while the six reads run, then reset to false.
            AppController.ignoreRequestChange = true;
            data.setCashPassengers(repo.getSyncCashPassengers());
            data.setQrPassengers(repo.getSyncPassengers());
            data.setPapers(repo.getSyncPapers());
            data.setDeletedPassengers(repo.getDeletedPassengers());
            data.setQrScanStatuses(repo.getAllPassengerScanStatuses());
            data.setPaperScanStatuses(repo.getAllPaperScanStatuses());
            AppController.ignoreRequestChange = false;
            HashMap<String, Object> params = new HashMap<>();
            // When all six lists are empty there is nothing to upload: goneOffline is cleared and
            // no request is sent.
            if (data.getCashPassengers().isEmpty() && data.getPapers().isEmpty() && data.getQrPassengers().isEmpty()
                    && data.getDeletedPassengers().isEmpty() && data.getQrScanStatuses().isEmpty() && data.getPaperScanStatuses().isEmpty()) {
                AppController.goneOffline = false;
                return;
            }
            // request_id carries AppController.syncRequestTime, and json_data is whatever
            // SyncOfflineData.toString produces.
            params.put("request_id", AppController.syncRequestTime);
            params.put("company_id", AppController.getSelectedTrip().getCompany_id());
            params.put("tripeveryday_id", AppController.getSelectedTrip().getTripEverydatyId());
            params.put("driver_id", AppController.getInstance().getLoggedInDriver().getUid());
            params.put("json_data", data.toString());
            CustomRequest request = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().SYNC_OFFLINE,
                    params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Temp data is deleted only after a response without "fail", so a failed sync
                    // keeps the local records for another attempt.
                    if (response.contains("fail")) {
                        Log.e("NetworkHelper", response);
                        Toast.makeText(activity, activity.getString(R.string.unable_to_fetch_passengers), Toast.LENGTH_SHORT).show();
                    } else {
                        AppController.goneOffline = false;
                        AppController.ignoreRequestChange = true;
                        repo.deleteTempData();

                    }
                }
            }, new VolleyErrorListener());

            // The retry queue is used here, not the plain queue that every other call uses.
            AppController.getInstance().addToRetryRequestQueue(request);
        }
    }
    /**
     * Delivers only the first item of the returned array; an empty array, a "fail" body or a
     * JSONException leaves callback uncalled.
     */
    public void updateSeatCount(final DeliveryBoy<TripEverydayItem> callback) {
        if (AppController.getSelectedTrip() != null) {
            HashMap<String, Object> params = new HashMap<>();

            params.put("tripeveryday_id", AppController.getSelectedTrip().getTripEverydatyId());

            CustomRequest customRequest = new CustomRequest(Request.Method.POST, ServerConstants.getInstance().SEAT_COUNT,
                    params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response.contains("fail")) {
                        Log.e("NetworkHelper", response);
                        Toast.makeText(activity, activity.getString(R.string.unable_to_fetch_passengers), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            JSONArray tripEverydayArray = new JSONArray(response);
                            if (tripEverydayArray.length() <= 0) {
                                return;
                            }

                            if (tripEverydayArray.length() > 0) {
                                TripEverydayItem item = TripEverydayItem.parseJSON(tripEverydayArray.getString(0));
                                callback.deliver(item);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new VolleyErrorListener());
            AppController.getInstance().addToRequestQueue(customRequest);
        }
    }


    /**
     * Returns the shared repository, which stays null until getInstance has run once.
     */
    public static Repository getRepository() {
        return repository;
    }
}
