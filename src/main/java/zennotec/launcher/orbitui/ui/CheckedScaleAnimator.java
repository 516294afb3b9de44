/*
 * Plays a short grow animation on every checked-state change, whether checked or unchecked: the
 * button scales to 110% over 100 ms, then a TaskRunnable built with action 5 and the button runs
 * as the end action.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.CompoundButton;

import app.dispatch.TaskRunnable;

public final class CheckedScaleAnimator implements CompoundButton.OnCheckedChangeListener {
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        compoundButton.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100L).withEndAction(new TaskRunnable(5, (Object) compoundButton)).start();
    }
}
