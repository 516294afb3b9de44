/*
 * Holds the icon, title and badge views for one row of a RecyclerView list, and these fields stay
 * null until something assigns them after construction.
 */
package app.launcher.home;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class MultiAppViewHolder extends RecyclerView.ViewHolder {
    public ShapeableImageView icon;
    public TextView title;
    public ImageView badge;

    public MultiAppViewHolder(View view) {
        super(view);
    }
}
