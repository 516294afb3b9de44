package zennotec.launcher.orbitui.ui;

import zennotec.launcher.orbitui.R;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import app.launcher.home.AppGridAdapter;
import app.launcher.home.PickerClickListener;
import app.launcher.home.ShortcutItem;
import app.launcher.home.WidgetInfo;
import app.launcher.home.WidgetHolder;
import app.launcher.home.WidgetMoveClickListener;
import home.WidgetPageFragment;
import home.WidgetPickListener;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.customs.IconApplyClickListener;
import zennotec.launcher.orbitui.ui.customs.IconCache;
import zennotec.launcher.orbitui.ui.customs.IconEntry;
import zennotec.launcher.orbitui.ui.customs.IconViewHolder;

/**
 * Grid and list adapter of the DIY and widget screens, by mode:
 * 1 the DIY icon grid (CustomsFragment): the apps; a tap opens EditIconActivity for the app;
 * 2 EditIconActivity and 3 ShowAllIcons: the loaded pack's icons (IconEntry.sortOrder is the
 * icon's place in IconCache.drawableNames); a tap applies it (IconApplyClickListener 0 or 1);
 * 4 the widget page (host and data are the WidgetPageFragment): one row per stored widget
 * "TAG_WIDGET//id//size", with remove, move and resize buttons shown in edit mode;
 * 5 the widget picker: one block per app (ShortcutItem) listing its widgets (AppGridAdapter);
 * a tap picks one.
 */
