/*
 * The kind is stored but run reads nothing, so every kind behaves the same and running it has no
 * effect.
 */
package app.dispatch;

/**
 * The follow-up run when an interstitial closes or a fade-in ends with nothing left to do (the
 * same as the empty callback NewsActivity passes to showAdThen); kind tells the sites apart:
 * 4 after the themes screen's interstitial (PremiumThemesActivity.onResume);
 * 5 after the new-category interstitial (ActionClickListener2, RunnableTask) and at the end of
 * the DIY content fade-in (DiyFragment).
 */
public final class ActionRunnable implements Runnable {

    public final int kind;

    public ActionRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Every site has already done its work before the ad or the fade; the run only marks
        // the end of it.
    }
}
