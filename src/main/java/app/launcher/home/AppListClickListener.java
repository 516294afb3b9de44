/*
 * Handles taps in two lists, with the mode fixed by the constructor used. Mode 0, built by
 * AppListAdapter, takes a category label and loads its package names from the store. If that list
 * is empty, it loads them from a comma-separated asset file named after the label. It matches the
 * names against installed apps and appends new entries to the home list, up to 20. It then saves
 * through the controller and adds a shortcut. Mode 1, built by FolderAppListAdapter, adds or
 * removes one app in a folder's saved entries. The fields dialog, params and items hold different
 * types in each mode and are cast back in onClick.
 */
package app.launcher.home;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.AppEntry;
import androidx.recyclerview.widget.RecyclerView;
import storage.HomeAppsStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class AppListClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter owner;
    public final String label;
    /**
     * Mode 0: the list dialog dismissed on tap. Mode 1: the class name string.
     */
    public final Object dialog;
    /**
     * Mode 0: the earlier dialog closed once apps were added. Mode 1: the user handle string.
     */
    public final Object params;
    /**
     * Mode 0: the home-app list being filled. Mode 1: the AppEntry whose label goes into a new
     * folder entry.
     */
    public final Object items;
    public final int position;
    public final int mode;

    public AppListClickListener(AppListAdapter owner, Dialog dialog, int position, ArrayList items, Dialog listDialog,
        String label) {
        mode = 0;
        this.owner = owner;
        this.dialog = dialog;
        this.position = position;
        this.items = items;
        this.params = listDialog;
        this.label = label;
    }

    public AppListClickListener(FolderAppListAdapter owner, String label, String className, String userHandle, AppEntry items, int position) {
        mode = 1;
        this.owner = owner;
        this.label = label;
        this.dialog = className;
        this.params = userHandle;
        this.items = items;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                AppListAdapter adapter = (AppListAdapter) owner;
                ((Dialog)this.dialog).dismiss();
                HomeAppsStore store = new HomeAppsStore(adapter.host.context);
                // The store key is the category label itself.
                ArrayList<String> apps = store.getList(label);
                if (apps.isEmpty()) {
                    // For example, label "Games" opens the asset "games.txt".
                    String fileName = label.toLowerCase() + ".txt";
                    String content = "";
                    try {
                        InputStream is = adapter.host.context.getAssets().open(fileName);
                        // The whole asset is read into one buffer sized by available() and decoded
                        // with the platform default charset.
                        int size = is.available();
                        byte[] buffer = new byte[size];
                        is.read(buffer);
                        is.close();
                        content = new String(buffer);
                    } catch (IOException ignored) {
                    }
                    // If the asset is missing, content stays empty, apps stays empty and the "No
                    // apps in" toast is shown.
                    if (!content.isEmpty()) {
                        Collections.addAll(apps, content.split(","));
                    }
                }
                if (!apps.isEmpty()) {
                    ArrayList<String> matches = new ArrayList<>();
                    Iterator<String> iterator = apps.iterator();
                    String entry;
                    while(iterator.hasNext()) {
                        entry = iterator.next();
                        String item;
                        // For an entry containing "//", the second part is taken as the package.
                        // For example, "APP_PACK//com.x//Main" yields "com.x".
                        if (entry.contains("//")) {
                            String[] parts = entry.split("//");
                            item = parts[1];
                        } else {
                            item = entry;
                        }
                        // The comparison ignores case, and every installed entry with that package
                        // adds its own match, so one name can yield several.
                        Iterator<AppEntry> it = AppRegistry.installedApps.iterator();
                        while(it.hasNext()) {
                            AppEntry app = it.next();
                            if (app.packageName.equalsIgnoreCase(item)) {
                                // The format is APP_PACK//package//class//label//userHandle, so
                                // index 1 is the package and index 4 the handle.
                                matches.add("APP_PACK//" + app.packageName + "//" + app.className + "//" + app.label + "//" + app.userHandle);
                            }
                        }
                    }
                    iterator = matches.iterator();
                    boolean hasAddedNew = false;

                    // skip apps already in the list and stop once it holds 20 entries
                    nextEntry:
                    while (iterator.hasNext()) {
                        entry = iterator.next();
                        String pkg = entry.split("//")[1];
                        String profile;
                        if (entry.split("//").length > 4) {
                            profile = entry.split("//")[4];
                        } else {
                            profile = "";
                        }
                        Iterator<String> existing = ((ArrayList<String>)items).iterator();
                        while(existing.hasNext()) {
                            String item = existing.next();
                            String pak = "";
                            String prof = "";
                            String[] parts = item.split("//");
                            // Existing entries are read in two shapes. An APP_PACK entry with at
                            // least five parts gives the package at 1 and the profile at 4.
                            // Otherwise, an entry with at least two parts gives the package at 0
                            // and the profile at 2 if present. A one-part entry leaves pak empty
                            // and matches nothing.
                            if (parts.length > 0)
                                if (parts[0].equals("APP_PACK") && parts.length > 4) {
                                    pak = parts[1];
                                    prof = parts[4];
                                } else {
                                    if (parts.length >= 2) {
                                        pak = parts[0];
                                        if (parts.length > 2) {
                                            prof = parts[2];
                                        }
                                    }
                                }
                            // An empty profile on either side matches any profile. For example, an
                            // existing "com.x//Main" blocks the candidate
                            // "APP_PACK//com.x//Main//X//0".
                            if (pak.equalsIgnoreCase(pkg) && (prof.isEmpty() || profile.isEmpty() || prof.equals(profile))) {
                                continue nextEntry;
                            }
                        }
                        // The size check comes before each add, so this loop never grows the list
                        // past 20, and any candidates left over are dropped.
                        if (((ArrayList<String>)this.items).size() >= 20) {
                            break;
                        }
                        ((ArrayList<String>)this.items).add(entry);
                        hasAddedNew = true;
                    }

                    if (hasAddedNew) {
                        // The new list is saved first, and the entry at this slot is then read
                        // back from the stored "home_apps_list".
                        adapter.host.setHomeApps(this.position, (ArrayList<String>)this.items);
                        ((Dialog)this.params).dismiss();
                        ArrayList<String> updatedApps = store.getList("home_apps_list");
                        String updatedApp = updatedApps.get(this.position);
                        // The limit of 3 keeps everything after the package in parts[2]. For
                        // example, "APP_PACK//com.x//Main//Mail//0" gives package "com.x" and
                        // homeClass "Main//Mail//0".
                        String[] parts = updatedApp.split("//", 3);
                        if (parts.length >= 2) {
                            String packageName = parts[1];
                            String homeClass = parts.length > 2 ? parts[2] : "";
                            adapter.host.addShortcut(packageName, this.position, homeClass);
                        }
                        // Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(adapter.host.context, label + " apps added", 0).show();
                    } else {
                        Toast.makeText(adapter.host.context, "No new apps to add from " + label, 0).show();
                    }
                } else {

                    Toast.makeText(adapter.host.context, "No apps in " + label, 0).show();
                }
                break;
            }
            default: {
                FolderAppListAdapter adapter = (FolderAppListAdapter) owner;
                ArrayList<String> entries = adapter.savedEntries;
                String packageName = this.label;
                String className = (String) this.dialog;
                String userHandle = (String) this.params;
                // If the app is already present, the tap removes it, so a second tap undoes the
                // first. Otherwise it is added unless the folder already holds 20.
                int index = FolderAppListAdapter.findEntryIndex(entries, packageName, className, userHandle);
                if (index != -1) {
                    entries.remove(index);
                } else {
                    if (entries.size() >= 20) {
                        Toast.makeText(adapter.context, "Folder limit reached (20 apps)", 0).show();
                        return;
                    }
                    StringBuilder s = new StringBuilder();
                    s.append("APP_PACK//").append(packageName).append("//").append(className).append("//");
                    s.append(((AppEntry) this.items).label).append("//").append(userHandle);
                    entries.add(s.toString());
                }
                // Only the tapped row is refreshed, using the position given at construction.
                adapter.refresh(this.position);
                break;
            }
        }
    }
}
