/*
 * One listener class serves all three header buttons, told apart by the kind fixed at
 * construction. Any kind other than 0 or 1 falls to the default branch, so negative values also
 * show the alternate tab.
 */
package app.launcher.home;

import android.view.View;

import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

/**
 * The icon picker's header: 0 closes it without a pick, 1 shows the standard icons, 2 the
 * alternate ones.
 */
public final class TabClickListener implements View.OnClickListener {
    public final IconPickerActivity activity;
    public final int kind;

    public TabClickListener(IconPickerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                // true selects the standard set; false selects the alternate set.
                activity.selectTab(true);
                return;
            default:
                activity.selectTab(false);
                return;
        }
    }
}
