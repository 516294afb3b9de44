/*
 * RecyclerView adapter that shows a list of WidgetInfo entries in stock_item_shortcut rows.
 * onCreateViewHolder inflates a row and fills the AppViewHolder's three view fields.
 * onBindViewHolder then copies an entry's label, package name and icon into those views and sets a
 * click listener for that entry.
 */
package app.launcher.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.DelayedClickListener;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

public final class AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * The raw list is held by reference, not copied. Every element must be a WidgetInfo, or
     * binding fails on the cast.
     */
    public final ArrayList items;
    public final ItemCallback callback;

    public AppGridAdapter(Context context, ArrayList items, ItemCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) baseViewHolder;
        WidgetInfo appInfo = (WidgetInfo) this.items.get(position);
        appViewHolder.titleView.setText(appInfo.label);
        appViewHolder.titleView.setTypeface(ThemeUtils.getTypeface(this.context));
        appViewHolder.subtitleView.setText(appInfo.packageName);
        // Falls back to previewIcon when icon is null, so a row with neither gets a null drawable.
        Drawable iconDrawable = appInfo.icon != null ? appInfo.icon : appInfo.previewIcon;
        appViewHolder.icon.setImageDrawable(iconDrawable);
        // A new DelayedClickListener is set on each bind, so a recycled row acts on the entry it
        // now shows and not on the one it showed before.
        appViewHolder.itemView.setOnClickListener(new DelayedClickListener(this, 16, appInfo));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to its parent itself.
        View viewInflate = LayoutInflater.from(this.context).inflate(R.layout.stock_item_shortcut, viewGroup, false);
        AppViewHolder appViewHolder = new AppViewHolder(viewInflate);
        appViewHolder.icon = viewInflate.findViewById(R.id.shortcut_icon);
        appViewHolder.titleView = viewInflate.findViewById(R.id.shortcut_title);
        appViewHolder.subtitleView = viewInflate.findViewById(R.id.text_para);
        return appViewHolder;
    }
}
