package app.launcher.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.BaseViewHolder;

/**
 * The views are set by the adapter after inflation, not by the constructor. They are null until
 * then.
 */
public final class AppViewHolder extends BaseViewHolder {
    public ImageView icon;
    public TextView titleView;
    public TextView subtitleView;

    public AppViewHolder(View itemView) {
        super(itemView);
    }
}
