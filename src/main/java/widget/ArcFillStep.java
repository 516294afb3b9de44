/*
 * Reposts itself on handler until the arc reaches target, keeping value and steps between runs.
 * One instance therefore drives one fill; posting it twice at once would run two climbs on the
 * same counters.
 */
package widget;

import android.os.Handler;

import com.marcinmoskala.arcseekbar.ArcSeekBar;

/**
 * One step of an info widget arc filling up: the arc climbs from 0 by barStep every barStepDelay
 * ms until it shows target; after barMax steps it shows target at once.
 */
public final class ArcFillStep implements Runnable {
    public final InfoWidgetFragment fragment;
    public final int target;
    public final ArcSeekBar bar;
    public final Handler handler;
    public int value;
    public int steps;

    public ArcFillStep(InfoWidgetFragment fragment, int target, ArcSeekBar bar, Handler handler) {
        this.fragment = fragment;
        this.target = target;
        this.bar = bar;
        this.handler = handler;
    }

    @Override
    public final void run() {
        steps++;
        // Example: target 70 and barStep 20 give 20, 40, 60, 70, then stop. A target of 0 or below
        // is set once and never reposted.
        value = steps >= fragment.barMax ? target : Math.min(target, value + fragment.barStep);
        bar.setProgress(value);
        if (value < target) handler.postDelayed(this, fragment.barStepDelay);
    }
}
