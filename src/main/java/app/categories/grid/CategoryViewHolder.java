/*
 * Looks up the card parts by the tags CategoryAdapter sets on them, once per holder, so binding
 * does not search the view tree again.
 */
package app.categories.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one category card built by CategoryAdapter.onCreateViewHolder; its parts are found once by
 * the tags set there.
 */
public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final CategoryAdapter adapter;
    /** The whole card (root view); it jiggles in edit mode. */
    public final View card;
    public final FrameLayout cardFrame;
    public final View cardContainer;
    public final View iconGrid;
    public final TextView nameView;
    public final ImageView removeButton;

    public CategoryViewHolder(CategoryAdapter adapter, View root) {
        super(root);
        this.adapter = adapter;
        this.card = root;
        // findViewWithTag searches the whole subtree, root included, and returns null when no view
        // carries the tag.
        this.cardFrame = root.findViewWithTag("CARD_FRAME");
        this.cardContainer = root.findViewWithTag("CARD_CONTAINER");
        this.iconGrid = root.findViewWithTag("ICON_GRID");
        this.nameView = root.findViewWithTag("CAT_NAME");
        this.removeButton = root.findViewWithTag("REMOVE_BTN");
    }

    /** The slot's own big icon: only direct children are looked at, not the mini grid's icons. */
    public static View findBigIcon(ViewGroup slot) {
        // A linear scan; the first direct child tagged "ICON_BIG" wins, and null is returned when
        // there is none.
        for (int i = 0; i < slot.getChildCount(); i++) {
            View child = slot.getChildAt(i);
            if ("ICON_BIG".equals(child.getTag())) return child;
        }
        return null;
    }
}
