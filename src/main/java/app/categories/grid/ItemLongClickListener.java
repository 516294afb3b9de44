/*
 * A fresh HolderLongClickListener is made on every press, so its result and rules apply unchanged;
 * category is kept but not read.
 */
package app.categories.grid;

import android.view.View;

/**
 * Long press on an app icon or on the mini grid of a category card: the same as a long press on the
 * card itself (edit mode on, or drag the card in edit mode).
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final CategoryViewHolder holder;
    public final Category category;
    public final int mode;

    public ItemLongClickListener(CategoryViewHolder holder, Category category, int mode) {
        this.holder = holder;
        this.category = category;
        this.mode = mode;
    }

    @Override
    public final boolean onLongClick(View view) {
        return new HolderLongClickListener(mode, holder).onLongClick(view);
    }
}
