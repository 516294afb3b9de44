/*
 * Redraws a circular indicator from two inputs. One is phase, which an endless 1.5 s linear
 * animator sweeps from 0 to 1 while the view is attached. The other is progress, where -1 means no
 * known value. The phase slides the wave sideways and, without progress, also moves its level.
 * Each frame clips the wave to the circle, then draws the ring and the bolt on top unclipped.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator: a circle with a lightning bolt that fills with a moving wave. Without a
 * known progress the wave rises and falls; setProgress fixes the fill level (0-100).
 */
public class BoltWaveProgressView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boltPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();
    private final Path bolt = new Path();
    private ValueAnimator animator;
    private float phase;
    /**
     * Stays -1 until setProgress is called. Since setProgress clamps to 0..100, the indeterminate
     * mode cannot be restored through it.
     */
    private int progress = -1;

    public BoltWaveProgressView(Context context) {
        this(context, null);
    }

    public BoltWaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        boltPaint.setColor(Color.WHITE);
        setWaveColor(Color.parseColor("#4285F4"));
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        ringPaint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is made on each attach and cancelled on detach, so the redraw loop runs
        // only while the view is attached.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The full stroke width is taken off the half size so the ring, centred on r, stays inside
        // the view. A view too small for that draws nothing.
        float r = Math.min(w, h) / 2f - ringPaint.getStrokeWidth();
        if (r <= 0) return;
        float cx = w / 2f, cy = h / 2f;
        // Without progress the level swings between 0.10 and 0.60 once per cycle; progress 50
        // gives 0.5.
        float level = progress >= 0 ? progress / 100f : 0.35f + 0.25f * (float) Math.sin(phase * 2 * Math.PI);
        // Level 0 puts the surface at the circle's bottom and level 1 at its top. With cy 100, r
        // 80 and level 0.5: 100 + 80 - 80 = 100, the centre.
        float surface = cy + r - 2 * r * level;
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        wave.reset();
        wave.moveTo(cx - r, cy + r);
        for (float x = cx - r; x <= cx + r; x += 4) {
            // One full sine period spans the diameter, and the phase shifts it by a whole period
            // per cycle. The amplitude is 8% of r, sampled every 4 px.
            double angle = ((x - cx + r) / (2 * r) + phase) * 2 * Math.PI;
            wave.lineTo(x, surface + (float) Math.sin(angle) * r * 0.08f);
        }
        wave.lineTo(cx + r, cy + r);
        wave.close();
        canvas.save();
        // save and restore keep this clip from cutting the ring and bolt drawn afterwards.
        canvas.clipPath(clip);
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, r, ringPaint);
        bolt.reset();
        // The bolt's points are fractions of r around the centre, so the bolt scales with the
        // view.
        bolt.moveTo(cx + r * 0.10f, cy - r * 0.55f);
        bolt.lineTo(cx - r * 0.30f, cy + r * 0.08f);
        bolt.lineTo(cx - r * 0.02f, cy + r * 0.08f);
        bolt.lineTo(cx - r * 0.12f, cy + r * 0.55f);
        bolt.lineTo(cx + r * 0.30f, cy - r * 0.10f);
        bolt.lineTo(cx + r * 0.02f, cy - r * 0.10f);
        bolt.close();
        canvas.drawPath(bolt, boltPaint);
    }
}
