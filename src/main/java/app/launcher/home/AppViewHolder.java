/*
 * Row holder whose icon and two text views start null and are assigned by
 * AppGridAdapter.onCreateViewHolder right after construction.
 */
package app.launcher.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public com.google.android.material.imageview.ShapeableImageView icon;
    public TextView titleView;
    public TextView subtitleView;

    public AppViewHolder(View itemView) {
        super(itemView);
    }
}
