/*
 * Routes clicks on settings-page navigation items by id. Most ids play press feedback and, 150 ms
 * later, run either an ActionRunnable or a SettingsActionRunnable with a fixed code, so the tap
 * animation shows before the action starts. A few ids act at once: two leave the page for
 * MainActivity, one shows a toast, and one checks the accessibility service. Every id from 0 to 28
 * has its own case; any id outside that range runs SettingsActionRunnable code 15.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import anim.ViewAnimations;

public final class SettingsNavListener implements View.OnClickListener {
    public final int id;
    public final SettingsPage page;

    public SettingsNavListener(SettingsPage page, int id) {
        this.id = id;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0:
                // The code passed to ActionRunnable is not the click id: id 0 runs code 2, id 1
                // code 3, id 3 code 4, and ids 6 to 10 map to codes 5 to 9.
                ViewAnimations.pressFeedback(view).postDelayed(new ActionRunnable(2, this), 150);
                break;
            case 1:
                ViewAnimations.pressFeedback(view).postDelayed(new ActionRunnable(3, this), 150);
                break;
            case 2:
                // Applies the ripple with no delayed press feedback, sets
                // ThemeUtils.isIconsLoaded, then closes the page and opens MainActivity through
                // the page's activity field.
                ThemeUtils.applyRipple(view);
                ThemeUtils.isIconsLoaded = true;
                SettingsPage activity = this.page;
                // finish() only requests the close, so the page is still usable as a Context for
                // the intent and start call that follow.
                activity.finish();
                Intent startIntent = new Intent(activity, MainActivity.class);
                activity.activity.startActivity(startIntent);
                break;
            case 3:
                ViewAnimations.pressFeedback(view).postDelayed(new ActionRunnable(4, this), 150);
                break;
            case 4:
                // Shows a toast only; nothing is reset here.
                Toast.makeText(page.activity, page.getString(R.string.toast_reset_clicked), Toast.LENGTH_SHORT).show();
                break;
            case 5:
                // Unlike id 2, this leaves the page with no ripple, leaves
                // ThemeUtils.isIconsLoaded untouched, and starts from the page rather than its
                // activity field.
                SettingsPage activity2 = this.page;
                activity2.finish();
                Intent startIntent2 = new Intent(activity2.activity, MainActivity.class);
                activity2.startActivity(startIntent2);
                break;
            case 6:
                ViewAnimations.pressFeedback(view).postDelayed(new ActionRunnable(5, this), 150);
                break;
            case 7:
                ViewAnimations.pressFeedback(view).postDelayed(new ActionRunnable(6, this), 150);
                break;
            case 8:
                ViewAnimations.pressFeedback(view).postDelayed(new ActionRunnable(7, this), 150);
                break;
            case 9:
                ViewAnimations.pressFeedback(view).postDelayed(new ActionRunnable(8, this), 150);
                break;
            case 10:
                ViewAnimations.pressFeedback(view).postDelayed(new ActionRunnable(9, this), 150);
                break;
            case 11:
                // SettingsActionRunnable also receives the clicked view; ids 11 to 16 map to codes
                // 1 to 6, ids 19 to 24 to codes 7 to 12, id 26 to 13 and id 28 to 14.
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsActionRunnable(this, 1, view), 150);
                break;
            case 12:
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsActionRunnable(this, 2, view), 150);
                break;
            case 13:
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsActionRunnable(this, 3, view), 150);
                break;
            case 14:
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsActionRunnable(this, 4, view), 150);
                break;
            case 15:
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsActionRunnable(this, 5, view), 150);
                break;
            case 16:
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsActionRunnable(this, 6, view), 150);
                break;
            case 19:
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsActionRunnable(this, 7, view), 150);
                break;
            case 20:
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsActionRunnable(this, 8, view), 150);
                break;
            case 21:
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsActionRunnable(this, 9, view), 150);
                break;
            case 22:
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsActionRunnable(this, 10, view), 150);
                break;
            case 23:
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsActionRunnable(this, 11, view), 150);
                break;
            case 24:
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsActionRunnable(this, 12, view), 150);
                break;
            case 26:
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsActionRunnable(this, 13, view), 150);
                break;
            case 27:
                // Id 27 uses ActionRunnable code 13 although the ids around it use
                // SettingsActionRunnable.
                ViewAnimations.pressFeedback(view).postDelayed(new ActionRunnable(13, this), 150);
                break;
            case 28:
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsActionRunnable(this, 14, view), 150);
                break;
            // Case order does not matter in a switch; ids 17, 18 and 25 are handled below even
            // though they follow 28.
            case 17:
                ViewAnimations.pressFeedback(view).postDelayed(new ActionRunnable(10, this), 150);
                break;
            case 18:
                SettingsPage activity3 = this.page;
                // An enabled accessibility service is taken as already unlocked; otherwise the
                // accessibility dialog is shown.
                if (ThemeUtils.isAccessibilityServiceEnabled(activity3.activity)) {
                    Toast.makeText(activity3.activity, activity3.getResources().getString(R.string.already_unlocked), Toast.LENGTH_SHORT).show();
                } else {
                    ThemeUtils.showAccessibilityDialog(activity3);
                }
                break;
            case 25:
                ViewAnimations.pressFeedback(view).postDelayed(new ActionRunnable(12, this), 150);
                break;
            default:
                ViewAnimations.pressFeedback(view).postDelayed(new SettingsActionRunnable(this, 15, view), 150);
                break;
        }
    }
}
