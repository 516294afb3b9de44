/*
 * Click handler that either dismisses a dialog or finishes the hidden apps screen, as chosen by
 * the type code.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissOrFinishListener implements View.OnClickListener {

    public final Object target;

    // 0 dismisses a dialog, otherwise finishes the hidden apps screen
    public final int type;

    /**
     * Pass a Dialog with type 0 and a HiddenAppsActivity with any other type; a mismatch only
     * fails, with a cast error, when the view is clicked.
     */
    public DismissOrFinishListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((Dialog) this.target).dismiss();
                return;
            default:
                ((HiddenAppsActivity) this.target).finish();
                return;
        }
    }
}
