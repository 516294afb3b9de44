package app.launcher.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Row of a folder's app checklist (AppListAdapter2); the adapter assigns the views.
 */
public final class AppViewHolder2 extends RecyclerView.ViewHolder {
    public ShapeableImageView iconView;
    public TextView labelView;
    public ImageView selectedIcon;
    public ImageView unselectedIcon;

    public AppViewHolder2(View view) {
        super(view);
    }
}
