/*
 * Holds the row layout that an app grid's long-press menu anchors to. The constructor leaves
 * itemLayout null, so whoever creates the holder must assign it.
 */
package app.launcher.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of an app grid whose long press opens the app menu (WidgetLongClickListener); itemLayout is
 * the row the menu is anchored to.
 */
public final class AppGridHolder extends RecyclerView.ViewHolder {
    public LinearLayout itemLayout;

    public AppGridHolder(View view) {
        super(view);
    }
}
