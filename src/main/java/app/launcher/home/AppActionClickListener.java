/*
 * Handles a tap on one of two actions in an app's menu dialog, with the action chosen by the mode
 * given at construction. Mode 0 runs an app action through TimeWidgetHelper for the controller's
 * package. Any other mode appends that package to the stored "hidden_apps_list", reloads the app
 * list and sends three refresh broadcasts. Both paths first check ThemeUtils.isPrimeApp and show
 * the offer dialog instead when it is false, and both close the dialog.
 */
package app.launcher.home;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.TimeWidgetHelper;
import storage.HomeAppsStore;

import java.util.ArrayList;
import broadcast.RefreshBroadcasts;

public final class AppActionClickListener implements View.OnClickListener {

    public final HomeAppsController host;
    public final Dialog dialog;
    /**
     * 0 selects the app action; every other value selects hiding the app.
     */
    public final int mode;

    public AppActionClickListener(HomeAppsController controller, Dialog dialog, int mode) {
        this.mode = mode;
        this.host = controller;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                final HomeAppsController host = this.host;
                if (ThemeUtils.isPrimeApp(host.context)) {
                    TimeWidgetHelper.runAppAction(host.context, host.packageName);
                } else {
                    ThemeUtils.showPrimeOfferDialog(host.context);
                }
                // Dismissed after either branch, so the dialog closes even when only the offer
                // dialog was shown.
                dialog.dismiss();
                break;
            }
            default: {
                // The hide path closes the dialog before the check, so it closes whether or not
                // the package gets hidden.
                dialog.dismiss();
                final HomeAppsController controller = this.host;
                if (ThemeUtils.isPrimeApp(controller.context)) {
                    dialog.dismiss();
                    Context context = controller.context;
                    String pkg = controller.packageName;

                    HomeAppsStore prefs = new HomeAppsStore(context);
                    // The package is appended to whatever list is stored and the whole list is
                    // written back under the same key.
                    ArrayList<String> hiddenApps = prefs.getList("hidden_apps_list");
                    hiddenApps.add(pkg);
                    prefs.putList("hidden_apps_list", hiddenApps);
                    // A fresh load leaves the app out of the drawer and search lists; the cached
                    // list still holds it.
                    new AppEntry().reload(context, true);
                    // These broadcasts go out only after the list has been saved and reloaded.
                    RefreshBroadcasts.reloadCategories(controller.context);
                    RefreshBroadcasts.updateSearchApps(controller.context);
                    RefreshBroadcasts.loadHomeIconsAndApps(controller.context);
                } else ThemeUtils.showPrimeOfferDialog(controller.context);
                break;
            }
        }
    }
}
