/*
 * Holds a point array set from outside and redraws on each change; onDraw paints the coordinates
 * exactly as given, so callers must pass points already in this view's coordinates.
 */
package com.alnovia.tuscombisdriver.qrcode.qrcodereaderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a filled dot at each point handed in (the corners of the last read QR code), none for null.
 */
public class PointsOverlayView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PointF[] points;

    public PointsOverlayView(Context context) {
        this(context, null);
    }

    public PointsOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
    }

    public void setPoints(PointF[] points) {
        this.points = points;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points != null) {
            // Radius is 5 dp converted to pixels: at density 2 each dot is 10 px across its
            // radius.
            float radius = 5 * getResources().getDisplayMetrics().density;
            for (PointF point : points) {
                canvas.drawCircle(point.x, point.y, radius, paint);
            }
        }
    }
}
