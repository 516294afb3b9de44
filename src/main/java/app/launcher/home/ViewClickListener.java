/*
 * The mode given at construction chooses the action. Mode 0 hides the overlay through
 * HomeFragment's static method, and every other value starts HiddenAppsActivity from the clicked
 * view's context.
 */
package app.launcher.home;

import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.HiddenAppsActivity;

/**
 * HomeFragment's plain view clicks: 0 the settings layer closes back to the home apps, any other
 * mode (the vault door) opens the hidden apps vault.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int mode;

    public ViewClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                HomeFragment.setOverlayVisible(false);
                return;
            default:
                view.getContext().startActivity(new Intent(view.getContext(), HiddenAppsActivity.class));
                return;
        }
    }
}
