/*
 * Clears the categories page's dialog field when that same dialog closes, with kind selecting the
 * behaviour.
 */
package home;

import android.app.Dialog;
import android.content.DialogInterface;

import app.categories.grid.HomeFragment;

/**
 * Runs when a dialog of the categories page closes. Kind 0 (the create-category dialog) lets go of
 * the page's reference to it, if the page still holds this dialog.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final HomeFragment fragment;
    public final Dialog dialog;
    public final int kind;

    public DialogDismissListener(HomeFragment fragment, Dialog dialog, int kind) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The identity check keeps a dismissal of an older dialog from clearing the field after a
        // newer dialog has replaced it.
        if (kind == 0 && fragment.dialog == dialog) {
            fragment.dialog = null;
        }
    }
}
