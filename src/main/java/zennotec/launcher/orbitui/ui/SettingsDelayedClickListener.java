/*
 * Gives settings rows a press animation and, 150 ms later, runs the matching action, posted on the
 * view that ViewAnimations.pressFeedback returns. Each action code maps to one
 * SettingsNavigationRunnable code (0 to 0, 1 to 5, 3 to 7, 4 to 6, 5 to 3, 6 to 1, 7 to 2, all
 * others to 4), except code 2, which posts a RunnableTask with code 14.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;

import app.dispatch.RunnableTask;
import anim.ViewAnimations;

public final class SettingsDelayedClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsPage page;
    public SettingsDelayedClickListener(SettingsPage page, int action){
        this.action =  action;
        this.page = page;
    }
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsNavigationRunnable(page, 0), 150L);
                break;
            }
            case 1: {
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsNavigationRunnable(page, 5), 150L);
                break;
            }
            case 2: {
                // This is the only branch that also hands the clicked view to its task.
                ViewAnimations.pressFeedback(view).postDelayed(new RunnableTask(page, 14,view), 150L);
                break;
            }
            case 3: {
                // SettingsNavigationRunnable has no case 7, so this lands in its default branch,
                // the wallpaper screen with start_tab 2.
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsNavigationRunnable(page, 7), 150L);
                break;
            }
            case 4: {
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsNavigationRunnable(page, 6), 150L);
                break;
            }
            case 5: {
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsNavigationRunnable(page, 3), 150L);
                break;
            }
            case 6: {
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsNavigationRunnable(page, 1), 150L);
                break;
            }
            case 7: {
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsNavigationRunnable(page, 2), 150L);
                break;
            }
            default: {
                // Any unknown action opens premium themes through code 4.
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsNavigationRunnable(page, 4), 150L);
                break;
            }
        }
    }
}
