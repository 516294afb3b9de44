/*
 * Drives per-frame updates for several views from one ValueAnimator listener, chosen by the type
 * given at construction. Types 0 and 2 copy the animated value into the view's progress field and
 * request a redraw. Type 3 ignores the animator's value and advances its own particle simulation
 * on each frame.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.animation.ValueAnimator;

import zennotec.launcher.orbitui.ui.charging.ChargingProgressArcView;
import zennotec.launcher.orbitui.ui.charging.EnergyFlowView;

import particles.EnergyParticle;
import mathutils.MathUtils;

/**
 * The type picks the target class: 0 MotionBackgroundView, 2 ChargingProgressArcView, 3
 * EnergyFlowView. Types 0 and 2 expect Float animated values.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final Object target;

    public AnimationUpdateListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.type;
        Object obj = this.target;
        // Any type other than 0, 2 or 3 leaves the target untouched.
        switch (i) {
            case 0:
                MotionBackgroundView motionBackgroundView = (MotionBackgroundView) obj;
                Float f = (Float) valueAnimator.getAnimatedValue();
                motionBackgroundView.progress = f.floatValue();
                // redraw only on every other frame
                if (motionBackgroundView.invalidateThisFrame) {
                    motionBackgroundView.invalidate();
                }
                // Progress is still stored on the skipped frames, so the next redraw uses the
                // latest value.
                motionBackgroundView.invalidateThisFrame = !motionBackgroundView.invalidateThisFrame;
                return;
            case 2:
                ChargingProgressArcView chargingProgressArcView = (ChargingProgressArcView) obj;
                chargingProgressArcView.progress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                chargingProgressArcView.invalidate();
                return;
            case 3:
                EnergyFlowView energyFlowView = (EnergyFlowView) obj;
                float width = energyFlowView.getWidth() / 2.0f;
                for (int index = 0; index < energyFlowView.particles.size(); index++) {
                    EnergyParticle energyParticle = (EnergyParticle) energyFlowView.particles.get(index);
                    // Each particle advances by its own step: 0.006 for index 0, up to 0.010 for
                    // index 4, repeating every five indexes, so neighbouring particles drift
                    // apart.
                    energyParticle.progress = (index % 5) * 0.001f + 0.006f + energyParticle.progress;
                    // respawn the particle once it has finished its path
                    if (energyParticle.progress > 1.0f) {
                        energyParticle.progress = 0.0f;
                        // Respawn height is staggered by index: index 12 starts (84 mod 70) = 14
                        // px above spawnY.
                        energyParticle.startY = energyFlowView.spawnY - (index * 7.0f) % 70.0f;
                        // Start and target x sit around the view's horizontal centre, up to 100 px
                        // and 25 px away respectively, fixed per index by the sine.
                        energyParticle.x = (((float) Math.sin(index * 0.7d)) * 100.0f) + width;
                        energyParticle.targetX = (((float) Math.sin(index * 1.3d)) * 25.0f) + width;
                        // Sizes cycle 5, 7, 9, 11 with the index.
                        float sizeStep = index % 4;
                        energyParticle.size = sizeStep * 2.0f;
                        energyParticle.size += 5.0f;
                    }
                    float remaining = 1.0f - energyParticle.progress;
                    // Ease-out curve: eased = 1 - (1 - p)^2, so p = 0.5 gives 0.75 and the motion
                    // slows near the end.
                    float eased = 1.0f - (remaining * remaining);
                    energyParticle.y = MathUtils.interpolate(energyFlowView.targetY, energyParticle.startY, eased, energyParticle.startY);
                    energyParticle.x = MathUtils.interpolate(energyParticle.targetX, energyParticle.x, 0.03f, energyParticle.x);
                    // Alpha falls from 220 at the start to 0 when eased reaches 1.
                    energyParticle.alpha = (int) (220.0f * (1.0f - (eased * eased)));
                }
                energyFlowView.invalidate();
                return;
        }
    }
}
