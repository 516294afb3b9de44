/*
 * Holds an owner, two payload objects, an index and a kind, and casts them in run according to the
 * kind. The import branch reads a comma-separated package list from an asset and merges it into
 * the saved "MAIN_CAT_LIST". It then posts a RunnableTask of kind 23 with the dialog on the
 * fragment's main handler. Every other kind passes the payloads to
 * HomeAppsController.handleUpdate.
 */
package app.dispatch;

import android.app.Dialog;

import zennotec.launcher.orbitui.ui.AppEntry;

import app.categories.grid.HomeFragment;


import app.launcher.home.AppRegistry;
import app.launcher.home.HomeAppsController;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs one action chosen by kind: 1 imports a category from assets, and any other kind calls
 * handleUpdate.
 */
public final class ChainedTask implements Runnable {
    public final int kind;
    public final Object owner;
    /**
     * For kind 1, first is the asset name stem and callback is the Dialog to close. For other
     * kinds, both are the string arguments of handleUpdate.
     */
    public final Object first;
    public final Object callback;
    public final int index;

    public ChainedTask(Object owner, Object first, int index, Object callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
        this.first = first;
        this.callback = callback;
    }

    /**
     * Sets kind to 2, so run always takes the default branch and calls handleUpdate(first, index,
     * callback).
     */
    public ChainedTask(HomeAppsController controller, int index, String first, String callback) {
        this.kind = 2;
        this.owner = controller;
        this.index = index;
        this.first = first;
        this.callback = callback;
    }


    @Override
    public final void run() {
        switch (kind) {

            case 1:
                HomeFragment homeFragment = (HomeFragment) this.owner;
                // getClass throws NullPointerException when the owner is null, before any asset is
                // read.
                homeFragment.getClass();

                String pack = (String) this.first;
                // A pack of "social" reads "social.txt". A null result saves nothing and posts
                // nothing, so the dialog stays open.
                String packageNames = homeFragment.readAssetText(pack + ".txt");

                if (packageNames != null) {
                    // Entries may carry spaces, such as "a.b, c.d". They are trimmed below before
                    // matching.
                    String[] apps = packageNames.split(",");
                    ArrayList<String> savedList = homeFragment.prefs.getList("MAIN_CAT_LIST");
                    String catName = (String) homeFragment.categoryNames.get(this.index);
                    boolean catExists = false;
                    Iterator<String> it = savedList.iterator();
                    while (it.hasNext()) {
                        // The match ignores case, so "Games" finds a saved "CAT_NAME//games". In
                        // that case the whole import is skipped and no kind-23 task is posted.
                        if (it.next().equalsIgnoreCase("CAT_NAME//" + catName)) {
                            catExists = true;
                            break;
                        }
                    }

                    if (!catExists) {
                        savedList.add("CAT_NAME//" + catName);
                        if (AppRegistry.installedApps != null) {
                            for (String appPack : apps) {
                                String packTrim = appPack.trim();
                                // Only the first installed entry with an equal package name is
                                // used, and packages that are not installed are dropped. When
                                // installedApps is null, the category marker is saved with no
                                // apps.
                                for (AppEntry info : (ArrayList<AppEntry>) AppRegistry.installedApps) {
                                    if (info.packageName.equals(packTrim)) {
                                        savedList.add("APP_PACK//" + packTrim + "##" + info.className + "##" + info.userHandle.toString());
                                        break;
                                    }
                                }
                            }
                        }
                        homeFragment.prefs.putList("MAIN_CAT_LIST", savedList);

                        // The dismiss-and-reload task is posted only after putList, so the reload
                        // sees the new category.
                        homeFragment.mainHandler.post(new RunnableTask(homeFragment, 23, (Dialog) this.callback));
                    }
                }
                return;
            default:
                HomeAppsController controller = (HomeAppsController) this.owner;
                controller.handleUpdate((String) this.first, index, (String) this.callback);
                return;
        }
    }
}
