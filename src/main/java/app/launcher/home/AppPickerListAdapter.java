/*
 * Feeds a RecyclerView of AppEntry rows for the app picker screens, and every callback switches on
 * mode to pick the row type and the cast of the host. onCreateViewHolder inflates and styles a
 * row. onBindViewHolder fills in the label and icon and attaches a click listener that carries
 * either the entry or its packageName|className key. The SectionIndexer methods let a fast
 * scroller jump by first letter, and getSections must run before getPositionForSection because
 * only it fills sectionStarts.
 */
package app.launcher.home;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.DelayedClickListener;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import java.util.ArrayList;

/**
 * Adapter for the app picker lists. Mode 0 builds single-pick rows for AppPickerActivity. Any
 * other mode builds multi-select rows with a check badge for MultiAppPickerActivity. It also
 * supplies letter sections for fast scrolling.
 */
public final class AppPickerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {
    /**
     * Picks the row type, the host cast and the click listener in every callback: 0 is single
     * pick, and any other value is multi-select.
     */
    public final int mode;
    /**
     * Read only in multi mode, where it supplies selectedKeys.
     */
    public final androidx.appcompat.app.AppCompatActivity owner;
    /**
     * Serves as the Context for inflation, typeface, icon pack and icon shape in both modes.
     */
    public final androidx.appcompat.app.AppCompatActivity host;
    /**
     * An untyped list read by position and cast to AppEntry on every bind and section build, so
     * any other element type throws ClassCastException there.
     */
    public ArrayList items;
    /**
     * Null until getSections runs. Index k holds the adapter position where section k begins.
     */
    public ArrayList sectionStarts;

    /**
     * The host must be an AppPickerActivity when mode is 0 and a MultiAppPickerActivity otherwise,
     * or the casts below throw ClassCastException. In multi mode the container is also cast to
     * MultiAppPickerActivity to read selectedKeys.
     */
    public AppPickerListAdapter(androidx.appcompat.app.AppCompatActivity container, androidx.appcompat.app.AppCompatActivity host, ArrayList appList, int mode) {
        this.mode = mode;
        this.owner = container;
        this.host = host;
        this.items = appList;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0: {
                AppPickerActivity activity = (AppPickerActivity) this.host;
                // Passing parent with attachToRoot false gives the row its layout params without
                // adding it to the parent.
                View view = LayoutInflater.from(activity).inflate(R.layout.app_item_simple, parent, false);
                // The child views are looked up once per holder, so binding only sets their
                // content.
                AppViewHolder holder = new AppViewHolder(view);
                holder.titleView = view.findViewById(R.id.app_title);
                holder.icon = view.findViewById(R.id.app_icon);
                holder.titleView.setTypeface(ThemeUtils.getTypeface(activity));
                return holder;
            }
            default: {
                MultiAppPickerActivity picker = (MultiAppPickerActivity) this.host;
                View view = LayoutInflater.from(picker).inflate(R.layout.item_app_picker_multi, parent, false);
                MultiAppViewHolder holder = new MultiAppViewHolder(view);
                holder.title = view.findViewById(R.id.app_title);
                holder.icon = view.findViewById(R.id.app_icon);
                // The check badge exists only in the multi-select layout, and bind shows or hides
                // it for each row.
                holder.badge = view.findViewById(R.id.check_badge);
                holder.title.setTypeface(ThemeUtils.getTypeface(picker));
                return holder;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0: {
                AppViewHolder appHolder = (AppViewHolder) holder;
                // Position indexes items directly, so the list's order is the order shown on
                // screen.
                AppEntry entry = (AppEntry) this.items.get(position);
                appHolder.titleView.setText(entry.label);
                String packageName = entry.packageName;
                String className = entry.className;
                AppPickerActivity activity = (AppPickerActivity) this.host;
                // The icon pack is looked up again on every bind; the adapter does not cache it.
                ThemeUtils.loadAppIcon(activity, packageName, className, ThemeUtils.getIconPack(activity), appHolder.icon, entry.userHandle);
                ThemeUtils.applyDefaultShape((AppPickerActivity) this.host, appHolder.icon);
                // Each bind replaces the recycled row's listener, so a click always acts on the
                // entry now shown at this position.
                DelayedClickListener clickListener = new DelayedClickListener(this, 9, entry);
                appHolder.itemView.setOnClickListener(clickListener);
                break;
            }
            default: {
                MultiAppViewHolder multiHolder = (MultiAppViewHolder) holder;
                AppEntry entry = (AppEntry) this.items.get(position);
                multiHolder.title.setText(entry.label);
                String packageName = entry.packageName;
                String className = entry.className;
                MultiAppPickerActivity picker = (MultiAppPickerActivity) this.host;
                ThemeUtils.loadAppIcon(picker, packageName, className, ThemeUtils.getIconPack(picker), multiHolder.icon, entry.userHandle);
                ThemeUtils.applyDefaultShape((MultiAppPickerActivity) this.host, multiHolder.icon);
                // The key format packageName|className must match the one SaveHomeClickListener
                // builds. Two launcher activities of one package can then be selected separately.
                String uniqueId = entry.packageName + "|" + entry.className;
                boolean selected = ((MultiAppPickerActivity) this.owner).selectedKeys.contains(uniqueId);
                // Both branches set the badge, so a reused holder never keeps the previous row's
                // check.
                if (selected) {
                    multiHolder.badge.setVisibility(View.VISIBLE);
                } else {
                    multiHolder.badge.setVisibility(View.GONE);
                }
                // The holder is passed along with the key, so the listener has this row's views at
                // hand.
                ActionClickListener2 actionListener = new ActionClickListener2(this, uniqueId, multiHolder, 8);
                multiHolder.itemView.setOnClickListener(actionListener);
                break;
            }
        }
    }

