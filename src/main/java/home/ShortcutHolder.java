/*
 * Holds the icon and label views of a shortcut tile; both fields stay null until the adapter
 * assigns them right after construction.
 */
package home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Row of a ShortcutAdapter: icon and label.
 */
public final class ShortcutHolder extends RecyclerView.ViewHolder {
    public ShapeableImageView icon;
    public TextView label;

    public ShortcutHolder(View view) {
        super(view);
    }
}
