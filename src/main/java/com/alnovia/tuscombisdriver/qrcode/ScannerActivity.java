/*
 * Opens a full-screen ZXing scanner limited to QR codes and finishes after the first decode. The
 * decoded text is handed back to the caller as an activity result under the "data" extra. The
 * camera stops on pause and restarts on resume, using camera id 1 when the device has a front
 * camera and the "enable_front" preference is on.
 */
package com.alnovia.tuscombisdriver.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.alnovia.tuscombisdriver.utils.Utils;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    public ZXingScannerView scannerView;

    /**
     * Set true in onCreate and false on the first result, so later decodes that arrive before
     * finish takes effect are ignored.
     */
    public boolean awaitingResult = false;

    public final void returnResult(final String text) {
        final Intent intent = new Intent();
        intent.putExtra("data", text);
        // When the activity is embedded in a parent, the result is set on the parent so that it
        // reaches the caller.
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            getParent().setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final ArrayList<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        formats.add(BarcodeFormat.QR_CODE);

        awaitingResult = true;
        scannerView = new ZXingScannerView(this);
        scannerView.setFocusableInTouchMode(true);
        scannerView.setAutoFocus(true);
        scannerView.setSoundEffectsEnabled(true);
        scannerView.setFormats(formats);
        setContentView(scannerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered before the camera starts, on every resume.
        scannerView.setResultHandler(this);
        if (Utils.checkCameraFront(this)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            final boolean enableFront = prefs.getBoolean("enable_front", false);
            if (enableFront) {
                scannerView.startCamera(1);
            } else {
                scannerView.startCamera();
            }
        } else {
            scannerView.startCamera();
        }
    }

    @Override
    public void handleResult(final Result result) {
        if (awaitingResult) {
            awaitingResult = false;
            returnResult(result.getText());
        }
    }

}
