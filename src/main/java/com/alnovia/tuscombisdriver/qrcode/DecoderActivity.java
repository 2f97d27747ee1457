/*
 * Runs a live camera QR scanner for the driver and routes each decoded text to the server through
 * NetworkHelper. Results are shown as coloured snackbars. onCreate checks the camera permission
 * and either calls setupCamera at once or asks for the permission, and onRequestPermissionsResult
 * calls setupCamera once it is granted. onQRCodeRead filters reads through scanEnabled,
 * lastScannedCode and an offline seat check before handleScannedCode runs. handleScannedCode
 * treats numeric text as a passenger id and any other text as a paper ticket. Trip, connectivity
 * and scan state live in static AppController fields, and the offline seat count is the "seats"
 * preference.
 */
package com.alnovia.tuscombisdriver.qrcode;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.alnovia.tuscombisdriver.AppController;
import com.alnovia.tuscombisdriver.KeyConstants;
import com.alnovia.tuscombisdriver.R;
import com.alnovia.tuscombisdriver.models.SuccessFail;
import com.alnovia.tuscombisdriver.qrcode.qrcodereaderview.PointsOverlayView;
import com.alnovia.tuscombisdriver.qrcode.qrcodereaderview.QRCodeReaderView;
import com.alnovia.tuscombisdriver.utils.DeliveryBoy;
import com.alnovia.tuscombisdriver.utils.NetworkHelper;
import com.alnovia.tuscombisdriver.utils.Preference;
import com.alnovia.tuscombisdriver.utils.Utils;

import java.util.ArrayList;

public class DecoderActivity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {

    public TextView resultTextView;
    public QRCodeReaderView qrCodeReaderView;
    public PointsOverlayView pointsOverlayView;
    public CheckBox flashlightCheckBox;

    public ViewGroup rootLayout;

    /**
     * Text of the last read that onQRCodeRead accepted. A read equal to it is treated as a repeat,
     * and the field is then cleared to "" so that a later read of the same code is handled again.
     */
    public String lastScannedCode;

    /**
     * Decrements the stored "seats" string by one, for example "3" becomes "2". When no value is
     * stored, nothing is written, so an unknown count stays unknown.
     */
    public void decreaseOfflineSeats() {
        String seatsStr = Preference.getInstance().getValue(this, "seats", null);
        if (seatsStr != null) {
            int seats = Integer.parseInt(seatsStr);
            seats = seats - 1;
            Preference.getInstance().put(this, "seats", String.valueOf(seats));
        }
    }

    /**
     * Returns true and shows the error snackbar when no trip is selected, so callers can just
     * return.
     */
    public final boolean isTripNotStarted() {
        if (AppController.getSelectedTrip() == null) {
            showErrorSnackbar(getString(R.string.trip_is_not_started));
            return true;
        }
        return false;
    }

