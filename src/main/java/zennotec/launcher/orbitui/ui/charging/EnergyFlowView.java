/*
 * Holds twenty particles and draws each as a circle in the shared paint colour, using the
 * particle's own alpha. The constructor staggers their progress and sizes. onSizeChanged sets the
 * vertical path from the view's bottom edge to targetFraction of its height, and each particle's
 * start and target x. Every size change resets all particles to the bottom.
 */
package zennotec.launcher.orbitui.ui.charging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import particles.EnergyParticle;

import java.util.ArrayList;

/**
 * Dots of energy rising from spawnY (the bottom) to targetY (the ring's centre line).
 * AnimationUpdateListener 3 moves them each frame; this view only lays them out and draws them.
 */
public class EnergyFlowView extends View {
    public static final int PARTICLE_COUNT = 20;
    public final ArrayList<EnergyParticle> particles = new ArrayList<>();
    public float spawnY;
    public float targetY;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EnergyFlowView(Context context) {
        this(context, null);
    }

    public EnergyFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            EnergyParticle particle = new EnergyParticle();
            // Spread over the path so the flow starts full rather than in one burst.
            particle.progress = (float) i / PARTICLE_COUNT;
            // Sizes cycle through 5, 7, 9 and 11 pixels by index, so particle 6 (6 % 4 = 2) is 9.
            particle.size = 5f + (i % 4) * 2f;
            particles.add(particle);
        }
    }

    public void setParticleColor(int color) {
        paint.setColor(color);
    }

    /** The ring's centre as a fraction of the height; the dots rise from the bottom to it. */
    public float targetFraction = 0.4f;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        spawnY = h;
        targetY = h * targetFraction;
        for (int i = 0; i < particles.size(); i++) {
            EnergyParticle particle = particles.get(i);
            particle.startY = spawnY;
            // The start x lies up to 100 pixels either side of centre and the target x within 25,
            // so the dots converge as they rise. Particle 1 starts about 64 pixels right (sin 0.7
            // ≈ 0.644) and ends about 24 pixels right (sin 1.3 ≈ 0.964).
            particle.x = w / 2f + (float) Math.sin(i * 0.7d) * 100f;
            particle.targetX = w / 2f + (float) Math.sin(i * 1.3d) * 25f;
            particle.y = spawnY;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The base colour is saved because setAlpha changes the paint's colour. setColor restores
        // it before each dot, and again after the loop, so no dot's alpha carries over into the
        // next frame.
        int color = paint.getColor();
        for (EnergyParticle particle : particles) {
            paint.setColor(color);
            // Alpha is clamped to 0..255, the range setAlpha takes.
            paint.setAlpha(Math.max(0, Math.min(255, particle.alpha)));
            canvas.drawCircle(particle.x, particle.y, particle.size / 2f, paint);
        }
        paint.setColor(color);
    }
}
