/*
 * Reacts to a radio choice in a fixed order: it writes one string preference, sends
 * RefreshBroadcasts.loadHomeIconsAndApps, then closes the dialog.
 */
package settings;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;
import broadcast.RefreshBroadcasts;

/**
 * Saves the home screen sliding effect picked in the settings dialog. Each option's tag is the
 * effect name, stored as homesliding; the home pager is told to reload and the dialog closes.
 */
public final class SortChoiceListener implements RadioGroup.OnCheckedChangeListener {
    public final SharedPreferences preferences;
    public final Context context;
    public final Dialog dialog;

    public SortChoiceListener(SharedPreferences preferences, Context context, Dialog dialog) {
        this.preferences = preferences;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        View option = group.findViewById(checkedId);
        // If the checked id has no view in this group, or the option has no tag, nothing is saved
        // and the dialog stays open.
        if (option == null || option.getTag() == null) {
            return;
        }
        // apply() updates the in-memory preferences at once and writes to disk later, so the
        // reload sent next already sees the new value.
        preferences.edit().putString("homesliding", option.getTag().toString()).apply();
        RefreshBroadcasts.loadHomeIconsAndApps(context);
        dialog.dismiss();
    }
}
