/*
 * One click handler type serves every button of the live wallpaper preview, and the action number
 * given at construction picks what a click does on the activity it holds. Actions 0 and 1 first
 * dismiss the activity's pendingDialog and clear that field, then close or unlock. Actions 2 and 3
 * close or unlock without touching the dialog. Actions 4 and 5 both open NewBillingPage, and any
 * other number applies the wallpaper.
 */
package app.wallpaper.preview;

import android.view.View;

import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

// OnClickListener instances for the live wallpaper preview. `action` selects handler behavior.
public final class LiveWallpaperClickListener implements View.OnClickListener {

    public final LiveWallpaperPreviewActivity activity;
    /**
     * Fixed per instance; every value outside 0 to 5 falls to the apply branch.
     */
    public final int action;

    public LiveWallpaperClickListener(LiveWallpaperPreviewActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        LiveWallpaperPreviewActivity a = activity;
        switch (action) {
            case 0: { // dismiss the dialog and close
                if (a.pendingDialog != null && a.pendingDialog.isShowing()) {
                    a.pendingDialog.dismiss();
                    // Nulled after dismissing so a second click finds null and skips the dismiss.
                    a.pendingDialog = null;
                }
                a.finish();
                return;
            }
            case 1: { // dismiss the dialog and unlock
                if (a.pendingDialog != null && a.pendingDialog.isShowing()) {
                    a.pendingDialog.dismiss();
                    a.pendingDialog = null;
                }
                a.showUnlockDialog();
                return;
            }
            case 2: { // close
                a.finish();
                return;
            }
            case 3: { // unlock
                a.showUnlockDialog();
                return;
            }
            case 4: { // open the billing page
                a.startActivity(new android.content.Intent(a.context, NewBillingPage.class));
                return;
            }
            case 5: { // open the billing page
                a.startActivity(new android.content.Intent(a.context, NewBillingPage.class));
                return;
            }
            default: { // apply
                a.applyWallpaper();
                return;
            }
        }
    }
}