public final class CustomsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int MODE_WIDGET_PAGE = 4;
    public static final int MODE_WIDGET_PICKER = 5;

    public final Object host;
    public final Object context;
    public final Object activity;
    public final Object data;
    public final ArrayList items;
    public final int mode;
    public final WidgetPickListener pickListener;

    public CustomsAdapter(Object host, Object context, ArrayList items, int mode) {
        this.host = host;
        this.context = context;
        this.activity = host instanceof Fragment ? ((Fragment) host).getActivity() : host;
        this.data = host;
        this.items = items;
        this.mode = mode;
        this.pickListener = null;
    }

    public CustomsAdapter(Context context, ArrayList items, WidgetPickListener pickListener) {
        this.host = pickListener.fragment;
        this.context = context;
        this.activity = pickListener.fragment.getActivity();
        this.data = pickListener.fragment;
        this.items = items;
        this.mode = MODE_WIDGET_PICKER;
        this.pickListener = pickListener;
    }

    private Context context() {
        return (Context) context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Redraws every row, e.g. after the widget page's edit mode changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mode == MODE_WIDGET_PAGE) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_widget_row, parent, false);
            WidgetHolder holder = new WidgetHolder(row);
            holder.root = row.findViewById(R.id.widget_row_root);
            holder.header = row.findViewById(R.id.widget_row_header);
            holder.container = row.findViewById(R.id.widget_row_container);
            holder.settingsIcon = row.findViewById(R.id.widget_row_resize);
            holder.removeIcon = row.findViewById(R.id.widget_row_remove);
            holder.moveIcon = row.findViewById(R.id.widget_row_up);
            holder.previewIcon = row.findViewById(R.id.widget_row_icon);
            return holder;
        }
        if (mode == MODE_WIDGET_PICKER) {
            LinearLayout block = new LinearLayout(parent.getContext());
            block.setOrientation(LinearLayout.VERTICAL);
            block.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            return new RecyclerView.ViewHolder(block) { };
        }
        int size = parent.getContext().getResources().getDisplayMetrics().widthPixels / 7;
        ShapeableImageView image = new ShapeableImageView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        IconViewHolder holder = new IconViewHolder(image);
        holder.imageView = image;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (mode) {
            case 1: {
                AppEntry app = (AppEntry) items.get(position);
                ShapeableImageView image = (ShapeableImageView) ((IconViewHolder) viewHolder).imageView;
                ThemeUtils.loadAppIcon(context(), app.packageName, app.className, ThemeUtils.getIconPack(context()), image, app.userHandle);
                ThemeUtils.applyDefaultShape(context(), image);
                image.setOnClickListener(v -> {
                    EditIconActivity.selectedPackage = app.packageName;
                    context().startActivity(new Intent(context(), EditIconActivity.class));
                });
                return;
            }
            case MODE_WIDGET_PAGE:
                bindWidget((WidgetHolder) viewHolder, position);
                return;
            case MODE_WIDGET_PICKER:
                bindProviders((LinearLayout) viewHolder.itemView, (ShortcutItem) items.get(position));
                return;
            default: {
                IconEntry entry = (IconEntry) items.get(position);
                ImageView image = ((IconViewHolder) viewHolder).imageView;
                image.setImageDrawable(null);
                if (entry.sortOrder != null && entry.sortOrder < IconCache.drawableNames.size()) {
                    try {
                        Resources res = context().getPackageManager().getResourcesForApplication(IconCache.loadedPack);
                        int id = res.getIdentifier(IconCache.drawableNames.get(entry.sortOrder), "drawable", IconCache.loadedPack);
                        if (id != 0) {
                            image.setImageDrawable(res.getDrawable(id, null));
                        }
                    } catch (Exception e) {
                        image.setImageDrawable(null);
                    }
                }
                image.setOnClickListener(new IconApplyClickListener(this, position, mode == 2 ? 0 : 1));
                return;
            }
        }
    }

    private void bindWidget(WidgetHolder holder, int position) {
        WidgetPageFragment page = (WidgetPageFragment) host;
        String[] parts = ((String) items.get(position)).split("//");
        int widgetId = parts.length > 1 ? Integer.parseInt(parts[1]) : -1;
        String size = parts.length > 2 ? parts[2] : "medium";
        // Height as a share of the screen: medium 19%, large 24%, extra large 38%, else 13%.
        int percent = size.equalsIgnoreCase("medium") ? 19 : size.equalsIgnoreCase("large") ? 24 : size.equalsIgnoreCase("extra large") ? 38 : 13;
        int height = context().getResources().getDisplayMetrics().heightPixels * percent / 100;
        holder.container.removeAllViews();
        holder.container.setTranslationX(0f);
        holder.container.setAlpha(1f);
        AppWidgetProviderInfo info = MyApplication.appWidgetManager != null ? MyApplication.appWidgetManager.getAppWidgetInfo(widgetId) : null;
        if (info != null && page.appWidgetHost != null) {
            AppWidgetHostView view = page.appWidgetHost.createView(context().getApplicationContext(), widgetId, info);
            view.setAppWidget(widgetId, info);
            holder.container.addView(view, new ViewGroup.LayoutParams(-1, height));
        } else {
            TextView missing = new TextView(context());
            missing.setText(R.string.home_widget_missing);
            missing.setGravity(Gravity.CENTER);
            missing.setTextColor(ThemeUtils.getTextColor(context()));
            holder.container.addView(missing, new ViewGroup.LayoutParams(-1, height));
        }
        holder.previewIcon.setImageDrawable(info != null ? info.loadIcon(context(), 0) : null);
        holder.header.setVisibility(WidgetPageFragment.editMode ? View.VISIBLE : View.GONE);
        holder.removeIcon.setOnClickListener(new WidgetMoveClickListener(this, holder, 0));
        holder.moveIcon.setOnClickListener(new WidgetMoveClickListener(this, holder, 1));
        holder.itemView.findViewById(R.id.widget_row_down).setOnClickListener(new WidgetMoveClickListener(this, holder, 2));
        holder.settingsIcon.setOnClickListener(new PickerClickListener(widgetId, 2, this, holder));
    }

    private void bindProviders(LinearLayout block, ShortcutItem app) {
        Context context = context();
        int padding = context.getResources().getDisplayMetrics().widthPixels / 30;
        block.removeAllViews();
        TextView title = new TextView(context);
        title.setText(app.label);
        title.setTextColor(Color.WHITE);
        title.setTypeface(ThemeUtils.getTypeface(context), android.graphics.Typeface.BOLD);
        title.setPadding(padding, padding, padding, padding / 2);
        block.addView(title);
        // The app's widgets, each with its preview; a tap picks it (AppGridAdapter → pickListener).
        RecyclerView widgets = new RecyclerView(context);
        widgets.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(context));
        widgets.setAdapter(new AppGridAdapter(context, app.shortcuts, pickListener));
        block.addView(widgets, new LinearLayout.LayoutParams(-1, -2));
    }
}
