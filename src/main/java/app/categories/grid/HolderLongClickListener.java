/*
 * The page is reached through the static HomeFragment.instance. If that is null, false is returned
 * and the press is not consumed. Entering edit mode and starting a drag need two separate long
 * presses. Outside edit mode the first press only switches edit mode on, and in edit mode a drag
 * starts only when dragHelper is set.
 */
package app.categories.grid;

import android.view.View;

/**
 * Long press on a card. Outside edit mode it turns edit mode on; in edit mode it picks the card up
 * for dragging. mode tells which part of the card was pressed.
 */
public final class HolderLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final CategoryViewHolder holder;

    public HolderLongClickListener(int mode, CategoryViewHolder holder) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        HomeFragment fragment = HomeFragment.instance;
        if (fragment == null) return false;
        if (!fragment.isEditMode()) {
            fragment.setEditMode(true);
        } else if (fragment.dragHelper != null) {
            fragment.dragHelper.startDrag(holder);
        }
        return true;
    }
}
