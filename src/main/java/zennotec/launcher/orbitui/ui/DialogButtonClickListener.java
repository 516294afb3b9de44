/*
 * Click listener bound to a dialog, with action choosing the response. 4 to 7 go to MainActivity's
 * confirm, cancel, close and continue handlers, and 8 goes to PremiumThemePreviewActivity. Every
 * other value, including values not listed, simply dismisses the dialog.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.view.View;

import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;

    public DialogButtonClickListener(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        Dialog dialog = this.dialog;
        switch (action) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                dialog.dismiss();
                return;
            case 4:
                // The delegating cases do not dismiss here; they pass on both the dialog and the
                // clicked view.
                MainActivity.onDialogConfirmClick(dialog, view);
                return;
            case 5:
                MainActivity.onDialogCancelClick(dialog, view);
                return;
            case 6:
                MainActivity.onDialogCloseClick(dialog, view);
                return;
            case 7:
                MainActivity.onDialogContinueClick(dialog, view);
                return;
            case 8:
                PremiumThemePreviewActivity.onDialogActionClick(dialog, view);
                return;
            case 9:
                dialog.dismiss();
                return;
            case 10:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
