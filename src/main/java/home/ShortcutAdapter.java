/*
 * Binds a raw list of ShortcutItem objects to tiles built entirely in code, each with an icon
 * above a one-line label. Each bind posts a RunnableTask on the icon so the task runs after the
 * icon has been laid out.
 */
package home;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import app.dispatch.RunnableTask;
import app.launcher.home.ShortcutItem;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * Shortcut tiles (ShortcutItem: icon and label); each icon takes the launcher's icon shape once laid
 * out (RunnableTask 25).
 */
public final class ShortcutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Raw list whose elements must be ShortcutItem, because onBindViewHolder casts each one.
     */
    public final ArrayList items;

    public ShortcutAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The icon side is an eighth of the screen width; a 1080 px wide screen gives 135 px
        // square icons.
        int size = context.getResources().getDisplayMetrics().widthPixels / 8;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        // The holder's fields are filled in right after construction, so the holder is only usable
        // once this method returns.
        ShortcutHolder holder = new ShortcutHolder(cell);
        holder.icon = new ShapeableImageView(context);
        cell.addView(holder.icon, new LinearLayout.LayoutParams(size, size));
        holder.label = new TextView(context);
        // Text colour and typeface come from the theme when the tile is created, not when it is
        // bound, so a reused tile keeps the values it was created with.
        holder.label.setTextColor(ThemeUtils.getTextColor(context));
        holder.label.setTypeface(ThemeUtils.getTypeface(context));
        holder.label.setMaxLines(1);
        cell.addView(holder.label);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShortcutHolder holder = (ShortcutHolder) viewHolder;
        ShortcutItem item = (ShortcutItem) items.get(position);
        holder.icon.setImageDrawable(item.icon);
        holder.label.setText(item.label);
        // post delays the task until after the next layout pass, when the icon has its measured
        // size.
        holder.icon.post(new RunnableTask(this, 25, holder));
    }
}
