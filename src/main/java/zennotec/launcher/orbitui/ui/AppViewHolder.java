package zennotec.launcher.orbitui.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


/**
 * Row holder for AppListAdapter. Its two views are set right after construction, in the adapter's
 * i method.
 */
public final class AppViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public ImageView iconView;

    public AppViewHolder(View view) {
        super(view);
    }
}
