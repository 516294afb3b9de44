/*
 * A raw Comparator that casts its arguments, so objects of a type the kind does not expect throw
 * ClassCastException.
 */
package sorting;

import java.util.Comparator;

import app.categories.grid.PickerItem;
import zennotec.launcher.orbitui.ui.AppEntry;

/**
 * Orders app lists. The kind, fixed at construction, selects what is compared: 5 compares two
 * labels, 6 puts the most recently installed app first, 8 compares picker rows by label, 9 and 10
 * compare entries by label.
 */
public final class AppNameComparator implements Comparator {
    public final int kind;

    public AppNameComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 5:
                // Case is ignored: "apple" and "Apple" compare equal, and a stable sort keeps
                // their input order.
                return ((String) first).compareToIgnoreCase((String) second);
            case 6:
                // Entries without an install date go last.
                AppEntry firstApp = (AppEntry) first;
                AppEntry secondApp = (AppEntry) second;
                long firstTime = firstApp.installDate == null ? 0L : firstApp.installDate.getTime();
                long secondTime = secondApp.installDate == null ? 0L : secondApp.installDate.getTime();
                // The arguments are swapped to put the newest first. Example: first at 100 ms and
                // second at 200 ms gives Long.compare(200, 100) = 1, so first sorts after second.
                return Long.compare(secondTime, firstTime);
            case 8:
                // A null label on either row throws NullPointerException.
                return ((PickerItem) first).label.compareToIgnoreCase(((PickerItem) second).label);
            default:
                // Every kind other than 5, 6 and 8 ends up here, not just 9 and 10.
                return ((AppEntry) first).label.compareToIgnoreCase(((AppEntry) second).label);
        }
    }
}
