/*
 * The remove form stores the position in mode and removes by category name through the static
 * HomeFragment.instance. If that is null, the tap does nothing.
 */
package app.categories.grid;

import android.view.View;

/**
 * Taps on a category card. The (holder, category, mode) form opens the category's full view from
 * any part of the card (mode tells which part was tapped); the (holder, position, category) form
 * is the edit-mode remove button.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final CategoryViewHolder holder;
    public final Category category;
    public final int mode;
    public final boolean remove;

    public ItemClickListener(CategoryViewHolder holder, Category category, int mode) {
        this.holder = holder;
        this.category = category;
        this.mode = mode;
        this.remove = false;
    }

    public ItemClickListener(CategoryViewHolder holder, int position, Category category) {
        this.holder = holder;
        this.category = category;
        this.mode = position;
        this.remove = true;
    }

    @Override
    public final void onClick(View view) {
        // Checked before the edit-mode test, so the remove button still works while edit mode is
        // on.
        if (remove) {
            HomeFragment fragment = HomeFragment.instance;
            if (fragment != null) fragment.removeCategory(category.name);
            return;
        }
        // In edit mode taps only serve the remove buttons and dragging.
        if (holder.adapter.editMode) return;
        CategoryAdapter.openCategory(holder.adapter, category);
    }
}
