/*
 * Handles three kinds of taps, chosen by mode. Modes 0 and 1 dismiss a dialog and start the app
 * picker or the icon picker for a result, with a request code derived from the widget slot. Any
 * other mode cycles a widget's stored size from small to medium to large to extra large and back
 * to small. It then saves the updated widget page list to preferences, resizes the live app widget
 * to match and rebinds that widget's row.
 */
package app.launcher.home;

import home.WidgetPageFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import zennotec.launcher.orbitui.ui.CustomsAdapter;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

public final class PickerClickListener implements View.OnClickListener {

    /**
     * Its type depends on mode: a BottomWidgetFragment for modes 0 and 1, and a CustomsAdapter
     * otherwise.
     */
    public final Object payload;

    /**
     * A Dialog for modes 0 and 1, and a WidgetHolder otherwise.
     */
    public final Object host;

    /**
     * In modes 0 and 1 this is a slot number that picks the request code. Otherwise it is the app
     * widget id written into the stored entry and passed to the widget manager.
     */
    public final int widgetId;
    public final int mode;

    public PickerClickListener(int widgetId, int mode, Object payload, Object host) {
        this.mode = mode;
        this.payload = payload;
        this.host = host;
        this.widgetId = widgetId;
    }

    @Override
    public final void onClick(View view) {
        int widgetId = this.widgetId;
        Object host = this.host;
        Object payload = this.payload;
        switch (this.mode) {
            case 0:
                BottomWidgetFragment container = (BottomWidgetFragment) payload;
                container.getClass();
                ((android.app.Dialog) host).dismiss();
                Intent intent = new Intent(container.context, AppPickerActivity.class);
                // Slots 1, 2 and 3 give request codes 101, 102 and 103, and any other value, such
                // as 0 or 4, gives 104.
                container.startActivityForResult(intent, widgetId == 1 ? 101 : widgetId == 2 ? 102 : widgetId == 3 ? 103 : 104);
                break;
            case 1:
                BottomWidgetFragment container2 = (BottomWidgetFragment) payload;
                container2.getClass();
                ((android.app.Dialog) host).dismiss();
                Intent iconIntent = new Intent(container2.context, IconPickerActivity.class);
                // Uses the same mapping offset by ten: 1 gives 111, 2 gives 112, 3 gives 113, and
                // anything else gives 114.
                container2.startActivityForResult(iconIntent, widgetId == 1 ? 111 : widgetId == 2 ? 112 : widgetId == 3 ? 113 : 114);
                break;
            default:
                CustomsAdapter customsAdapter = (CustomsAdapter) payload;
                customsAdapter.getClass();
                view.performHapticFeedback(1);
                // The adapter position is -1 (RecyclerView.NO_POSITION) while the holder is
                // unbound or being removed, and in that case the tap is ignored.
                int currentPosition = ((WidgetHolder) host).getAdapterPosition();
                if (currentPosition != -1) {
                    WidgetPageFragment workspaceHost = (WidgetPageFragment) customsAdapter.host;
                    // Entries are stored as three fields joined by "//": a tag, the widget id and
                    // a size name.
                    String[] parts = ((String) workspaceHost.widgetPage.get(currentPosition)).split("//");
                    String newSize = "medium";
                    // An entry without exactly three parts becomes medium, and an unknown size
                    // name wraps to small. For example, small becomes medium, large becomes extra
                    // large, and extra large becomes small.
                    if (parts.length == 3) {
                        String oldSize = parts[2];
                        if (oldSize.equalsIgnoreCase("small")) {
                            newSize = "medium";
                        } else if (oldSize.equalsIgnoreCase("medium")) {
                            newSize = "large";
                        } else if (oldSize.equalsIgnoreCase("large")) {
                            newSize = "extra large";
                        } else {
                            newSize = "small";
                        }
                    }
                    // The entry is rebuilt from this listener's widgetId, not from the id parsed
                    // out of the old entry.
                    String newEntry = "TAG_WIDGET" + "//" + widgetId + "//" + newSize;
                    workspaceHost.widgetPage.set(currentPosition, newEntry);
                    // Writes the whole list back so the saved layout matches the in-memory page.
                    workspaceHost.prefs.putList("widget_page", workspaceHost.widgetPage);
                    // Sets the percent of screen height for each size: small 13, medium 19, large
                    // 24, extra large 38.
                    int targetPercent = newSize.equalsIgnoreCase("medium") ? 19 : newSize.equalsIgnoreCase("large") ? 24 : newSize.equalsIgnoreCase("extra large") ? 38 : 13;
                    try {
                        if (MyApplication.appWidgetManager != null) {
                            DisplayMetrics metrics = ((Context) customsAdapter.context).getResources().getDisplayMetrics();
                            // Example: on a 1080 by 2000 px screen at density 2.75, large gives
                            // 24% of 2000, which is 480 px or 174 dp high, and 70% of 1080, which
                            // is 756 px or 274 dp wide.
                            int calculatedHeight = (int) (((float) (targetPercent * metrics.heightPixels)) / 100.0f);
                            int calculatedWidth = (int) (((float) (metrics.widthPixels * 70)) / 100.0f);
                            int hDp = (int) (((float) calculatedHeight) / metrics.density);
                            int wDp = (int) (((float) calculatedWidth) / metrics.density);
                            Bundle options = new Bundle();
                            // Min and max are set equal, so the widget provider sees a single
                            // fixed size.
                            options.putInt("appWidgetMinWidth", wDp);
                            options.putInt("appWidgetMaxWidth", wDp);
                            options.putInt("appWidgetMinHeight", hDp);
                            options.putInt("appWidgetMaxHeight", hDp);
                            MyApplication.appWidgetManager.updateAppWidgetOptions(widgetId, options);
                        }
                    } catch (Exception e) {
                        Log.e("WidgetResize", "Failed to update options", e);
                    }
                    // Rebinds only the changed row so it is redrawn from the new entry.
                    workspaceHost.widgetAdapter.notifyItemChanged(currentPosition);
                    return;
                }
                return;
        }
    }
}
