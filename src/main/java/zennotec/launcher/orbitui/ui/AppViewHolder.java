package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import y0.d0_2;

/**
 * Row holder for AppListAdapter. Its two views are set right after construction, in the adapter's
 * i method.
 */
public final class AppViewHolder extends d0_2 {

    public TextView titleView;

    public ImageView iconView;

    public AppViewHolder(View view) {
        super(view);
    }
}
