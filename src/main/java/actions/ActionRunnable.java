/*
 * kind picks one step on HomeFragment's static icon views. Kinds 17, 23 and 9 to 13 make an icon
 * visible, 14 to 16 and 18 to 21 make one invisible, 22 hides the whole home container, and any
 * other kind does nothing. The steps hold no state of their own; each run reads the static view as
 * it is at that moment.
 */
package actions;

import android.view.View;

import app.launcher.home.HomeFragment;

/**
 * Start and end steps of HomeFragment.setHomeUiVisible: the fading-in icons are made visible as
 * their fade starts, the faded-out ones leave the layout's touch handling once their fade ends.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;

    public ActionRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 17: show(HomeFragment.logoImage); return;
            case 23: show(HomeFragment.weatherIcon); return;
            case 9: show(HomeFragment.searchIcon); return;
            case 10: show(HomeFragment.mailIcon); return;
            case 11: show(HomeFragment.cameraIcon); return;
            case 12: show(HomeFragment.phoneIcon); return;
            case 13: show(HomeFragment.vaultIcon); return;
            case 14: hide(HomeFragment.logoImage); return;
            case 15: hide(HomeFragment.weatherIcon); return;
            case 16: hide(HomeFragment.searchIcon); return;
            case 18: hide(HomeFragment.mailIcon); return;
            case 19: hide(HomeFragment.cameraIcon); return;
            case 20: hide(HomeFragment.phoneIcon); return;
            case 21: hide(HomeFragment.vaultIcon); return;
            // Unlike the other hide kinds, this acts on the container rather than on a single
            // icon.
            case 22: hide(HomeFragment.homeContainer); return;
            default: return;
        }
    }

    /**
     * A null static view is skipped, so a step whose icon is not set does nothing instead of
     * throwing.
     */
    private static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the view's space, so the remaining icons do not shift when
     * one fades out.
     */
    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
