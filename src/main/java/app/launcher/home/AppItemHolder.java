/*
 * Holds the view references of one app row in a RecyclerView; the constructor assigns none of
 * them, so the creator must set each one.
 */
package app.launcher.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class AppItemHolder extends RecyclerView.ViewHolder {
    public TextView title, subtitle;
    public ImageView icon;
    public CardView card;

    public AppItemHolder(View itemView) {
        super(itemView);
    }
}
