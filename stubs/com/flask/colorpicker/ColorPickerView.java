// Replacement for the flask colour picker's ColorPickerView (com.flask.colorpicker; the library is not
// served here): a hue/saturation wheel with a lightness bar under it. Touching either moves the
// selection; getSelectedColor reports the colour under the marker.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    private final float[] hsv = {0f, 0f, 1f};
    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touchingBar;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3f * getResources().getDisplayMetrics().density);
        markerPaint.setColor(Color.WHITE);
    }

    /**
     * updateText is ignored and the colour's alpha is dropped, so getSelectedColor is always
     * opaque; in the flask library the flag refreshes the attached colour EditText and alpha is
     * kept.
     */
    public void setInitialColor(int color, boolean updateText) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    public int getSelectedColor() {
        return Color.HSVToColor(hsv);
    }

    private float barHeight() {
        return getHeight() * 0.12f;
    }

    private float wheelRadius() {
        float wheelHeight = getHeight() - barHeight() * 2f;
        return Math.max(1f, Math.min(getWidth(), wheelHeight) / 2f - markerPaint.getStrokeWidth() * 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cx = w / 2f;
        float cy = (h - barHeight() * 2f) / 2f;
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{(360f - i * 60f) % 360f, 1f, 1f});
        }
        Shader sweep = new SweepGradient(cx, cy, hues, null);
        Shader radial = new RadialGradient(cx, cy, wheelRadius(), Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        wheelPaint.setShader(new ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = (getHeight() - barHeight() * 2f) / 2f;
        float radius = wheelRadius();
        canvas.drawCircle(cx, cy, radius, wheelPaint);
        // The wheel shows hue and saturation; lightness darkens it as a whole.
        dimPaint.setColor(Color.argb((int) ((1f - hsv[2]) * 255), 0, 0, 0));
        canvas.drawCircle(cx, cy, radius, dimPaint);

        double angle = Math.toRadians(-hsv[0]);
        float mx = cx + (float) (Math.cos(angle) * hsv[1] * radius);
        float my = cy + (float) (Math.sin(angle) * hsv[1] * radius);
        canvas.drawCircle(mx, my, barHeight() / 3f, markerPaint);

        // The lightness bar is drawn inside this view, whereas the flask library puts lightness in
        // a separate LightnessSlider view.
        float top = getHeight() - barHeight() * 1.5f;
        float bottom = getHeight() - barHeight() * 0.5f;
        float left = barHeight() / 2f;
        float right = getWidth() - barHeight() / 2f;
        barPaint.setShader(new LinearGradient(left, 0, right, 0, Color.BLACK,
                Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f}), Shader.TileMode.CLAMP));
        canvas.drawRect(left, top, right, bottom, barPaint);
        float bx = left + (right - left) * hsv[2];
        canvas.drawRect(bx - 4f, top - 4f, bx + 4f, bottom + 4f, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchingBar = y > getHeight() - barHeight() * 2f;
        }
        if (touchingBar) {
            float left = barHeight() / 2f;
            float right = getWidth() - barHeight() / 2f;
            hsv[2] = Math.max(0f, Math.min(1f, (x - left) / Math.max(1f, right - left)));
        } else {
            float dx = x - getWidth() / 2f;
            float dy = y - (getHeight() - barHeight() * 2f) / 2f;
            float hue = (float) Math.toDegrees(Math.atan2(-dy, dx));
            hsv[0] = hue < 0 ? hue + 360f : hue;
            hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / wheelRadius());
        }
        invalidate();
        return true;
    }
}
