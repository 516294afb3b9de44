/*
 * Handles the click that applies a chosen icon to an app and then restarts the launcher's main
 * screen. Kind 0 runs from EditIconActivity and first requires ThemeUtils.isPrimeApp; any other
 * kind runs from ShowAllIcons with no such check. Both paths clear canApply to block repeat
 * clicks, show a progress view, and reload IconCache from the current icon pack. Both then drop
 * every saved custom-icon string that contains the package name and save the pruned list as JSON
 * in the default preferences. Next they append a "package//name//sortOrder" entry through
 * HomeAppsStore under the same key, send the home and search refresh broadcasts, finish the
 * activity and start MainActivity.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.CustomsAdapter;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;

import tasks.DelayedAction;
import storage.HomeAppsStore;

import java.util.ArrayList;

import org.json.JSONArray;
import broadcast.RefreshBroadcasts;

public final class IconApplyClickListener implements View.OnClickListener {
    public final int kind;

    public IconApplyClickListener(RecyclerView.Adapter holder, int position, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CustomsAdapter adapter = (CustomsAdapter) this.holder;
                // Without prime, the offer dialog is shown only while the activity is not
                // finishing; a finishing activity makes the click do nothing.
                if (!ThemeUtils.isPrimeApp((EditIconActivity) adapter.activity)) {
                    EditIconActivity editIconActivity = (EditIconActivity) adapter.activity;
                    if (!editIconActivity.isFinishing()) {
                        ThemeUtils.showPrimeOfferDialog(editIconActivity);
                        break;
                    }
                } else {
                    EditIconActivity iconActivity = (EditIconActivity) adapter.activity;
                    // When canApply is already false, an apply is in progress and the click is
                    // ignored; nothing here sets it back to true.
                    if (iconActivity.canApply) {
                        iconActivity.canApply = false;
                        ThemeUtils.useLinePackIcons = true;
                        new Handler().postDelayed(new DelayedAction(4), 2500);
                        iconActivity.progressView.setVisibility(View.VISIBLE);
                        IconCache.clear();
                        IconCache.load(iconActivity, ThemeUtils.getIconPack((EditIconActivity) adapter.context));
                        ArrayList customIcons = ThemeUtils.getCustomIcons(iconActivity);
                        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(iconActivity);
                        defaultSharedPreferences.edit();
                        ArrayList entries = iconActivity.iconEntries;
                        int position = this.position;
                        String label = ((IconEntry) entries.get(position)).label;
                        String packageName = ((IconEntry) iconActivity.iconEntries.get(position)).packageName;
                        // sortOrder is a boxed Integer unboxed to int, so an IconEntry with a null
                        // sortOrder throws NullPointerException here.
                        int sortOrder = ((IconEntry) iconActivity.iconEntries.get(position)).sortOrder;
                        // Walking from the end lets remove(i) run without shifting entries not yet
                        // visited; matching uses contains, so any string holding packageName as a
                        // substring is dropped.
                        for (int i = customIcons.size() - 1; i >= 0; i--) {
                            if (((String) customIcons.get(i)).contains(packageName)) {
                                customIcons.remove(i);
                            }
                        }
                        String key = ThemeUtils.CUSTOM_ICONS_KEY;
                        JSONArray jsonArray = new JSONArray(customIcons);
                        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                        // The key is removed before putString in the same editor, and apply()
                        // writes both asynchronously.
                        editor.remove(key);
                        editor.putString(key, jsonArray.toString());
                        editor.apply();
                        // For example, package "com.example.clock", label "Clock" and sortOrder 3
                        // give "com.example.clock//Clock//3".
                        String entry = packageName + "//" + label + "//" + sortOrder;
                        HomeAppsStore store = new HomeAppsStore(iconActivity);
                        ArrayList updated = new ArrayList();
                        String storeKey = ThemeUtils.CUSTOM_ICONS_KEY;
                        // The list appended to is read from HomeAppsStore, not taken from the
                        // pruned customIcons above, and the new entry is always added at its end.
                        updated.addAll(store.getList(storeKey));
                        updated.add(entry);
                        store.putList(storeKey, updated);
                        RefreshBroadcasts.loadHomeIconsAndApps((EditIconActivity) adapter.context);
                        RefreshBroadcasts.updateSearchApps((EditIconActivity) adapter.context);
                        // The editing activity finishes before MainActivity starts, so that screen
                        // is rebuilt with the new icon.
                        iconActivity.finish();
                        iconActivity.startActivity(new Intent((EditIconActivity) adapter.context, MainActivity.class));
                        break;
                    }
                }
                break;
            default:
                // Any kind other than 0 uses this path, which applies the icon without the prime
                // check.
                CustomsAdapter iconsAdapter = (CustomsAdapter) this.holder;
                ShowAllIcons showAllIcons = (ShowAllIcons) iconsAdapter.activity;
                if (showAllIcons.canApply) {
                    showAllIcons.canApply = false;
                    ThemeUtils.useLinePackIcons = true;
                    new Handler().postDelayed(new DelayedAction(8), 2500);
                    showAllIcons.progressView.setVisibility(View.VISIBLE);
                    // The position indexes the adapter's items list, not the activity's, and
                    // sortOrder is unboxed, so it must be non-null.
                    int sortOrder = ((IconEntry) ((ArrayList) iconsAdapter.items).get(this.position)).sortOrder;
                    String packName = ShowAllIcons.packName;
                    // The package and pack name come from static fields, so they must already be
                    // set by the earlier screens.
                    String packageName = EditIconActivity.selectedPackage;
                    String entry = packageName + "//" + packName + "//" + sortOrder;
                    ArrayList customIcons = ThemeUtils.getCustomIcons(showAllIcons);
                    for (int i = customIcons.size() - 1; i >= 0; i--) {
                        if (((String) customIcons.get(i)).contains(packageName)) {
                            customIcons.remove(i);
                        }
                    }
                    // Unlike kind 0, the cache is reloaded after pruning and before the
                    // preferences write.
                    IconCache.clear();
                    IconCache.load(showAllIcons, ThemeUtils.getIconPack((ShowAllIcons) iconsAdapter.context));
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(showAllIcons);
                    defaultSharedPreferences.edit();
                    String key = ThemeUtils.CUSTOM_ICONS_KEY;
                    JSONArray jsonArray = new JSONArray(customIcons);
                    SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                    editor.remove(key);
                    editor.putString(key, jsonArray.toString());
                    editor.apply();
                    HomeAppsStore store = new HomeAppsStore(showAllIcons);
                    ArrayList updated = new ArrayList();
                    String storeKey = ThemeUtils.CUSTOM_ICONS_KEY;
                    updated.addAll(store.getList(storeKey));
                    updated.add(entry);
                    store.putList(storeKey, updated);
                    RefreshBroadcasts.loadHomeIconsAndApps((ShowAllIcons) iconsAdapter.context);
                    RefreshBroadcasts.updateSearchApps((ShowAllIcons) iconsAdapter.context);
                    showAllIcons.finish();
                    showAllIcons.startActivity(new Intent((ShowAllIcons) iconsAdapter.context, MainActivity.class));
                    break;
                }
                break;
        }
    }

    public final RecyclerView.Adapter holder;

    public final int position;
}
