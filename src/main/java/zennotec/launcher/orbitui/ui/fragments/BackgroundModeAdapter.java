/*
 * Shows background modes as rows, each with an icon, a string label and a check mark, and shows
 * the check only on the selected row. onCreateViewHolder builds each row. onBindViewHolder fills
 * it and attaches a type-0 SelectionClickListener that holds the row position and this adapter;
 * that listener reaches the owning fragment through owner. setSelectedPosition moves the check by
 * refreshing only the old row and the new row.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import zennotec.launcher.orbitui.R;

public final class BackgroundModeAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final int[] colors;
    public final int itemHeight;
    public final IndexedValue owner;

    public final int[] labels;
    /**
     * -1 matches no position, so no row shows a check until a selection is set.
     */
    public int selectedPosition = -1;
    public final Typeface typeface;

    public BackgroundModeAdapter(Context context, int[] colors, int[] labels, int itemHeight, Typeface typeface, IndexedValue owner) {
        this.context = context;
        this.colors = colors;
        this.labels = labels;
        this.itemHeight = itemHeight;
        this.typeface = typeface;
        this.owner = owner;
    }

    @Override
    public final int getItemCount() {
        // The shorter array sets the row count, so every bound index is valid in both arrays, and
        // a longer array's extra entries never appear.
        return Math.min(this.colors.length, this.labels.length);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;
        themeViewHolder.icon.setImageResource(this.colors[i]);
        themeViewHolder.title.setText(this.context.getString(this.labels[i]));
        themeViewHolder.title.setTypeface(this.typeface);
        ViewGroup.LayoutParams layoutParams = themeViewHolder.icon.getLayoutParams();
        layoutParams.height = this.itemHeight;
        themeViewHolder.icon.setLayoutParams(layoutParams);
        // 0 is View.VISIBLE and 8 is View.GONE.
        themeViewHolder.check.setVisibility(this.selectedPosition == i ? 0 : 8);
        // A new listener is made on each bind so it holds the row's current position.
        themeViewHolder.itemView.setOnClickListener(new SelectionClickListener(i, 0, this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_background_mode, viewGroup, false);
        ThemeViewHolder themeViewHolder = new ThemeViewHolder(inflate);
        themeViewHolder.icon = (ImageView) inflate.findViewById(R.id.bg_mode_icon);
        themeViewHolder.title = (TextView) inflate.findViewById(R.id.bg_mode_title);
        themeViewHolder.check = (ImageView) inflate.findViewById(R.id.bg_mode_check);
        return themeViewHolder;
    }

    public final void setSelectedPosition(int i) {
        int previous = this.selectedPosition;
        this.selectedPosition = i;
        // The old row is refreshed only if it was in range, so the initial -1 refreshes nothing.
        if (previous >= 0 && previous < getItemCount()) notifyItemChanged(previous);
        // An out-of-range value such as -1 clears the old check and refreshes no new row.
        if (i < 0 || i >= getItemCount()) return;
        notifyItemChanged(i);
    }
}
