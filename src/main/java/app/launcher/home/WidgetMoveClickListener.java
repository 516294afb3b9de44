/*
 * Handles the three controls of a widget row, chosen by mode. Mode 0 slides the row off to the
 * left while fading it, then runs a RunnableTask with the holder. Mode 1 moves the widget up one
 * place, and any other mode moves it down one. A move swaps neighbours in the fragment's
 * widgetPage list, saves it under "widget_page" and notifies the adapter. The adapter's data field
 * must hold the WidgetPageFragment.
 */
package app.launcher.home;

import home.WidgetPageFragment;
import android.view.HapticFeedbackConstants;
import android.view.View;

import zennotec.launcher.orbitui.ui.CustomsAdapter;
import app.dispatch.RunnableTask;

import java.util.ArrayList;
import java.util.Collections;

public final class WidgetMoveClickListener implements View.OnClickListener {
    public final int mode;

    public final CustomsAdapter host;
    public final WidgetHolder holder;

    public WidgetMoveClickListener(CustomsAdapter host, WidgetHolder holder, int mode) {
        this.mode = mode;
        this.host = host;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                CustomsAdapter controller = this.host;
                view.performHapticFeedback(0);
                WidgetPageFragment ctx = (WidgetPageFragment) controller.data;
                WidgetHolder holder = this.holder;
                // Translating by minus the fragment's width moves the row fully past the left edge
                // over 300 ms. The task runs only once that animation ends.
                holder.container.animate().translationX(-ctx.width).alpha(0.0F).setDuration(300L).withEndAction(new RunnableTask(controller, 29, holder));
                break;
            }
            case 1: {
                CustomsAdapter controller = this.host;
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                int pos = this.holder.getAdapterPosition();
                // -1 means the holder has no adapter position, and row 0 cannot move up.
                if (pos != -1 && pos > 0) {
                    WidgetPageFragment ctx = (WidgetPageFragment) controller.data;
                    ArrayList pages = ctx.widgetPage;
                    Collections.swap(pages, pos, pos - 1);
                    // The list is saved before the adapter is notified, so the stored order
                    // matches the order shown.
                    ctx.prefs.putList("widget_page", ctx.widgetPage);
                    // The move animates the swap, and the two change calls rebind both rows. For
                    // example, pos 3 swaps with row 2 and rows 3 and 2 are rebound.
                    ctx.widgetAdapter.notifyItemMoved(pos, pos - 1);
                    ctx.widgetAdapter.notifyItemChanged(pos);
                    ctx.widgetAdapter.notifyItemChanged(pos - 1);
                }
                break;
            }
            default: {
                CustomsAdapter controller = this.host;
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                int pos = this.holder.getAdapterPosition();
                if (pos != -1) {
                    WidgetPageFragment ctx = (WidgetPageFragment) controller.data;
                    // The last row cannot move down. For example, with 4 widgets, pos 3 is left as
                    // it is.
                    if (pos < ctx.widgetPage.size() - 1) {
                        ArrayList pages = ctx.widgetPage;
                        Collections.swap(pages, pos, pos + 1);
                        ctx.prefs.putList("widget_page", ctx.widgetPage);
                        ctx.widgetAdapter.notifyItemMoved(pos, pos + 1);
                        ctx.widgetAdapter.notifyItemChanged(pos);
                        ctx.widgetAdapter.notifyItemChanged(pos + 1);
                    }
                }
                break;
            }
        }
    }
}
