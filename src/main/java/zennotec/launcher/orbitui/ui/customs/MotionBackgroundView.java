/*
 * Draws 30 particles over a two-colour gradient and computes each particle's position from
 * progress on every draw. So a frame depends only on the size and the current progress. Nothing
 * but an unshaded rect shows until setupBackground runs with a non-zero size, because both the
 * shader and the particle list start empty. The animator is cancelled on detach.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Random;

/**
 * Animated background: a dark vertical gradient with glowing particles rising through it and
 * drifting sideways. setupBackground builds the gradient and the particles for a size (posted
 * through MotionRunnable 0 once the view is laid out); startAnimation (MotionRunnable 1) runs
 * the endless animation, which redraws on every other frame (AnimationUpdateListener 0).
 */
public class MotionBackgroundView extends View {
    /**
     * The animation position, from 0 to 1, read by onDraw.
     */
    public float progress;
    public boolean invalidateThisFrame = true;
    public final ArrayList<Particle> particles = new ArrayList<>();
    private final Paint backgroundPaint = new Paint();
    private final Paint particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;

    public MotionBackgroundView(Context context) {
        this(context, null);
    }

    public MotionBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        particlePaint.setColor(Color.WHITE);
        post(new MotionRunnable(this, 0));
        post(new MotionRunnable(this, 1));
    }

    public void setupBackground(int width, int height) {
        // A zero size, as before layout, leaves everything unchanged.
        if (width <= 0 || height <= 0) return;
        backgroundPaint.setShader(new LinearGradient(0, 0, 0, height,
                Color.rgb(12, 16, 40), Color.rgb(40, 12, 48), Shader.TileMode.CLAMP));
        particles.clear();
        // The fixed seed gives the same layout every time for a given size.
        Random random = new Random(11);
        for (int i = 0; i < 30; i++) {
            Particle p = new Particle();
            p.x = random.nextFloat() * width;
            p.targetX = p.x + (random.nextFloat() - 0.5f) * width * 0.2f;
            // Start points lie one to two heights down, below the visible area. Sizes run from 2
            // to just under 6 px, and alpha runs from 80 to 229.
            p.startY = height + random.nextFloat() * height;
            p.y = p.startY;
            p.size = 2 + random.nextFloat() * 4;
            p.alpha = 80 + random.nextInt(150);
            particles.add(p);
        }
        invalidate();
    }

    public void startAnimation() {
        // Cancels any running animator first, so a second call never leaves two running.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(12000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new AnimationUpdateListener(0, this));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        canvas.drawRect(0, 0, getWidth(), height, backgroundPaint);
        for (Particle p : particles) {
            // Each particle climbs two screen heights per cycle and wraps around.
            float travel = (progress * 2 * height + (p.startY - height)) % (2 * height);
            p.y = p.startY - travel;
            // The sideways drift is linear in progress, so when a cycle restarts the particle
            // jumps back to its starting x.
            float x = p.x + (p.targetX - p.x) * progress;
            particlePaint.setAlpha(p.alpha);
            canvas.drawCircle(x, p.y, p.size, particlePaint);
        }
    }
}
