/*
 * Click listener for dialogs shown by MainActivity. Action 0 is the rate-app button. Other values
 * forward the dialog and the clicked view to MainActivity's positive, negative or neutral handler,
 * with any value above 2 counting as neutral.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;
    public final Dialog dialog;

    public DialogClickListener(MainActivity mainActivity, Dialog dialog, int action) {
        this.action = action;
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        MainActivity mainActivity = this.activity;
        Dialog dialog = this.dialog;
        switch (action) {
            case 0:
                // Both flags are set to true and written with apply before the dialog closes and
                // the store page for this app's own package opens.
                MainActivity.getSharedPreferences(mainActivity).edit().putBoolean("in_app_review_completed", true).putBoolean("is_rate_me_shown", true).apply();
                dialog.dismiss();
                ThemeUtils.openPlayStore(mainActivity, mainActivity.getPackageName());
                return;
            case 1:
                MainActivity.onDialogPositiveClick(mainActivity, dialog, view);
                return;
            case 2:
                MainActivity.onDialogNegativeClick(mainActivity, dialog, view);
                return;
            default:
                MainActivity.onDialogNeutralClick(mainActivity, dialog, view);
                return;
        }
    }
}
