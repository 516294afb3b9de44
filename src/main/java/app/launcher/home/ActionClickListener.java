/*
 * Routes every click on the search page through one listener class. Each view gets an instance
 * that holds the search fragment and a kind number, and onClick switches on that number. Most
 * kinds start an activity through the fragment, so the fragment must still be attached when the
 * click arrives. Kind 3 changes the fragment's recent-app limit before asking it to redraw.
 */
package app.launcher.home;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.ActionRunnable;

/**
 * The search page's clicks: 1 the free area closes the keyboard, 2 the settings icon, 3 "more"
 * lists every recent app, 6 the voice button starts the voice assistant, and the shortcut tiles 4
 * battery, 5 wireless and 0 location open their system settings.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final SearchFragment fragment;
    public final int kind;

    public ActionClickListener(SearchFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        SearchFragment fragment = this.fragment;
        switch (kind) {
            case 1:
                ThemeUtils.hideKeyboard(fragment.getActivity());
                if (SearchFragment.searchInput != null) {
                    SearchFragment.searchInput.clearFocus();
                }
                return;
            case 2:
                fragment.startActivity(new Intent(fragment.context, SettingsPage.class));
                return;
            case 3:
                // The limit is set first so that the refresh which follows picks up the new,
                // uncapped value.
                fragment.maxRecentApps = fragment.installedApps.size();
                fragment.refreshRecentApps();
                return;
            case 4:
                open(Intent.ACTION_POWER_USAGE_SUMMARY);
                return;
            case 5:
                open(Settings.ACTION_WIRELESS_SETTINGS);
                return;
            case 6:
                // The button shrinks while pressed; ActionRunnable's default case scales it back
                // and starts the assistant.
                view.animate().scaleX(0.8f).scaleY(0.8f).setDuration(150L);
                // The 150 ms delay equals the shrink animation's duration, so the follow-up runs
                // once the button has finished shrinking.
                view.postDelayed(new ActionRunnable(-1, this), 150L);
                return;
            // Default covers kind 0 and any other unlisted number; all of them open the location
            // settings.
            default:
                open(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                return;
        }
    }

    /**
     * A device with no activity for the requested action throws, and the general settings screen
     * is opened instead. A failure of that fallback is not caught here.
     */
    private void open(String action) {
        try {
            fragment.startActivity(new Intent(action));
        } catch (Exception e) {
            fragment.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
