/*
 * Holds the ImageView of one item_app_icon row, looked up once when the holder is made so each
 * bind in AppIconAdapter reuses it.
 */
package zennotec.launcher.orbitui.ui;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;

import android.view.View;
import android.widget.ImageView;

public final class AppIconViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;

    public AppIconViewHolder(View view) {
        super(view);
        iconView = (ImageView) view.findViewById(R.id.app_icon);
    }
}
