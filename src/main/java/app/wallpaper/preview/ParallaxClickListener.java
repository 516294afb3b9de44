/*
 * One click handler type serves every button of the parallax preview, and the action number picks
 * what a click does on the held activity. Actions 0 and 1 dismiss secondaryDialog and clear it
 * first, then close or show the unlock ad. Actions 2 and 3 close or show the unlock ad directly.
 * Actions 4 and 5 both open NewBillingPage from hostActivity, and any other number applies the
 * wallpaper.
 */
package app.wallpaper.preview;

import android.view.View;

import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

// OnClickListener instances for parallax wallpaper preview. `action` selects handler behavior.
public final class ParallaxClickListener implements View.OnClickListener {

    public final ParallaxPreviewActivity activity;
    /**
     * Fixed per instance; every value outside 0 to 5 applies the wallpaper.
     */
    public final int action;

    public ParallaxClickListener(ParallaxPreviewActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        ParallaxPreviewActivity a = activity;
        switch (action) {
            case 0: { // dismiss the dialog and close
                if (a.secondaryDialog != null && a.secondaryDialog.isShowing()) {
                    a.secondaryDialog.dismiss();
                    // Nulled after dismissing so a second click skips the dismiss.
                    a.secondaryDialog = null;
                }
                a.finish();
                return;
            }
            case 1: { // dismiss the dialog and unlock
                if (a.secondaryDialog != null && a.secondaryDialog.isShowing()) {
                    a.secondaryDialog.dismiss();
                    a.secondaryDialog = null;
                }
                a.showUnlockAd();
                return;
            }
            case 2: { // close
                a.finish();
                return;
            }
            case 3: { // unlock
                a.showUnlockAd();
                return;
            }
            case 4: { // open the billing page
                a.startActivity(new android.content.Intent(a.hostActivity, NewBillingPage.class));
                return;
            }
            case 5: { // open the billing page
                a.startActivity(new android.content.Intent(a.hostActivity, NewBillingPage.class));
                return;
            }
            default: { // apply
                a.applyWallpaper();
                return;
            }
        }
    }
}
