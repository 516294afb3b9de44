/*
 * Shows a checklist of apps for choosing a folder's contents. Each row's tick and card background
 * come from whether findEntryIndex finds the app in savedEntries, and that is checked again on
 * every bind rather than tracked per row. The fields are public and have no constructor to fill
 * them, so context, apps (AppEntry objects) and savedEntries must be assigned before the first
 * bind. Taps go to an AppListClickListener made per bind with the row's position, and refresh
 * redraws a single row. getSections fills sectionPositions, which getPositionForSection reads, so
 * sections must be requested before positions are.
 */
package app.launcher.home;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;

/**
 * Lists apps with a tick on each app found in savedEntries, and builds fast-scroll sections from
 * the first letter of each label.
 */
public final class FolderAppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {


    // Entries are either "APP_PACK//package//class//...//user" or "package//class//user".
    public static int findEntryIndex(ArrayList entries, String packageName, String className, String userHandle) {
        // Returns the index of the first entry naming this package and class, compared ignoring
        // case, or -1 when none does. The user counts only when both sides have one: an entry with
        // no user field matches every profile, and an empty userHandle matches every entry.
        // Example: "com.a//Main" matches package com.a, class main and any user, while
        // "com.a//Main//X" fails against user "Y".
        for (int i = 0; i < entries.size(); i++) {
            String[] entry = ((String) entries.get(i)).split("//");
            // The three fields start empty and a one-field entry leaves them so; such an entry
            // then matches only an empty package and class.
            String entryPackage = "";
            String entryClass = entryPackage;
            String entryUser = entryClass;
            if (entry.length > 0) {
                // APP_PACK entries need at least four fields. The user is read from the fifth
                // field, so the fourth is never compared.
                if (entry[0].equals("APP_PACK") && entry.length >= 4) {

                    entryPackage = entry[1];
                    entryClass = entry[2];
                    if (entry.length > 4) {

                        entryUser = entry[4];
                    }

                } else if (entry.length >= 2) {

                    // An APP_PACK entry with only two or three fields lands here, so "APP_PACK" is
                    // read as its package and it matches only a package of that name.
                    entryPackage = entry[0];
                    entryClass = entry[1];
                    if (entry.length > 2) {

                        entryUser = entry[2];
                    }
                }
            }

            if (entryPackage.equalsIgnoreCase(packageName) && entryClass.equalsIgnoreCase(className) && (entryUser.isEmpty() || userHandle.isEmpty() || entryUser.equals(userHandle))) {
                return i;
            }
        }
        return -1;
    }


    public Context context;
    public ArrayList apps;
    public ArrayList sectionPositions;
    public ArrayList selected;
    public ArrayList savedEntries;

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FolderAppViewHolder appHolder = (FolderAppViewHolder) holder;
        zennotec.launcher.orbitui.ui.AppEntry appEntry = (zennotec.launcher.orbitui.ui.AppEntry) this.apps.get(position);

        appHolder.labelView.setText(appEntry.label);
        Typeface mmFontTypeFace = zennotec.launcher.orbitui.ui.ThemeUtils.getTypeface(this.context);
        appHolder.labelView.setTypeface(mmFontTypeFace);
        String packageName = appEntry.packageName;
        String className = appEntry.className;
        String iconPackPkg = zennotec.launcher.orbitui.ui.ThemeUtils.getIconPack(this.context);
        zennotec.launcher.orbitui.ui.ThemeUtils.loadAppIcon(this.context, packageName, className, iconPackPkg, appHolder.iconView, appEntry.userHandle);
        // findEntryIndex compares users as text, so the handle is passed in its string form;
        // HomeAppsController.toUserHandle maps such a string back to a profile.
        String userHandle = appEntry.userHandle.toString();
        // Selection is recomputed from savedEntries on every bind, and both branches set icon
        // visibility and background. A recycled row therefore never keeps a stale tick.
        if (findEntryIndex(this.savedEntries, packageName, className, userHandle) != -1) {
            appHolder.selectedIcon.setVisibility(View.VISIBLE);
            appHolder.unselectedIcon.setVisibility(View.GONE);
            appHolder.itemView.setBackground(zennotec.launcher.orbitui.ui.ThemeUtils.createCardBackground(this.context, 10, true));
        } else {
            appHolder.selectedIcon.setVisibility(View.GONE);
            appHolder.unselectedIcon.setVisibility(View.VISIBLE);
            appHolder.itemView.setBackground(null);
        }
        
        // Each bind makes a new listener that captures this row's position and entry.
        appHolder.itemView.setOnClickListener(new AppListClickListener(this,packageName,className,userHandle,appEntry,position));
        zennotec.launcher.orbitui.ui.ThemeUtils.applyDefaultShape(this.context, appHolder.iconView);
    }



    /** Redraws the row at position after its tick changed. */
    public void refresh(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        // Sections that are out of range or not yet built map to position 0. Only getSections
        // fills sectionPositions.
        return (this.sectionPositions != null && section < this.sectionPositions.size()) ? (Integer) this.sectionPositions.get(section) : 0;
    }

    @Override
    public Object[] getSections() {
        // Rebuilds the letters and their start positions together, so both lists stay
        // index-aligned. Each letter appears once, at the first label starting with it: Alpha,
        // Beta, apple give A at 0 and B at 1. An empty label has no letter and is passed over.
        ArrayList<String> sectionList = new ArrayList<>(26);
        this.sectionPositions = new ArrayList<>(26);
        int count = this.apps.size();

        for (int i = 0; i < count; i++) {
            String label = ((zennotec.launcher.orbitui.ui.AppEntry) this.apps.get(i)).label;
            if (label.isEmpty()) continue;
            String letter = String.valueOf(label.charAt(0)).toUpperCase();
            if (!sectionList.contains(letter)) {
                sectionList.add(letter);
                this.sectionPositions.add(i);
            }
        }

        return sectionList.toArray(new String[0]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder's view fields are filled here from the row layout's ids, and onBindViewHolder
        // uses all four without null checks, so the layout must contain them.
        View view = LayoutInflater.from(this.context).inflate(R.layout.dock_grid_item2, parent, false);
        FolderAppViewHolder holder = new FolderAppViewHolder(view);
        holder.iconView = view.findViewById(R.id.gridIcon);
        holder.labelView = view.findViewById(R.id.gridLabel);
        holder.selectedIcon = view.findViewById(R.id.selected_item);
        holder.unselectedIcon = view.findViewById(R.id.unselected_item);
        return holder;
    }
}
