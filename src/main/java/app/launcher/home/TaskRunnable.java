/*
 * Bundles several small, unrelated jobs behind one Runnable, chosen by an int type. Cases that
 * touch views (button visibility, icons, badges, adapters, dialogs) act on them directly, while
 * the storage and accent-color cases do filesystem and file reads and hand their results back,
 * through runOnUiThread with a StorageUsageUpdater and through the loader's handler with a
 * DelayedUiTask. The home-badge case is the largest: it walks the home container's view tree and
 * syncs each badge it finds with MyNotificationService counts, then refreshes the home adapter if
 * the controller's dialog is open.
 */
package app.launcher.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.homefrags.FontsActivity;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import com.google.android.material.imageview.ShapeableImageView;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import accent.AccentColorLoader;
import widget.InfoWidgetFragment;
import widget.StorageUsageUpdater;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import search.SearchCacheRefresher;
import tasks.DelayedUiTask;
import zennotec.launcher.orbitui.R;

/**
 * Runs one of several small actions chosen by type, with target as the action's subject. Each case
 * casts target to its own class, so a mismatched pair throws ClassCastException when run. Type
 * values without a case do nothing.
 */
public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object target;

    public TaskRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        File[] storageDirectories;
        Activity activity;
        Object obj = this.target;
        switch (this.type) {
            case 0:
                // Refreshes the search cache and broadcasts the same change action as
                // PresetClickListener, then makes the picker's second button visible (0 is
                // View.VISIBLE).
                PresetPickerFragment presetFragment = (PresetPickerFragment) obj;
                SearchCacheRefresher.refresh(presetFragment.context);
                LocalBroadcastManager.getInstance(presetFragment.context).sendBroadcast(new Intent("search_fragment_apply_change"));
                presetFragment.secondButton.setVisibility(0);
                return;
            case 1:
                activity = (FontsActivity) obj;
                Intent intent = new Intent(activity, MainActivity.class);
                // The fixed flag set goes on the intent before MainActivity starts; finish then
                // removes the fonts screen from the back stack.
                intent.addFlags(335577088);
                activity.startActivity(intent);
                activity.finish();
                return;
            case 2:
                ShapeableImageView activityIcon = (ShapeableImageView) obj;
                // A null target is allowed here: casting null succeeds, and the check skips it.
                if (activityIcon != null) {
                    activityIcon.setImageResource(R.drawable.app_icon_placeholder);
                    return;
                }
                return;
            case 3:
                BadgeUpdateReceiver badgeUpdateReceiver = (BadgeUpdateReceiver) obj;
                // When the container is null nothing runs, the adapter refresh below included.
                ViewGroup homeContainer = HomeAppsController.getContainer();
                if (homeContainer != null) {
                    for (int i = 0; i < homeContainer.getChildCount(); i++) {
                        View child = homeContainer.getChildAt(i);
                        // Only direct children tagged HOME_APPS_STILL_TAG that are RelativeLayouts
                        // are visited; their content description holds the package name and must
                        // be a String, or the cast throws.
                        if ("HOME_APPS_STILL_TAG".equals(child.getTag()) && (child instanceof RelativeLayout)) {
                            RelativeLayout container = (RelativeLayout) child;
                            String packageName = (String) container.getContentDescription();
                            if (packageName != null && !packageName.isEmpty()) {
                                // Badge visibility follows the notification count: above zero
                                // shows it (0), otherwise it is GONE (8).
                                TextView badge = (TextView) container.findViewWithTag("BADGE_VIEW");
                                if (badge != null) {
                                    if (MyNotificationService.getBadgeCount(packageName) > 0) {
                                        badge.setVisibility(0);
                                    } else {
                                        badge.setVisibility(8);
                                    }
                                }
                            }
                            // GridLayouts nested in a tagged container hold their own app cells,
                            // each a RelativeLayout named by content description; unlike the outer
                            // check, an empty name is still looked up here.
                            for (int j = 0; j < container.getChildCount(); j++) {
                                View sub = container.getChildAt(j);
                                if (sub instanceof GridLayout) {
                                    GridLayout grid = (GridLayout) sub;
                                    for (int k = 0; k < grid.getChildCount(); k++) {
                                        View app = grid.getChildAt(k);
                                        if (app instanceof RelativeLayout) {
                                            RelativeLayout appLayout = (RelativeLayout) app;
                                            String pkgName = (String) appLayout.getContentDescription();
                                            if (pkgName != null) {
                                                TextView appBadge = (TextView) appLayout.findViewWithTag("BADGE_VIEW");
                                                if (appBadge != null) {
                                                    appBadge.setVisibility(MyNotificationService.getBadgeCount(pkgName) > 0 ? 0 : 8);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The adapter is only notified while the controller's dialog is showing.
                    if (badgeUpdateReceiver.controller.homeAdapter != null) {
                        Dialog dialog = badgeUpdateReceiver.controller.activeDialog;
                        if (dialog != null && dialog.isShowing()) {
                            badgeUpdateReceiver.controller.homeAdapter.notifyDataSetChanged();
                        }
                    }
                    return;
                }
                return;
            case 4:
                ((ThemeChangeReceiver) obj).fragment.recentAdapter.notifyDataSetChanged();
                return;
            case 7:
                InfoWidgetFragment fragment = (InfoWidgetFragment) obj;
                Context context = fragment.context;
                long availableExternal;
                long totalExternal;
                long availableInternal;
                long totalInternal;
                boolean hasSecondaryStorage;
                try {
                    // Any exception while listing external dirs counts as no secondary storage;
                    // otherwise it needs a second, non-null entry.
                    storageDirectories = context.getExternalFilesDirs(null);
                    hasSecondaryStorage = storageDirectories != null && storageDirectories.length > 1 && storageDirectories[1] != null;
                } catch (Exception e) {
                    hasSecondaryStorage = false;
                }
                // With a secondary storage volume the external storage stats are used, otherwise the data partition
                if (hasSecondaryStorage) {
                    // Each branch zeroes the other pair, so the sums below count one filesystem
                    // only. Available and total bytes are block counts times block size in long
                    // arithmetic.
                    File sdCard = Environment.getExternalStorageDirectory();
                    StatFs extStat = new StatFs(sdCard.getPath());
                    long blockSize = extStat.getBlockSizeLong();
                    availableExternal = extStat.getAvailableBlocksLong() * blockSize;
                    File sdCard2 = Environment.getExternalStorageDirectory();
                    StatFs extStat2 = new StatFs(sdCard2.getPath());
                    long blockSize2 = extStat2.getBlockSizeLong();
                    totalExternal = extStat2.getBlockCountLong() * blockSize2;
                    availableInternal = 0L;
                    totalInternal = 0L;
                } else {
                    File dataDir = Environment.getDataDirectory();
                    StatFs intStat = new StatFs(dataDir.getPath());
                    long blockSize = intStat.getBlockSizeLong();
                    availableInternal = intStat.getAvailableBlocksLong() * blockSize;
                    File dataDir2 = Environment.getDataDirectory();
                    StatFs intStat2 = new StatFs(dataDir2.getPath());
                    long blockSize2 = intStat2.getBlockSizeLong();
                    totalInternal = intStat2.getBlockCountLong() * blockSize2;
                    availableExternal = 0L;
                    totalExternal = 0L;
                }
                // Used is total minus available, both after convertSize; total 1000 and available
                // 250 give used 750 and 75.0 percent. A zero total yields 0 instead of dividing by
                // zero.
                long mbTotalExternal = InfoWidgetFragment.convertSize(totalExternal);
                long totalMb = InfoWidgetFragment.convertSize(totalInternal) + mbTotalExternal;
                long mbAvailableExternal = InfoWidgetFragment.convertSize(availableExternal);
                long usedMb = totalMb - (InfoWidgetFragment.convertSize(availableInternal) + mbAvailableExternal);
                double percent = totalMb > 0 ? (usedMb * 100.0d) / totalMb : 0.0d;
                Activity activity2 = fragment.getActivity();
                // The result is dropped if the fragment has no activity or is no longer added;
                // otherwise the UI update goes to the main thread.
                if (activity2 != null && fragment.isAdded()) {
                    activity2.runOnUiThread(new StorageUsageUpdater(fragment, percent));
                    return;
                }
                return;
            case 8:
                ProgressDialog progressDialog = (ProgressDialog) obj;
                // Only a showing dialog is dismissed; a null or already closed one is skipped.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    return;
                }
                return;
            case 9:
                AccentColorLoader loader = (AccentColorLoader) obj;
                // Starts from the loader's current color, which is kept if the file is missing,
                // empty or not a number, since every exception is swallowed.
                int color = loader.color;
                try {
                    FileInputStream fis = loader.context.openFileInput("neural_accent_color");
                    // 16 bytes hold any decimal int (at most 11 characters) plus trailing
                    // whitespace, which trim removes; 123 followed by a newline parses to 123.
                    byte[] buffer = new byte[16];
                    int count = fis.read(buffer);
                    fis.close();
                    // read returns -1 for an empty file, so count > 0 keeps the default then.
                    if (count > 0) {
                        color = Integer.parseInt(new String(buffer, 0, count, StandardCharsets.US_ASCII).trim());
                    }
                } catch (Exception ignored) {
                }
                // The color goes back through the loader's handler as a type 7 DelayedUiTask
                // whether or not the file was read.
                loader.handler.post(new DelayedUiTask(color, 7, loader));
                return;
        }
    }
}
