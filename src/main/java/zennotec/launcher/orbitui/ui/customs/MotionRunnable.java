/*
 * Runs work on a MotionBackgroundView: type 0 rebuilds the background at the view's current width
 * and height, and any other type starts its animation.
 */
package zennotec.launcher.orbitui.ui.customs;

public final class MotionRunnable implements Runnable {
    public final int type;
    public final MotionBackgroundView view;

    public MotionRunnable(MotionBackgroundView motionBackgroundView, int type) {
        this.type = type;
        this.view = motionBackgroundView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        MotionBackgroundView motionBackgroundView = this.view;
        switch (i) {
            case 0:
                // Width and height are read at run time, not when the runnable is built.
                motionBackgroundView.setupBackground(motionBackgroundView.getWidth(), motionBackgroundView.getHeight());
                return;
            default:
                motionBackgroundView.startAnimation();
                return;
        }
    }
}
