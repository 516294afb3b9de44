package zennotec.launcher.orbitui.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.BaseViewHolder;

/**
 * Fields stay null here; onCreateViewHolder assigns them after construction.
 */
public final class ThemeViewHolder extends BaseViewHolder {
    public ImageView check;
    public ImageView icon;
    public TextView title;

    public ThemeViewHolder(View view) {
        super(view);
    }
}
