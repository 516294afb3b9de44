/*
 * Runs one of two jobs chosen by kind, with its inputs passed as untyped arguments and cast for
 * that job. Kind 0 builds the app picker list for a CategoryFullViewActivity, marks apps already
 * in the category, sorts the list and hands it to picker.ShowAppListTask on the UI thread. Any
 * other kind loads one app icon into an image view for a HomeAppsController. Callers must pass
 * arguments of the types each job casts to, or run throws ClassCastException.
 */
package app.categories.grid;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;

import app.launcher.home.AppRegistry;
import app.launcher.home.HomeAppsController;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public final class LoadAppsTask implements Runnable {

    /**
     * Meaning depends on kind. For kind 0, arg0 is the activity and arg1, arg2, arg3 and arg5 are
     * the RecyclerView, EditText, LinearLayout and Dialog. Otherwise arg0 is the controller, arg1
     * to arg3 are strings passed to ThemeUtils.loadAppIcon, and arg5 is the UserHandle.
     */
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    /**
     * The TextView for kind 0; for other kinds, the ShapeableImageView that receives the icon.
     */
    public final View targetView;
    public final Object arg5;
    public final int kind;

    public LoadAppsTask(
            Object arg0,
            Object arg1,
            Object arg2,
            Object arg3,
            View targetView,
            Object arg5,
            int kind) {
        this.kind = kind;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.targetView = targetView;
        this.arg5 = arg5;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                CategoryFullViewActivity activity =
                        (CategoryFullViewActivity) arg0;

                List<PickerItem> displayList =
                        new ArrayList<>();

                // Package names already in the category. An item is marked selected when its
                // package is here, so a copy of that package in another profile is marked too.
                List<String> categoryPackages =
                        new ArrayList<>();

                for (CategoryApp entry : activity.apps) {
                    categoryPackages.add(
                            entry.packageName
                    );
                }

                // Use the already loaded app list

                List<AppEntry> sourceApps =
                        AppRegistry.installedApps;

                // The shared installed-app list is used when it has entries; otherwise the package
                // manager is queried.
                if (sourceApps != null &&
                        !sourceApps.isEmpty()) {

                    for (AppEntry app : sourceApps) {

                        // Skip internal shortcuts
                        if (app.isSettingsShortcut ||
                                app.isDiyShortcut) {

                            continue;
                        }

                        String packageName =
                                app.packageName;

                        String className =
                                app.className;

                        String appName =
                                app.label;

                        // extraInfo is a full stored entry, "APP_PACK//pkg##cls##label##user", the
                        // layout CategoryApp.fromEntry parses; a null user handle leaves the last
                        // field empty, as in "APP_PACK//com.a##com.a.Main##A##".
                        String extraInfo =
                                "APP_PACK//"
                                        + packageName
                                        + "##"
                                        + className
                                        + "##"
                                        + appName
                                        + "##"
                                        + (
                                        app.userHandle != null

                                                ? app.userHandle.toString()

                                                : ""
                                );

                        displayList.add(

                                new PickerItem(

                                        appName,

                                        packageName,

                                        className,

                                        extraInfo,

                                        categoryPackages.contains(

                                                packageName
                                        ),

                                        app.userHandle
                                )
                        );
                    }

                } else {

                    // Fallback when the app list is not loaded yet

                    PackageManager packageManager =
                            activity.getPackageManager();

                    // MAIN with LAUNCHER matches the activities a launcher shows; flags 0 adds no
                    // extra filtering.
                    Intent launcherIntent =
                            new Intent(
                                    Intent.ACTION_MAIN
                            ).addCategory(
                                    Intent.CATEGORY_LAUNCHER
                            );

                    List<ResolveInfo> launchApps =
                            packageManager.queryIntentActivities(
                                    launcherIntent,
                                    0
                            );

                    for (ResolveInfo resolve : launchApps) {

                        String packageName =
                                resolve.activityInfo.packageName;

                        String className =
                                resolve.activityInfo.name;

                        String appName =
                                resolve.loadLabel(
                                        packageManager
                                ).toString();

                        // This path only sees the current user's apps, so every item is tagged
                        // with this process's user handle.
                        String userId =
                                android.os.Process.myUserHandle()
                                        .toString();

                        String extraInfo =
                                "APP_PACK//"
                                        + packageName
                                        + "##"
                                        + className
                                        + "##"
                                        + appName
                                        + "##"
                                        + userId;

                        displayList.add(

                                new PickerItem(

                                        appName,

                                        packageName,

                                        className,

                                        extraInfo,

                                        categoryPackages.contains(

                                                packageName
                                        ),

                                        android.os.Process.myUserHandle()
                                )
                        );
                    }
                }

                // The list is sorted before it reaches the UI task, so ShowAppListTask gets it in
                // its final order.
                displayList.sort(
                        new sorting.AppNameComparator(8)
                );

                // runOnUiThread runs the task at once when already on the UI thread and queues it
                // otherwise; the casts here require arg1 to arg5 to be the picker's views and
                // dialog.
                activity.runOnUiThread(

                        new picker.ShowAppListTask(

                                activity,

                                displayList,

                                (
                                        RecyclerView
                                ) arg1,

                                (
                                        EditText
                                ) arg2,

                                (
                                        android.widget.LinearLayout
                                ) arg3,

                                (
                                        TextView
                                ) targetView,

                                (
                                        Dialog
                                ) arg5,

                                1
                        )
                );
            }
            default -> {
                HomeAppsController controller = (HomeAppsController) arg0;
                // Skips loading when the controller is no longer added or has no context.
                if (controller.isAdded()) {
                    Context appContext = controller.context;
                    if (appContext != null) {
                        ThemeUtils.loadAppIcon(
                                appContext,
                                (String) arg1,
                                (String) arg2,
                                (String) arg3,
                                (ShapeableImageView) targetView,
                                (UserHandle) arg5
                        );
                    }
                }
            }
        }
    }

}
