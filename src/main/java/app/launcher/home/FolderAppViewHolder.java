/*
 * A plain holder with no logic of its own: onCreateViewHolder fills its four fields once per
 * inflated row, and each bind reuses them for label, icon and tick.
 */
package app.launcher.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Row of a folder's app checklist (FolderAppListAdapter); the adapter assigns the views.
 */
public final class FolderAppViewHolder extends RecyclerView.ViewHolder {
    public ShapeableImageView iconView;
    public TextView labelView;
    public ImageView selectedIcon;
    public ImageView unselectedIcon;

    public FolderAppViewHolder(View view) {
        super(view);
    }
}
