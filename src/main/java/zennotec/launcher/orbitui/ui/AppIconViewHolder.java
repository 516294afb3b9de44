package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.ImageView;

/**
 * Looks up the icon view once per holder instead of on every bind.
 */
public final class AppIconViewHolder extends y0.d0_2 {
    public final ImageView iconView;

    public AppIconViewHolder(View view) {
        super(view);
        iconView = (ImageView) view.findViewById(R.id.app_icon);
    }
}
