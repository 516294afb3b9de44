/*
 * Reorders the apps of a CategoryFullViewActivity by dragging: onMove shifts entries in the
 * activity's apps list and tells the adapter, onSelectedChanged dims the lifted card, and
 * clearView restores the card and writes the new order into the stored category list. The apps
 * list is shared with the adapter that shows it, so the two must be changed together.
 */
package app.categories.grid;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;
import zennotec.launcher.orbitui.ui.customs.TimeWidgetHelper;


import java.util.ArrayList;
import java.util.Collections;

public final class CategoryDragCallback extends ItemTouchHelper.Callback {
    public final CategoryFullViewActivity activity;

    public CategoryDragCallback(CategoryFullViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return 983055;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // A move of 20 px or less on both axes, or one drawn while the card settles after release,
        // does not count as a drag.
        if (isCurrentlyActive && (Math.abs(dX) > 20 || Math.abs(dY) > 20)) {
            TimeWidgetHelper.onItemDragged();
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Adjacent swaps move one item and shift the ones between by one, which is what
        // notifyItemMoved reports; from 1 to 3 swaps (1,2) then (2,3), turning A,B,C,D into
        // A,C,D,B.
        if (from < to) {
            for (int i = from; i < to; i++) Collections.swap(activity.apps, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(activity.apps, i, i - 1);
        }
        activity.adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 2 is the drag action state
        if (actionState == 2 && viewHolder != null) {
            viewHolder.itemView.setAlpha(0.5f);
        }
    }

    @Override
    public final void clearView(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
        super.clearView(rv, viewHolder);
        viewHolder.itemView.setAlpha(1.0f);
        // Finds the CAT_NAME header whose name after "//" equals the trimmed category name,
        // ignoring case. It then replaces the unbroken run of APP_PACK entries right after that
        // header with activity.apps in their current order. If no header matches, nothing is
        // saved.
        storage.HomeAppsStore store = new storage.HomeAppsStore(activity);
        ArrayList<String> rawList = store.getList("MAIN_CAT_LIST");
        String catName = activity.categoryName.trim();
        int index = -1;
        for (int i = 0; i < rawList.size(); i++) {
            String entry = rawList.get(i);
            if (entry != null && entry.startsWith("CAT_NAME") && catName.equalsIgnoreCase(entry.split("//", 2).length > 1 ? entry.split("//", 2)[1].trim() : "")) {
                index = i; break;
            }
        }
        if (index != -1) {
            int insertAt = index + 1;
            while (insertAt < rawList.size() && rawList.get(insertAt) != null && rawList.get(insertAt).startsWith("APP_PACK")) {
                rawList.remove(insertAt);
            }
            for (CategoryApp app : activity.apps) {
                String entry = "APP_PACK//" + app.packageName + "##" + app.className;
                // label and extraInfo are appended only when set, in the order
                // CategoryApp.fromEntry reads them back; userSerial is not written.
                if (app.label != null) entry = entry + "##" + app.label;
                if (app.extraInfo != null) entry = entry + "##" + app.extraInfo;
                rawList.add(insertAt++, entry);
            }
            store.saveCategoryList(rawList);
        }
    }
}
