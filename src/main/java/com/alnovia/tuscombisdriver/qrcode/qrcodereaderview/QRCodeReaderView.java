package com.alnovia.tuscombisdriver.qrcode.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shows the camera preview (old Camera API) and decodes QR codes from its frames with ZXing, one
 * frame at a time on a background thread. A read code is reported on the main thread with its
 * points in this view's coordinates.
 */
@SuppressWarnings("deprecation") // the old Camera API on purpose: it runs on every device and under Robolectric
public class QRCodeReaderView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private static final Executor DECODER = Executors.newSingleThreadExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final QRCodeReader reader = new QRCodeReader();
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private OnQRCodeReadListener listener;
    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean torchEnabled;
    private long autofocusInterval;
    private boolean surfaceReady;
    private boolean decoding;
    private int previewWidth;
    private int previewHeight;
    private int displayOrientation;

    private final Runnable autofocus = new Runnable() {
        @Override
        public void run() {
            camera.autoFocus(null);
            handler.postDelayed(this, autofocusInterval);
        }
    };

    public QRCodeReaderView(Context context) {
        this(context, null);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setAutofocusInterval(long autofocusInterval) {
        this.autofocusInterval = autofocusInterval;
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    /** Takes effect at the next startCamera. */
    public void setBackCamera() {
        facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /** Takes effect at the next startCamera. */
    public void setFrontCamera() {
        facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public void setTorchEnabled(boolean enabled) {
        torchEnabled = enabled;
        if (camera != null) {
            applyTorch();
        }
    }

    /** Opens the chosen camera and starts its preview once the surface exists; does nothing if open. */
    public void startCamera() {
        if (camera != null) {
            return;
        }
        camera = Camera.open(findCameraId());
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        camera.setPreviewCallback(this);
        if (torchEnabled) {
            applyTorch();
        }
        if (surfaceReady) {
            startPreview();
        }
    }

    public void stopCamera() {
        handler.removeCallbacks(autofocus);
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        handler.removeCallbacks(autofocus);
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** Runs on the main thread; frames that arrive while one is being decoded are skipped. */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (listener == null || decoding) {
            return;
        }
        decoding = true;
        final int width = previewWidth;
        final int height = previewHeight;
        DECODER.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(data, width, height);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        decoding = false;
                        if (result != null && listener != null) {
                            listener.onQRCodeRead(result.getText(), toViewPoints(result.getResultPoints(), width, height));
                        }
                    }
                });
            }
        });
    }

    /** Decodes an NV21 frame, null when it holds no readable QR code. */
    private Result decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** The first camera facing the chosen side, else camera 0; its info is kept in cameraInfo. */
    private int findCameraId() {
        int count = Camera.getNumberOfCameras();
        for (int id = 0; id < count; id++) {
            Camera.getCameraInfo(id, cameraInfo);
            if (cameraInfo.facing == facing) {
                return id;
            }
        }
        if (count > 0) {
            Camera.getCameraInfo(0, cameraInfo);
        }
        return 0;
    }

    private void applyTorch() {
        Camera.Parameters parameters = camera.getParameters();
        String mode = torchEnabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        // A camera without a flash lists no modes and would reject the setting.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** Turns the preview upright for the display's rotation, then starts it and the autofocus rounds. */
    private void startPreview() {
        try {
            camera.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            Log.e("QRCodeReaderView", "no preview display", e);
            return;
        }
        int degrees = getDisplay().getRotation() * 90;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (360 - (cameraInfo.orientation + degrees) % 360) % 360;
        } else {
            displayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(displayOrientation);
        camera.startPreview();
        if (autofocusInterval > 0) {
            handler.postDelayed(autofocus, autofocusInterval);
        }
    }

    /**
     * Maps points of a width x height frame to this view: mirrored for the front camera (its
     * preview is shown flipped), rotated like the preview, then scaled to the view's size.
     */
    private PointF[] toViewPoints(ResultPoint[] resultPoints, int width, int height) {
        boolean turned = displayOrientation % 180 != 0;
        float scaleX = getWidth() / (float) (turned ? height : width);
        float scaleY = getHeight() / (float) (turned ? width : height);
        PointF[] points = new PointF[resultPoints.length];
        for (int i = 0; i < points.length; i++) {
            float x = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? width - resultPoints[i].getX() : resultPoints[i].getX();
            float y = resultPoints[i].getY();
            if (displayOrientation == 90) {
                points[i] = new PointF(height - y, x);
            } else if (displayOrientation == 180) {
                points[i] = new PointF(width - x, height - y);
            } else if (displayOrientation == 270) {
                points[i] = new PointF(y, width - x);
            } else {
                points[i] = new PointF(x, y);
            }
            points[i].x *= scaleX;
            points[i].y *= scaleY;
        }
        return points;
    }
}
