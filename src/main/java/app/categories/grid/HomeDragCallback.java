package app.categories.grid;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import y0.d0_2;

/**
 * Drag callback for the home category grid. Each drop rewrites the stored category list from the
 * adapter's current order.
 */
public final class HomeDragCallback extends y0.t_2 {

    public final HomeFragment fragment;

    public HomeDragCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(RecyclerView recyclerView,
                        d0_2 viewHolder) {

        super.a(recyclerView, viewHolder);

        // Saved before refreshing the item, so the stored list already matches the new order.
        fragment.saveCategories();

        // Refresh the dropped item
        int pos = viewHolder.c();
        if (pos != RecyclerView.NO_POSITION && fragment.adapter != null) {
            fragment.adapter.e(pos);
        }
    }

    @Override
    public final void h(d0_2 source,
                        d0_2 target) {

        int from = source.c();
        int to   = target.c();

        CategoryAdapter adapter = fragment.adapter;

        // Adjacent swaps move one item and keep the others in order. From 1 to 4 on [A,B,C,D,E]
        // gives [A,C,D,E,B].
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

        adapter.a.c(from, to);
    }
}
