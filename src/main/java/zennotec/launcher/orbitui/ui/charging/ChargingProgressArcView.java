/*
 * Draws a ring as two strokes on the same square bounds: a faint full track, and over it a
 * round-capped arc whose sweep comes from the progress field. progress has no setter, so whatever
 * changes it must call invalidate before the new sweep appears.
 */
package zennotec.launcher.orbitui.ui.charging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The charging ring: a dim full circle and, over it, an arc of progress (0 to 1 of the battery
 * level, animated by AnimationUpdateListener 2) starting at the top.
 */
public class ChargingProgressArcView extends View {
    public float progress;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public ChargingProgressArcView(Context context) {
        this(context, null);
    }

    public ChargingProgressArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints use a 10 dp stroke, which is 30 pixels at density 3.
        float stroke = 10 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.argb(60, 255, 255, 255));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.GREEN);
    }

    public void setArcColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by a full stroke width on each side, more than the half width a stroke extends
        // past its path, so the stroke is never clipped. A 600x600 view with a 30-pixel stroke
        // gets a 540 square from 30 to 570.
        float inset = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        bounds.set(left, top, left + size, top + size);
        canvas.drawOval(bounds, trackPaint);
        // The arc starts at -90 degrees (12 o'clock) and sweeps clockwise. progress is clamped, so
        // 0.73 sweeps 262.8 degrees, values below 0 draw no arc, and values above 1 draw a full
        // circle.
        canvas.drawArc(bounds, -90f, 360f * Math.max(0f, Math.min(1f, progress)), false, arcPaint);
    }
}
