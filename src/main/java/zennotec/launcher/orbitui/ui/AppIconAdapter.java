package zennotec.launcher.orbitui.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows one icon per resource id. Item count and positions follow the array directly.
 */
public final class AppIconAdapter extends y0.D_2 {
    public final int[] iconResIds;

    public AppIconAdapter(int[] iconResIds) {
        this.iconResIds = iconResIds;
    }

    @Override // y0.D_2
    public final int a() {
        return this.iconResIds.length;
    }

    @Override // y0.D_2
    public final void g(y0.d0_2 viewHolder, int position) {
        ((AppIconViewHolder) viewHolder).iconView.setImageResource(this.iconResIds[position]);
    }

    @Override // y0.D_2
    public final y0.d0_2 i(ViewGroup viewGroup, int viewType) {
        // Inflates with the parent only for layout params. The view is not attached here; the
        // caller attaches it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_app_icon, viewGroup, false);
        return new AppIconViewHolder(view);
    }
}
