/*
 * Abstract slider view holding a value from 0 to 1 that touch sets and subclasses draw through
 * drawTrack and drawThumb. A size change reads padding and bar width from resources, draws the
 * track once into its own bitmap and keeps a full-size fill bitmap for composing frames. Vertical
 * sliders rotate the canvas, so all drawing uses horizontal coordinates with the top end meaning
 * 1.
 */
package app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.orbitui.R;

public abstract class SliderView extends View {
    public int padding = 20;
    public int barWidth = 5;
    /**
     * onTouchEvent clamps this to [0, 1], where 1 is the right end horizontally and the top end
     * vertically.
     */
    public float value = 1.0F;
    public boolean vertical = false;
    public boolean showBorder = false;
    /**
     * Distance from each end to the track; updateLayout sets it equal to padding.
     */
    public int inset;
    public Bitmap fillBitmap;
    public Bitmap trackBitmap;
    public Canvas fillCanvas;
    public Canvas trackCanvas;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(context, attrs);
    }

    public SliderView(ContextThemeWrapper context) {
        super(context);
        this.readAttributes(context, null);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case 0:
            case 2:
                if (this.trackBitmap != null) {
                    if (this.vertical) {
                        // The value is the position along the track divided by the track's length.
                        // Width 300 and inset 20 give a track 260 px long, so x = 150 maps to (150
                        // - 20) / 260 = 0.5. Vertically the result is flipped so that the top is
                        // 1.
                        this.value = 1.0F - (event.getY() - this.inset) / this.trackBitmap.getWidth();
                    } else {
                        this.value = (event.getX() - this.inset) / this.trackBitmap.getWidth();
                    }

                    // Touches beyond either end of the track pin the value at 0 or 1.
                    this.value = Math.max(0.0F, Math.min(this.value, 1.0F));
                    this.onValueChanged(this.value);
                    this.invalidate();
                }
                return true;

            // On release the last value is reported again, without recomputing it from the event
            // position.
            case 1:
                this.onValueChanged(this.value);
                this.invalidate();
            default:
                return true;
        }
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setOnValueChangedListener(ValueChangedListener listener) {
    }

    public abstract void onValueChanged(float value);

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.updateLayout();
    }

    public final void updateLayout() {
        this.padding = this.getResources().getDimensionPixelSize(R.dimen.slider_padding);

        this.barWidth = this.getResources().getDimensionPixelSize(R.dimen.slider_bar_width);
        this.inset = this.padding;
        // Bitmaps are allocated again on each size change, so the track follows the new size.
        this.createBitmaps();

        this.drawTrack(this.trackCanvas);
        this.invalidate();
    }

    public void createBitmaps() {
        int h, w;
        if (this.vertical) {
            h = this.getHeight();
            w = this.getWidth();
        } else {
            h = this.getWidth();
            w = this.getHeight();
        }

        // The track's length is the size along the slider minus both insets, kept at least 1
        // because createBitmap rejects a zero size. The fill bitmap is reused while its size is
        // unchanged and is recycled before being replaced.
        this.trackBitmap = Bitmap.createBitmap(Math.max(h - this.inset * 2, 1), this.barWidth, Bitmap.Config.ARGB_8888);
        this.trackCanvas = new Canvas(this.trackBitmap);
        if (this.fillBitmap == null || this.fillBitmap.getWidth() != h || this.fillBitmap.getHeight() != w) {
            if (this.fillBitmap != null) {
                this.fillBitmap.recycle();
            }

            this.fillBitmap = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
            this.fillCanvas = new Canvas(this.fillBitmap);
        }
    }

    public abstract void drawTrack(Canvas canvas);

    public abstract void drawThumb(Canvas canvas, float w, float w2);

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h, w;
        if (this.vertical) {
            w = this.getWidth();
            h = this.getHeight();
            // Rotating by -90 and shifting by -h maps a local point (x, y) to screen (y, h - x).
            // Local x = 0 therefore lands at the bottom and x = h at the top, matching the flipped
            // value in onTouchEvent.
            canvas.rotate(-90.0F);
            canvas.translate(-((float)h), 0.0F);
        } else {
            h = this.getWidth();
            w = this.getHeight();
        }

        if (this.trackBitmap != null && this.fillCanvas != null) {
            // Clearing first removes the thumb drawn at its previous position.
            this.fillCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            this.fillCanvas.drawBitmap(this.trackBitmap, (float)this.inset, (float)((w - this.trackBitmap.getHeight()) / 2), null);
            // The thumb centre mirrors the touch mapping: h 300, padding 20 and value 0.5 give 260
            // * 0.5 + 20 = 150.
            float fillWidth = (float)(h - this.padding * 2) * this.value + (float)this.padding;
            this.drawThumb(this.fillCanvas, fillWidth, (float)w / 2.0F);
            canvas.drawBitmap(this.fillBitmap, 0.0F, 0.0F, null);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width;
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                width = widthMeasureSpec;
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST and EXACTLY both take the full offered size, so the slider fills the
                // space its parent allows.
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
            default:
                width = 0;
        }

        int height;
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                height = heightMeasureSpec;
                break;
            case MeasureSpec.AT_MOST:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
            default:
                height = 0;
        }

        this.setMeasuredDimension(width, height);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SliderView, 0, 0);
        try {
            // Index 0 of the SliderView styleable is read as the vertical flag, keeping the
            // current value when it is absent. Recycling in finally returns the array even if
            // reading throws.
            this.vertical = typedArray.getBoolean(0, this.vertical);
        } finally {
            typedArray.recycle();
        }
    }
}
