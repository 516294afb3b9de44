/*
 * Shows a fixed array of drawable resource ids in a RecyclerView, one icon per item.
 * AppIconViewHolder keeps each row's ImageView, and binding sets the resource at the same index.
 */
package zennotec.launcher.orbitui.ui;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class AppIconAdapter extends RecyclerView.Adapter {
    public final int[] iconResIds;

    public AppIconAdapter(int[] iconResIds) {
        this.iconResIds = iconResIds;
    }

    @Override
    public final int getItemCount() {
        return this.iconResIds.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((AppIconViewHolder) viewHolder).iconView.setImageResource(this.iconResIds[position]);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_app_icon, viewGroup, false);
        return new AppIconViewHolder(view);
    }
}
