/*
 * Lets category cards on HomeFragment be dragged into a new order: onMove reorders the adapter's
 * items as the finger moves, and clearView persists the result through the fragment once the drag
 * ends.
 */
package app.categories.grid;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

public final class HomeDragCallback extends ItemTouchHelper.Callback {

    public final HomeFragment fragment;

    public HomeDragCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /** Cards move in all four directions and are never swiped away. */
    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    /** Dragging starts from the cards' long-press listeners in edit mode. */
    @Override
    public final boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public final void clearView(RecyclerView recyclerView,
                        RecyclerView.ViewHolder viewHolder) {

        super.clearView(recyclerView, viewHolder);

        // Saving after each drop keeps storage in the on-screen order even if edit mode is never
        // left; the order is read from adapter.items, so onMove must already have updated it.
        fragment.saveCategories();

        // Refresh the dropped item
        int pos = viewHolder.getAdapterPosition();
        // The dropped card is rebound so it redraws in its final spot; a holder no longer in the
        // adapter gives NO_POSITION and is skipped.
        if (pos != RecyclerView.NO_POSITION && fragment.adapter != null) {
            fragment.adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView,
                        RecyclerView.ViewHolder source,
                        RecyclerView.ViewHolder target) {

        int from = source.getAdapterPosition();
        int to   = target.getAdapterPosition();

        CategoryAdapter adapter = fragment.adapter;

        // Swapping neighbours one step at a time moves the dragged card and shifts those between
        // by one, e.g. from 0 to 2 turns A,B,C into B,C,A.
        if (from < to) {

            for (int i = from; i < to; i++) {
                Collections.swap(
                        adapter.items,
                        i,
                        i + 1
                );
            }

        } else {

            for (int i = from; i > to; i--) {
                Collections.swap(
                        adapter.items,
                        i,
                        i - 1
                );
            }
        }

        adapter.notifyItemMoved(from, to);
        return true;
    }
}
