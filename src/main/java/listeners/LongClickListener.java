package listeners;

import android.content.Intent;
import android.view.HapticFeedbackConstants;
import android.view.View;

import util.Prefs;

import app.launcher.home.HomeFragment;
import zennotec.launcher.orbitui.ui.SettingsPage;

/**
 * Long presses on the home screen. Mode 1, the free area of the dial, opens the settings without
 * the vault door on the way back; other modes leave the press unhandled.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final HomeFragment host;
    public final int mode;

    public LongClickListener(HomeFragment host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (mode) {
            case 1:
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                Prefs.putBoolean(host.context, "skip_vault_once", true);
                host.startActivity(new Intent(host.context, SettingsPage.class));
                return true;
            default:
                return false;
        }
    }
}
