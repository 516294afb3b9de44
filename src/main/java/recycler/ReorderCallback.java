/*
 * Subclasses implement only onItemMoved, which receives the dragged holder and the holder it is
 * passing over; everything else is fixed here.
 */
package recycler;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder for a list: any item can be dragged in every direction after a long press, nothing
 * is swiped away; each step of a drag is reported to onItemMoved.
 */
public abstract class ReorderCallback extends ItemTouchHelper.Callback {

    public abstract void onItemMoved(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // The swipe flags are 0, so ItemTouchHelper never calls onSwiped.
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        onItemMoved(source, target);
        // Returning true tells ItemTouchHelper the move was accepted. The subclass must move its
        // own data and notify the adapter inside onItemMoved.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
