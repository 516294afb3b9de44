package zennotec.launcher.orbitui.ui.customs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The home screen's pulse: count rings start at startOffset from the centre, one every
 * duration / count ms, and widen to the view's edge while fading out.
 */
public class PulsatorLayout extends View {
    public int color = Color.WHITE;
    public int duration = 5000;
    public int count = 3;
    public float ringWidth;
    public float startOffset;
    public float progress;
    public ValueAnimator animator;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PulsatorLayout(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setDuration(int duration) {
        this.duration = Math.max(1, duration);
        if (isStarted()) {
            start();
        }
    }

    public void setCount(int count) {
        this.count = Math.max(1, count);
        invalidate();
    }

    public void setRingWidthDp(float dp) {
        ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        invalidate();
    }

    public void setStartOffsetDp(float dp) {
        startOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        invalidate();
    }

    public boolean isStarted() {
        return animator != null && animator.isStarted();
    }

    public void start() {
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy) - ringWidth / 2f;
        if (maxRadius <= startOffset) {
            return;
        }
        paint.setStrokeWidth(ringWidth);
        for (int i = 0; i < count; i++) {
            // Each ring is one count-th of a cycle behind the previous one.
            float phase = (progress + (float) i / count) % 1f;
            paint.setColor(color);
            paint.setAlpha((int) (Color.alpha(color) * (1f - phase)));
            canvas.drawCircle(cx, cy, startOffset + (maxRadius - startOffset) * phase, paint);
        }
    }
}
