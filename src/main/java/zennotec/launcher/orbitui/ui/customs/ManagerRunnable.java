/*
 * Runs a fragment step chosen by kind on the given FragmentManager. Only kind 24 does anything;
 * any other kind returns at once.
 */
package zennotec.launcher.orbitui.ui.customs;

import androidx.fragment.app.FragmentManager;

import app.launcher.home.DiyFragment;
import app.launcher.home.HomeFragment;
import zennotec.launcher.orbitui.R;

/**
 * Fragment steps run through a FragmentManager. Kind 24 opens the DIY menu in the home screen's
 * settings layer once the settings mode has dimmed the home.
 */
public final class ManagerRunnable implements Runnable {
    public final int kind;
    public final FragmentManager manager;

    public ManagerRunnable(int kind, FragmentManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void run() {
        switch (kind) {
            case 24:
                // Skips the step when the home has no settings layer, there is no manager, or the
                // manager has already saved its state.
                if (HomeFragment.settingsLayer == null || manager == null || manager.isStateSaved()) {
                    return;
                }
                // Tagged DIY_FRAGMENT so it can be looked up by tag. The overlay is shown only
                // after the transaction is issued.
                manager.beginTransaction().replace(R.id.settingsLayer, new DiyFragment(), "DIY_FRAGMENT").commitAllowingStateLoss();
                HomeFragment.setOverlayVisible(true);
                return;
            default:
                return;
        }
    }
}
