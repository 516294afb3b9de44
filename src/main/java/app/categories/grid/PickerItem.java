/*
 * Only selected can change after construction, as the row is ticked or unticked; the other fields
 * are fixed when the row is built.
 */
package app.categories.grid;

import android.os.UserHandle;

/**
 * One row of a category's app picker. key is the "APP_PACK//" entry written to the category when
 * the row is selected.
 */
public final class PickerItem {
    public final String label;
    public final String packageName;
    public final String className;
    public final String key;
    public boolean selected;
    public final UserHandle userHandle;

    public PickerItem(String label, String packageName, String className, String key, boolean selected, UserHandle userHandle) {
        this.label = label;
        this.packageName = packageName;
        this.className = className;
        this.key = key;
        this.selected = selected;
        this.userHandle = userHandle;
    }
}
