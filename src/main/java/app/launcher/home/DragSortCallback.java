/*
 * Drag-to-reorder callback over a shared item list. Moving a holder swaps the two items and tells
 * the adapter, and an item that is picked up is scaled up until it is released.
 */
package app.launcher.home;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import recycler.ReorderCallback;

public final class DragSortCallback extends ReorderCallback {
    public final ArrayList items;
    public final ReorderAdapter adapter;

    public DragSortCallback(ArrayList items, ReorderAdapter adapter) {
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder baseViewHolder) {
        super.clearView(recyclerView, baseViewHolder);
        baseViewHolder.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
    }

    @Override
    public final void onItemMoved(RecyclerView.ViewHolder baseViewHolder, RecyclerView.ViewHolder baseViewHolder2) {
        int from = baseViewHolder.getAdapterPosition();
        int to = baseViewHolder2.getAdapterPosition();
        // Swaps by adapter position, so [A, B, C] moving 0 to 1 gives [B, A, C]. The list must be
        // the one the adapter shows, or positions will not match.
        Collections.swap(this.items, from, to);
        this.adapter.observable.notifyItemMoved(from, to);
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder baseViewHolder, int actionState) {
        // An actionState of 0 or a null holder leaves the item at its size, and clearView scales
        // it back to 1.0.
        if (actionState == 0 || baseViewHolder == null) {
            return;
        }
        baseViewHolder.itemView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100L).start();
    }
}