    @Override
    public final int getItemCount() {
        // Both modes count the same list.
        switch (this.mode) {
            case 0: {
                return items.size();
            }
            default: {
                return items.size();
            }
        }
    }

    /**
     * In mode 0, getSections must have run first and sectionIndex must be in range. The other mode
     * returns 0 when sections were never built or the index is past the end.
     */
    @Override
    public final int getPositionForSection(int sectionIndex) {
        switch (this.mode) {
            case 0: {
                return (Integer) sectionStarts.get(sectionIndex);
            }
            default: {
                if (sectionStarts == null || sectionIndex >= sectionStarts.size()) {
                    return 0;
                }
                return (Integer) sectionStarts.get(sectionIndex);
            }
        }
    }

    /**
     * Both modes map every position to section 0.
     */
    @Override
    public final int getSectionForPosition(int position) {
        switch (this.mode) {
            case 0: {
                return 0;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Rebuilds sectionStarts as a side effect. Entry k holds the first position whose label starts
     * with section k. For example, labels "apple", "Alarm" and "bank" give sections [A, B] and
     * starts [0, 2]. A letter that shows up again later is not added a second time.
     */
    @Override
    public final Object[] getSections() {
        switch (this.mode) {
            case 0: {
                // 26 is only the starting capacity, and the list grows for digits or other
                // scripts.
                ArrayList<String> sections = new ArrayList<String>(26);
                // A new list replaces the old one rather than clearing it, so a previous call's
                // starts are dropped.
                sectionStarts = new ArrayList<Integer>(26);
                int size = items.size();
                for (int i = 0; i < size; ++i) {
                    // Mode 0 expects every label to be non-empty, because charAt(0) throws on "".
                    // The other mode skips empty labels.
                    String section = String.valueOf(((AppEntry) items.get(i)).label.charAt(0)).toUpperCase();
                    // contains scans the sections found so far, so building the sections costs up
                    // to items × distinct letters comparisons.
                    if (!sections.contains(section)) {
                        sections.add(section);
                        sectionStarts.add(i);
                    }
                }
                // Passing an empty array makes toArray return a new String[] sized to the number
                // of sections.
                return sections.toArray(new String[0]);
            }
            default: {
                ArrayList<String> sections = new ArrayList<String>(26);
                sectionStarts = new ArrayList<Integer>(26);
                int size = items.size();
                for (int i = 0; i < size; ++i) {
                    // An empty label adds neither a section nor a start. Starts still hold
                    // positions in items, so a section can begin after a skipped row.
                    if (!((AppEntry) items.get(i)).label.isEmpty()) {
                        String section = String.valueOf(((AppEntry) items.get(i)).label.charAt(0)).toUpperCase();
                        if (!sections.contains(section)) {
                            sections.add(section);
                            sectionStarts.add(i);
                        }
                    }
                }
                return sections.toArray(new String[0]);
            }
        }
    }
}
