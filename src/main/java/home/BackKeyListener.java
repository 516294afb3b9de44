/*
 * Routes the widget picker dialog's back key to the same close action its close button uses.
 */
package home;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on the widget picker closes it like its close button.
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final WidgetDialogCloser closer;

    public BackKeyListener(WidgetDialogCloser closer) {
        this.closer = closer;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP closes the picker once per press; the matching ACTION_DOWN
        // falls through and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // null is passed as the view because WidgetDialogCloser.onClick never reads it.
            closer.onClick(null);
            // Returning true consumes the key, so the dialog's own back handling does not also
            // run.
            return true;
        }
        return false;
    }
}