    /**
     * Inflates the scanner layout into rootLayout with attach=true, so rootLayout must already be
     * assigned (onCreate does this first). Autofocus runs every 2000 ms. The back camera is set
     * first and replaced by the front one only when the device has a front camera and the
     * "enable_front" preference is true; startCamera runs after all configuration.
     */
    public final void setupCamera() {
        View view = getLayoutInflater().inflate(R.layout.content_decoder, rootLayout, true);

        qrCodeReaderView = view.findViewById(R.id.qrdecoderview);
        resultTextView = view.findViewById(R.id.result_text_view);
        flashlightCheckBox = view.findViewById(R.id.flashlight_checkbox);
        pointsOverlayView = view.findViewById(R.id.points_overlay_view);

        qrCodeReaderView.setAutofocusInterval(2000L);
        qrCodeReaderView.setOnQRCodeReadListener(this);
        qrCodeReaderView.setBackCamera();

        flashlightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                qrCodeReaderView.setTorchEnabled(isChecked);
            }
        });

        if (Utils.checkCameraFront(this)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean enableFront = prefs.getBoolean("enable_front", false);
            if (enableFront) {
                qrCodeReaderView.setFrontCamera();
            }
        }

        qrCodeReaderView.startCamera();
    }


    /**
     * The counter is incremented and persisted before the trip check, so it also counts scans that
     * are rejected because no trip is started.
     */
    public final void handleScannedCode(final String scannedCode) {
        AppController.qrCounter++;
        Preference.getInstance().put(this, "QR_COUNTER", AppController.qrCounter);

        if (isTripNotStarted()) {
            return;
        }
        AppController.currentlyScannerPaperOrPassengerId = scannedCode;
        // The pattern accepts optionally negative integers or decimals such as "123", "-5" or
        // "12.50", but not "12a" or "". Null text skips this branch and is sent down the paper
        // path.
        if (scannedCode != null && scannedCode.matches("-?\\d+(\\.\\d+)?")) {
            //code is passenger id (string)
            if (getIntent().hasExtra("firstStop")) {
                AppController.isScanning = KeyConstants.SCANNING_QR;
                // Adds the passenger at the first stop (0 when the extra is not an int). On
                // success it confirms the code with matchQRCode(false, ...) when online. When
                // offline it only reduces the seat count, and only if no reservation exists.
                NetworkHelper.getInstance(this).addNewPassenger(getIntent().getIntExtra("firstStop", 0), scannedCode, new DeliveryBoy<SuccessFail>() {
                    @Override
                    public void deliver(SuccessFail successFail) {
                        if (successFail.isStatus()) {
                            if (AppController.isConnected) {
                                NetworkHelper.getInstance(DecoderActivity.this).matchQRCode(false, scannedCode, new DeliveryBoy<SuccessFail>() {
                                    @Override
                                    public void deliver(SuccessFail successFail) {
                                        if (successFail.isStatus()) {
                                            showInfoSnackbar(successFail.getMessage());
                                        } else {
                                            showErrorSnackbar(successFail.getMessage());
                                        }
                                    }
                                });
                            } else {
                                if (!AppController.isReservationExist) {
                                    decreaseOfflineSeats();
                                }
                            }
                        } else {
                            showErrorSnackbar(successFail.getMessage());
                        }
                    }
                });
            }

        } else {
            //code is paper (string)
            AppController.isScanning = KeyConstants.SCANNING_PAPER;
            // Paper tickets are matched with the flag true. On success the code is appended to
            // usedPaperQrs (the list is created on first use), a seat is taken when offline, and a
            // success sound plays.
            NetworkHelper.getInstance(this).matchQRCode(true, scannedCode, new DeliveryBoy<SuccessFail>() {
                @Override
                public void deliver(SuccessFail successFail) {
                    if (successFail.isStatus()) {
                        showInfoSnackbar(successFail.getMessage());
                        //save it
                        if (AppController.getInstance().usedPaperQrs == null) {
                            AppController.getInstance().usedPaperQrs = new ArrayList<>();
                        }
                        AppController.getInstance().usedPaperQrs.add(scannedCode);
                        if (!AppController.isConnected) {
                            decreaseOfflineSeats();
                        }

                        AppController.getInstance().playSuccessSound(DecoderActivity.this);
                    } else {
                        showErrorSnackbar(successFail.getMessage());
                    }
                }
            });
        }
    }


    /**
     * Both branches use request code 0, the only code onRequestPermissionsResult acts on. With a
     * rationale, the request waits until the user taps OK on an indefinite snackbar.
     */
    public final void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

            Snackbar.make(rootLayout, "Camera access is required to display the camera preview.",
                    Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(DecoderActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
                }
            }).show();

        } else {
            Snackbar.make(rootLayout, "Permission is not available. Requesting camera permission.",
                    Snackbar.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }


    @Override
    public void onCreate(Bundle state) {

        super.onCreate(state);

        // Keeps the display awake for the whole scanning session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        scanEnabled = true;

        setContentView(R.layout.activity_decoder);

        rootLayout = findViewById(R.id.main_layout);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            setupCamera();
        } else {
            requestCameraPermission();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // qrCodeReaderView is assigned only in setupCamera, which does not run until the camera
        // permission is granted, so it can still be null here.
        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (qrCodeReaderView != null) {
            qrCodeReaderView.startCamera();
        }
    }

    // Called when a QR is decoded
    // "text" : the text encoded in QR
    // "points" : points where QR control points are placed
    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // Example: reading "A" three times. The first read is handled and scanning re-enabled at
        // once. The second matches lastScannedCode, so scanning stays off for 5 s and the field
        // becomes "". A third read inside those 5 s is ignored; after that, "A" differs from ""
        // and is handled again.
        if (scanEnabled) {
            scanEnabled = false;
            resultTextView.setText("Processing");
            resultTextView.setTextColor(Color.YELLOW);
            pointsOverlayView.setPoints(points);
            if (text.equals(lastScannedCode)) {
                //scanning same as last one
                resetScanner();
                lastScannedCode = "";
            } else {
                lastScannedCode = text;
                //offline: only scan while seats remain
                if (!AppController.isConnected) {
                    String noOfSeats = Preference.getInstance().getValue(DecoderActivity.this, "seats", null);
                    // Offline, a scan is handled while the stored seat count is above zero, or while
                    // no count is stored yet (decreaseOfflineSeats leaves that unknown count alone).
                    if (noOfSeats == null || Integer.parseInt(noOfSeats) > 0) {
                        handleScannedCode(text);
                    } else {
                        showErrorSnackbar(getString(R.string.no_seats));
                    }
                } else {
                    handleScannedCode(text);
                }
                // On this path scanning is re-enabled as soon as the code is handed off, before
                // the network reply arrives; only the repeat path waits for resetScanner.
                scanEnabled = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 0) {
            return;
        }

        // A grant array without exactly one entry, such as the empty array of an interrupted
        // request, counts as denied.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(rootLayout, "Camera permission was granted.", Snackbar.LENGTH_SHORT).show();
            setupCamera();
        } else {
            Snackbar.make(rootLayout, "Camera permission request was denied.", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Short snackbar anchored on rootLayout with a red background for failures.
     */
    public final void showErrorSnackbar(String message) {
        final Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.red_btn_bg_pressed_color));
        snackbar.show();
    }

    /**
     * Same as showErrorSnackbar but with a blue background for successes.
     */
    public final void showInfoSnackbar(String message) {
        final Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_btn_bg_pressed_color));
        snackbar.show();
    }

    /**
     * Gate shared by onQRCodeRead and resetScanner: while false, decoded codes are dropped.
     */
    public boolean scanEnabled;

    /**
     * Reset the Scanner to a steady state and enable scanning after a small delay has passed
     */
    public final void resetScanner() {
        // After 5000 ms it restores the ready text, clears the overlay points and lets reads
        // through again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scanEnabled = true;
                resultTextView.setText("Ready to scan");
                resultTextView.setTextColor(Color.GREEN);
                pointsOverlayView.setPoints(null);
            }
        }, 5000);
    }

}
