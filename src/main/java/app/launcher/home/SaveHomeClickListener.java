/*
 * Applies the multi-app picker's selection to the stored home grid, or in mode 0 only closes the
 * picker. The grid is a list of string slots in which apps appear as TAG_APP//package//class//user
 * and free slots hold the empty marker. Saving runs three passes: it collects the keys already on
 * the grid, empties the slots of apps no longer selected, and places each newly selected app in
 * the first free slot. The list is then written back, a refresh is triggered, and a toast reports
 * the outcome before the activity closes.
 */
package app.launcher.home;

import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import storage.HomeAppsStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import broadcast.RefreshBroadcasts;

public final class SaveHomeClickListener implements View.OnClickListener {
    public final int mode;
    public final MultiAppPickerActivity activity;

    public SaveHomeClickListener(MultiAppPickerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MultiAppPickerActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                int defaultMode = MultiAppPickerActivity.DEFAULT_MODE;
                activity.finish();
                break;
            }
            default: {
                HomeAppsStore store = new HomeAppsStore(activity.activity);
                ArrayList gridList = store.getList("home_apps_list");
                
                // 1. Existing apps ko identify karo (package + activity dono se)
                HashSet existingKeys = new HashSet<String>();
                Iterator iterator = gridList.iterator();
                while (iterator.hasNext()) {
                    String item = (String) iterator.next();
                    if (item.startsWith("TAG_APP")) {
                        String[] parts = item.split("//");
                        if (parts.length >= 3) {
                            // Key = packageName + "|" + activityName
                            String uniqueKey = parts[1] + "|" + parts[2];
                            // Keys are gathered before the removal pass, so an app that is still
                            // selected is never placed a second time.
                            existingKeys.add(uniqueKey);
                        }
                    }
                }

                // 2. Jo apps ab selected nahi hain unko remove karo
                int i = 0;
                while (i < gridList.size()) {
                    String item = (String) gridList.get(i);
                    if (item.startsWith("TAG_APP")) {
                        String[] parts = item.split("//");
                        if (parts.length >= 3) {
                            String uniqueKey = parts[1] + "|" + parts[2];
                            if (!activity.selectedKeys.contains(uniqueKey)) {
                                // Overwrites the slot instead of removing it, which keeps every
                                // other app at its grid position, leaves the list size unchanged
                                // and frees this slot for step 3.
                                gridList.set(i, "tag_empty@tag_empty");
                            }
                        }
                    }
                    i++;
                }

                // 3. Naye selected apps add karo (sirf un jo pehle nahi hain)
                int skipped = 0;
                int added = 0;
                
                Iterator selectedIterator = activity.selectedKeys.iterator();
                while (selectedIterator.hasNext()) {
                    String key = (String) selectedIterator.next();
                    
                    // Skip karo agar pehle se hai
                    if (existingKeys.contains(key)) continue;

                    // Ab key = packageName + "|" + activityName format mein hai
                    // allApps mein se app dhundo
                    AppEntry entry = null;
                    if (activity.allApps != null) {
                        Iterator appIterator = activity.allApps.iterator();
                        while (appIterator.hasNext()) {
                            AppEntry app = (AppEntry) appIterator.next();
                            // A selected key is skipped when it matches no entry in allApps, or
                            // when allApps is null.
                            String appKey = app.packageName + "|" + app.className;
                            if (appKey.equals(key)) {
                                entry = app;
                                break;
                            }
                        }
                    }
                    
                    if (entry == null) {
                        skipped++;
                        continue;
                    }

                    boolean spaceFound = false;
                    int j = 0;
                    // Uses a first-fit scan from the start of the list, so both slots freed in
                    // step 2 and slots that were already empty qualify.
                    while (j < gridList.size()) {
                        String item = (String) gridList.get(j);
                        if (item.equalsIgnoreCase("tag_empty@tag_empty")) {
                            // Yahan format mein userHandle bhi add karo
                            String storedItem = "TAG_APP" + "//" + entry.packageName + "//" + entry.className + "//" + entry.userHandle;
                            gridList.set(j, storedItem);
                            added++;
                            spaceFound = true;
                            break;
                        }
                        j++;
                    }
                    // When the grid is full the app is skipped and the loop continues, so each
                    // remaining new app is skipped as well.
                    if (!spaceFound) skipped++;
                }

                store.putList("home_apps_list", gridList);
                // The refresh runs after putList, so whatever it loads reflects the saved grid.
                RefreshBroadcasts.loadHomeIconsAndApps(activity.activity);
                
                // The skipped count includes apps missing from allApps as well as apps with no
                // free slot. For example, three new apps and one free slot give "1 apps added, 2
                // skipped (No space)".
                if (skipped > 0) {
                    Toast.makeText(activity.activity, added + " apps added, " + skipped + " skipped (No space)", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.activity, "Home updated", Toast.LENGTH_SHORT).show();
                }
                
                activity.finish();
                break;
            }
        }
    }
}
