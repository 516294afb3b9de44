/*
 * Holds a background-mode row's icon, title and check views;
 * BackgroundModeAdapter.onCreateViewHolder sets them right after construction.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ThemeViewHolder extends RecyclerView.ViewHolder {
    public ImageView check;
    public ImageView icon;
    public TextView title;

    public ThemeViewHolder(View view) {
        super(view);
    }
}
