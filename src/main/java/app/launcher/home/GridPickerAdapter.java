package app.launcher.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import launch.AppLauncher;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

/**
 * Icon-and-label cells. Built on the icon picker it lists IconEntry items and a tap returns the
 * icon's drawable name as "icon_name"; built on the search page (mode 2) it lists the found apps
 * and a tap opens the app.
 */
public final class GridPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final IconPickerActivity picker;
    public final SearchFragment search;
    public final int mode;
    public ArrayList items;

    public GridPickerAdapter(IconPickerActivity picker) {
        this.context = picker;
        this.picker = picker;
        this.search = null;
        this.mode = 0;
        this.items = new ArrayList();
    }

    public GridPickerAdapter(SearchFragment search, ArrayList items, int mode) {
        this.context = search.context;
        this.picker = null;
        this.search = search;
        this.mode = mode;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(picker != null ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        cell.setGravity(picker != null ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL);
        cell.setPadding(width / 60, width / 60, width / 60, width / 60);
        cell.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        ShapeableImageView icon = new ShapeableImageView(context);
        cell.addView(icon, new LinearLayout.LayoutParams(width / 10, width / 10));
        TextView label = new TextView(context);
        label.setTextColor(ThemeUtils.getTextColor(context));
        label.setTypeface(ThemeUtils.getTypeface(context));
        label.setMaxLines(1);
        label.setPadding(width / 50, 0, width / 50, 0);
        cell.addView(label, new LinearLayout.LayoutParams(-2, -2));
        return new RecyclerView.ViewHolder(cell) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout cell = (LinearLayout) holder.itemView;
        ShapeableImageView icon = (ShapeableImageView) cell.getChildAt(0);
        TextView label = (TextView) cell.getChildAt(1);
        if (picker != null) {
            IconEntry entry = (IconEntry) items.get(position);
            int res = context.getResources().getIdentifier(entry.value, "drawable", context.getPackageName());
            icon.setImageResource(res);
            label.setText(entry.name);
            cell.setOnClickListener(v -> {
                Intent data = new Intent();
                data.putExtra("icon_name", entry.value);
                picker.setResult(Activity.RESULT_OK, data);
                picker.finish();
            });
        } else {
            AppEntry app = (AppEntry) items.get(position);
            ThemeUtils.loadAppIcon(context, app.packageName, app.className, ThemeUtils.getIconPack(context), icon, app.userHandle);
            ThemeUtils.applyDefaultShape(context, icon);
            label.setText(app.label);
            cell.setOnClickListener(v -> {
                ThemeUtils.hideKeyboard(search.getActivity());
                AppLauncher.launchApp(context, app.packageName, app.className, app.userHandle, v);
            });
        }
    }
}
