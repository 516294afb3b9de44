/*
 * Builds and shows the long-press menu for one home-screen app after the touch listener's posted
 * delay has passed. The runnable carries the controller, the pressed layout, the app's identity
 * and its slot index, because it runs later than the touch that created it. Each row gets its own
 * click handling: the first two pass codes 0 and 1 to AppActionClickListener, and the third
 * empties the app's slot in the stored home list and redraws the home apps.
 */
package app.launcher.home;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.UserHandle;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import storage.HomeAppsStore;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * Posted by LongPressTouchListener on down; when it runs the press was long: the home app's menu
 * opens with its app action, hide and remove rows.
 */
public final class LongPressRunnable implements Runnable {
    public final HomeAppsController controller;
    public final RelativeLayout itemLayout;
    public final String packageName;
    public final String className;
    public final int index;
    public final UserHandle userHandle;

    public LongPressRunnable(HomeAppsController controller, RelativeLayout itemLayout, String packageName, String className, int index, UserHandle userHandle) {
        this.controller = controller;
        this.itemLayout = itemLayout;
        this.packageName = packageName;
        this.className = className;
        this.index = index;
        this.userHandle = userHandle;
    }

    @Override
    public void run() {
        HomeAppsController controller = this.controller;
        // The fragment may have left its activity between the post and this run; then no menu is
        // shown at all.
        if (!controller.isAdded()) {
            return;
        }
        // A finger still down after the menu opens must not launch the app on release.
        controller.movedPastSlop = true;
        itemLayout.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // Stores the pressed app's package on the controller, which outlives this runnable.
        controller.packageName = packageName;
        Dialog dialog = new Dialog(controller.context, android.R.style.Theme_Translucent_NoTitleBar);
        int width = controller.screenWidth;
        // Padding is a twentieth of the screen width, for example 54 px on a 1080 px screen. The
        // card's corner radius is 3% of the width, which is 32 px there.
        int padding = width / 20;
        LinearLayout main = new LinearLayout(controller.context);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setPadding(padding, padding, padding, padding);
        main.setBackground(ThemeUtils.createCardBackground(controller.context, (3 * width) / 100, true));
        TextView action = row(controller.getString(R.string.home_app_info), padding);
        action.setOnClickListener(new AppActionClickListener(controller, dialog, 0));
        main.addView(action);
        TextView hide = row(controller.getString(R.string.home_hide_app), padding);
        hide.setOnClickListener(new AppActionClickListener(controller, dialog, 1));
        main.addView(hide);
        TextView remove = row(controller.getString(R.string.home_remove_app), padding);
        // The slot is emptied rather than deleted, so the apps after it keep their positions. The
        // size check skips the write when the stored list has become shorter since the press. The
        // dialog still closes and the home apps are redrawn either way.
        remove.setOnClickListener(v -> {
            HomeAppsStore store = new HomeAppsStore(controller.context);
            ArrayList<String> slots = store.getList("home_apps_list");
            if (index < slots.size()) {
                slots.set(index, HomeAppsController.EMPTY_SLOT);
                store.putList("home_apps_list", slots);
            }
            dialog.dismiss();
            controller.refreshHomeApps();
        });
        main.addView(remove);
        dialog.setContentView(main);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The menu is 85% of the screen width (918 px on 1080) and as tall as its content,
            // centred. The transparent window background lets the card's rounded corners show.
            dialog.getWindow().setLayout((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        dialog.show();
    }

    /**
     * Vertical padding is half the menu padding, and there is no side padding because the
     * container already pads its sides.
     */
    private TextView row(String text, int padding) {
        TextView row = new TextView(controller.context);
        row.setText(text);
        row.setTextColor(Color.WHITE);
        row.setTextSize(16f);
        row.setTypeface(controller.typeface);
        row.setPadding(0, padding / 2, 0, padding / 2);
        return row;
    }
}
