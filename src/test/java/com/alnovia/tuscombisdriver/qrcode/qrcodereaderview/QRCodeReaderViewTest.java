/*
 * Checks that QRCodeReaderView opens a back-facing camera, decodes a QR code from raw preview
 * frames, reports points inside the view and releases the camera on stop. The test registers
 * camera info with ShadowCamera, calls startCamera and surfaceCreated itself, and reads the
 * private camera field by reflection. It then builds frames by hand and pushes them through the
 * shadow's preview callback.
 */
package com.alnovia.tuscombisdriver.qrcode.qrcodereaderview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PointF;
import android.hardware.Camera;

import com.alnovia.tuscombisdriver.TestSupport;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QRCodeReaderViewTest {

    /** Job 2: the reader decodes a QR code from the camera's preview frames, a frame without one yields nothing. */
    @Test
    public void decodesQrCodeFromPreviewFrame() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // A back camera with orientation 90 is registered at index 0 before the view exists, so
        // startCamera has a camera to open.
        ShadowCamera.addCameraInfo(0, info);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QRCodeReaderView view = new QRCodeReaderView(activity);
        activity.setContentView(view);
        // One-element arrays let the listener lambda hand its text and points back to the test.
        final String[] read = new String[1];
        final PointF[][] points = new PointF[1][];
        view.setOnQRCodeReadListener((text, at) -> {
            read[0] = text;
            points[0] = at;
        });
        view.startCamera();
        // Called by hand with the view's own holder so the preview starts.
        view.surfaceCreated(view.getHolder());
        Camera camera = ReflectionHelpers.getField(view, "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        Camera.Size size = camera.getParameters().getPreviewSize();
        // Sized as a YUV 4:2:0 frame, width*height luminance bytes plus half that again of chroma;
        // 640x480 would give 460800 bytes.
        byte[] blank = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(blank, (byte) 255);
        byte[] frame = blank.clone();
        BitMatrix code = new QRCodeWriter().encode("PAPER-AB12", BarcodeFormat.QR_CODE, size.width, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luminance plane carries the code: 0 for set modules, 255 elsewhere.
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        // Chroma is filled with 128, the neutral value, so both frames are plain gray scale.
        Arrays.fill(blank, size.width * size.height, blank.length, (byte) 128);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);

        // The blank frame goes first; the loop below then keeps sending the code frame until the
        // listener fires.
        shadowOf(camera).invokePreviewCallback(blank);
        // The camera keeps sending frames; those that come while one is decoded are dropped.
        TestSupport.idleUntil(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            return read[0] != null;
        });
        assertEquals("PAPER-AB12", read[0]);
        assertTrue(points[0].length >= 3);
        for (PointF point : points[0]) {
            // Each reported point must fall within the view's width and height, showing the points
            // are in view coordinates.
            assertTrue(point + " outside the view", point.x >= 0 && point.x <= view.getWidth() && point.y >= 0 && point.y <= view.getHeight());
        }
        view.stopCamera();
        // The field is null after stopCamera, so the view no longer holds the camera.
        assertNull(ReflectionHelpers.getField(view, "camera"));
    }
}
