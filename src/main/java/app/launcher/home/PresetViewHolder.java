/*
 * Holds the views of one preset row; the constructor leaves every field null and
 * PresetAdapter.onCreateViewHolder fills them, with badgeContainer staying null if the layout has
 * no base view.
 */
package app.launcher.home;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class PresetViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView badge;
    public RelativeLayout badgeContainer;
    public TextView title;
    public ShapeableImageView icon;

    public PresetViewHolder(View view) {
        super(view);
    }
}
