/*
 * Caches a language row's title and check icon, so that LanguageListAdapter can restyle a recycled
 * row on each bind without looking its views up again.
 */
package zennotec.launcher.orbitui.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


/**
 * Row holder for LanguageListAdapter. Its two views are set right after construction, in the
 * adapter's onCreateViewHolder.
 */
public final class LanguageViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public ImageView iconView;

    public LanguageViewHolder(View view) {
        super(view);
    }
}
