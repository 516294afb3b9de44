/*
 * Expands a Material bottom sheet dialog when it is shown, for kind 1 only.
 */
package home;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Runs when a settings bottom sheet is shown. Kind 1 opens the sheet fully, so a long list of
 * choices is not cut at the peek height; any other kind leaves the sheet as it opens.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final BottomSheetDialog dialog;
    public final int kind;

    public DialogShowListener(BottomSheetDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        if (kind != 1) {
            return;
        }
        // The sheet's container is looked up by Material's design_bottom_sheet id; a missing
        // container is skipped rather than crashing.
        FrameLayout sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null) {
            // STATE_EXPANDED opens the sheet to its full content height instead of the peek
            // height.
            BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
