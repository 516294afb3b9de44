package zennotec.launcher.orbitui.ui.customs;

import android.view.View;
import android.widget.ImageView;

import recycler.BaseViewHolder;

/**
 * Holds the icon view for one item. The constructor does not set imageView.
 */
public final class IconViewHolder extends BaseViewHolder {
    public IconViewHolder(View view) {
        super(view);
    }

    public ImageView imageView;
}
