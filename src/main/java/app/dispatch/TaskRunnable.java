/*
 * Runs one of many unrelated deferred UI actions, chosen by an integer id and applied to a single
 * stored object. The constructor stores the id and the target. run switches on the id, casts the
 * target to the type that case expects, performs one call or a short sequence, and returns. The
 * cases share no state of their own; they reach shared data only through other classes, such as
 * the installed-app list in the default case.
 */
package app.dispatch;

import app.categories.grid.CategoryAppsAdapter;
import app.categories.grid.CategoryViewHolder;
import app.categories.grid.HomeFragment;

import app.launcher.home.AppRegistry;

import parallax.ParallaxEngine;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.IconPackActivity2;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MainCallback;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;
import zennotec.launcher.orbitui.ui.customs.AdLoadCallback;
import zennotec.launcher.orbitui.ui.customs.RecentAppsCallback;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;

public final class TaskRunnable implements Runnable {
    /**
     * The object the action works on. Its runtime type must match the cast used by the case for
     * taskId, or run throws ClassCastException.
     */
    public final Object target;
    /**
     * Picks the case in run. Any id without its own case goes to the default branch.
     */
    public final int taskId;

    public TaskRunnable(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every branch returns after its action, so each call runs exactly one action.
        switch (this.taskId) {
            case 5:
                ((CompoundButton) this.target).animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                return;
            case 6:
                ((IconPackActivity2) this.target).reloadIcons();
                return;
            case 7:
                MainActivity.refreshHome(((MainCallback) this.target).host);
                return;
            case 8:
                PopupWindow popupWindow = (PopupWindow) this.target;
                // isShowing guards the dismiss, so a popup that is already closed is left alone.
                // Any exception from the window is only printed, so run does not throw.
                try {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 9:
                RecentAppsFragment.show(((RecentAppsCallback) this.target).fragment.getActivity());
                return;
            case 16:
                ParallaxEngine engine = (ParallaxEngine) this.target;
                Log.d("ParallaxService", "Delayed reload after visibility change (200ms delay)");
                engine.reload();
                return;
            case 18:
                ThemeManager.applyPendingTheme((ThemeManager) this.target);
                return;
            case 19:
                LiveWallpaperPreviewActivity.onAdUnlocked((LiveWallpaperPreviewActivity) ((AdLoadCallback) this.target).target);
                return;
            case 20:
                ParallaxPreviewActivity.unlockWallpaper((ParallaxPreviewActivity) ((AdLoadCallback) this.target).target);
                return;
            case 21:
                PremiumThemesActivity premiumThemesActivity = (PremiumThemesActivity) this.target;
                ThemeManager.getInstance(premiumThemesActivity.hostActivity).resetToDefault(premiumThemesActivity.hostActivity);
                return;
            case 25:
                ((CategoryViewHolder) this.target).removeButton.setVisibility(8);
                return;
            case 26:
                HomeFragment homeFragment = (HomeFragment) this.target;
                // Skips the reset when the list is null or the fragment is not added, so no work
                // is done on views that are not attached.
                if (homeFragment.recyclerView != null && homeFragment.isAdded()) {
                    int childCount = homeFragment.recyclerView.getChildCount();
                    // For each attached child, running animations are cancelled first so they
                    // cannot overwrite the reset values. Then alpha, translation and scale go back
                    // to their resting values.
                    for (int index = 0; index < childCount; index++) {
                        View childAt = homeFragment.recyclerView.getChildAt(index);
                        if (childAt != null) {
                            childAt.animate().cancel();
                            childAt.setAlpha(1.0f);
                            childAt.setTranslationY(0.0f);
                            childAt.setScaleX(1.0f);
                            childAt.setScaleY(1.0f);
                        }
                    }
                    return;
                }
                return;
            case 27:
                ((CategoryAppsAdapter.Holder) this.target).owner.controller.refresh();
                return;
            case 28:
                ((CategoryFullViewActivity) this.target).finish();
                return;
            default:
                // Every id without its own case lands here and needs a String target, the app name
                // to look up.
                String appName = (String) this.target;
                // A linear scan with a case-insensitive comparison, so "Maps" matches "maps". Only
                // the first matching position is selected, and when nothing matches, nothing is
                // selected.
                for (int position = 0; position < AppRegistry.installedApps.size(); position++) {
                    if (((AppEntry) AppRegistry.installedApps.get(position)).label.equalsIgnoreCase(appName)) {
                        AppRegistry.selector.select(position);
                        return;
                    }
                }
                return;
        }
    }
}
