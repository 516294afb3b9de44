/*
 * Reads the checked option's tag, writes it through MainActivity's preferences and closes the
 * dialog; no refresh is sent.
 */
package settings;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Saves the return animation picked in the settings dialog. Each option's tag is its index, which
 * is stored as which_return_anim; the dialog then closes.
 */
public final class ThemeChoiceListener implements RadioGroup.OnCheckedChangeListener {
    public final Context context;
    public final Dialog dialog;

    public ThemeChoiceListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        View option = group.findViewById(checkedId);
        // Only Integer tags count; a string tag, such as one set as android:tag in XML, is
        // ignored, and the dialog stays open.
        if (option == null || !(option.getTag() instanceof Integer)) {
            return;
        }
        // The unboxing cast is guarded by the instanceof check above.
        MainActivity.getSharedPreferences(context).edit().putInt("which_return_anim", (Integer) option.getTag()).apply();
        dialog.dismiss();
    }
}
