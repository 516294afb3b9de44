/*
 * An abstract base that adds only a final reference to itself, so holders of the field reach this
 * adapter's notify methods; subclasses supply the rows.
 */
package app.launcher.home;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list whose rows can be dragged into a new order (DragSortCallback); observable is the adapter
 * its moves are reported to.
 */
public abstract class ReorderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> observable = this;
}
