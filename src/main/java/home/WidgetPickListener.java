package home;

import android.app.Dialog;

import java.util.ArrayList;

import app.launcher.home.ItemCallback;
import app.launcher.home.WidgetInfo;

/**
 * The widget picker's choice: closes the picker and adds the picked provider's widget to the page.
 */
public final class WidgetPickListener implements ItemCallback {
    public final WidgetPageFragment fragment;
    public final Dialog dialog;
    public final ArrayList shortcuts;

    public WidgetPickListener(WidgetPageFragment fragment, Dialog dialog, ArrayList shortcuts) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.shortcuts = shortcuts;
    }

    @Override
    public void onItemPicked(WidgetInfo info) {
        dialog.dismiss();
        fragment.addWidget(info.providerInfo);
    }
}
