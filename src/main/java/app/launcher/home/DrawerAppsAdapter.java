/*
 * Binds each entry of the shared app list to a grid cell, using the entry's cached icon when it
 * has one and loading the icon otherwise. Clicks and long presses go back to the owning
 * AppRegistry page, which launches the app or shows its options. selectedPosition marks one cell
 * by label colour, and -1 marks none.
 */
package app.launcher.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * The drawer's grid: one icon and label per entry of the shared app list. Tapping an entry
 * launches it.
 */
public final class DrawerAppsAdapter extends RecyclerView.Adapter<DrawerAppsAdapter.Holder> {
    public final AppRegistry page;
    /**
     * The same list object as AppRegistry.installedApps, so a refill shows only after refresh is
     * called.
     */
    public final ArrayList apps;
    public int selectedPosition = -1;

    public DrawerAppsAdapter(AppRegistry page, ArrayList apps) {
        this.page = page;
        this.apps = apps;
    }

    public final void refresh() {
        // Rebinds every cell, since the adapter keeps no record of which positions changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppEntry app = (AppEntry) apps.get(position);
        Context context = holder.itemView.getContext();
        holder.label.setText(app.label);
        holder.label.setTypeface(ThemeUtils.getTypeface(context));
        // Every bind sets the colour, so a recycled cell never keeps an earlier highlight.
        holder.label.setTextColor(position == selectedPosition ? ThemeUtils.getColor1(context) : ThemeUtils.getTextColor(context));
        if (app.icon != null) {
            holder.icon.setImageDrawable(app.icon);
        } else {
            ThemeUtils.loadAppIcon(context, app.packageName, app.className, ThemeUtils.getIconPack(context), holder.icon, app.userHandle);
        }
        // app is captured at each bind, so a recycled cell acts on the entry it shows now.
        holder.itemView.setOnClickListener(v -> page.launch(app, v));
        holder.itemView.setOnLongClickListener(v -> {
            page.showOptions(app, v);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.drawer_app_icon);
            label = itemView.findViewById(R.id.drawer_app_label);
        }
    }
}
