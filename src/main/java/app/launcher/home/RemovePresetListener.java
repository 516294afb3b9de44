/*
 * Removes one saved color preset when the dialog button is pressed: it reloads the list, drops the
 * first entry equal to the preset string, writes the rest back joined by ||| under
 * user_color_presets and rebuilds the fragment's color grid.
 */
package app.launcher.home;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;

import java.util.ArrayList;

public final class RemovePresetListener implements DialogInterface.OnClickListener {
    public final ColorGridFragment owner;
    public final String preset;

    public RemovePresetListener(ColorGridFragment owner, String preset) {
        this.owner = owner;
        this.preset = preset;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ColorGridFragment fragment = this.owner;
        ArrayList presets = ThemeUtils.getUserColorPresets(fragment.context);
        // If the string is absent, the list is written back unchanged.
        presets.remove(this.preset);
        SharedPreferences prefs = MainActivity.getSharedPreferences(fragment.context);
        String joinedString = TextUtils.join("|||", presets);
        prefs.edit().putString("user_color_presets", joinedString).apply();
        fragment.populateColorGrid();
    }
}
