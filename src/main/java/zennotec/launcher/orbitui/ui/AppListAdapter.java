package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;
import zennotec.launcher.orbitui.R;

/**
 * Adapter listing AppEntry2 rows. A selected row shows the accent-tinted icon and an
 * accent-coloured title.
 */
public final class AppListAdapter extends RecyclerView.Adapter {
    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * A new click listener is bound on every bind, so it refers to the entry at this position and
     * not to an entry a reused holder showed before.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        AppEntry2 appEntry2 = (AppEntry2) this.items.get(i);
        appViewHolder.titleView.setText(appEntry2.label);
        Typeface typeface = ThemeUtils.getTypeface(this.page);
        TextView textView = appViewHolder.titleView;
        textView.setTypeface(typeface);
        // Visibility 0 is VISIBLE and 8 is GONE, and -1 is opaque white. Both branches set icon
        // and colour, because holders are reused.
        if (appEntry2.selected) {
            appViewHolder.iconView.setVisibility(0);
            textView.setTextColor(ThemeUtils.getAccentColor(this.page));
        } else {
            appViewHolder.iconView.setVisibility(8);
            textView.setTextColor(-1);
        }
        appViewHolder.itemView.setOnClickListener(new DelayedClickListener(this, 1, appEntry2));
    }

    public final ArrayList items;
    public final Dialog dialog;
    public final int screenWidth;
    public final SettingsPage page;

    public AppListAdapter(SettingsPage settingsPage, ArrayList list, Dialog dialog) {
        this.page = settingsPage;
        this.items = list;
        this.dialog = dialog;
        // Width is read once here. Row padding and icon size are percentages of it.
        this.screenWidth = settingsPage.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = settingsPage.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        SettingsPage settingsPage = this.page;
        RelativeLayout relativeLayout = new RelativeLayout(settingsPage);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

        int width = this.screenWidth;

        // Padding is 4% of screen width, for example 1080 * 4 / 100 = 43 px with integer division.
        int padding = width * 4 / 100;
        relativeLayout.setPadding(padding, padding, padding, padding);

        TextView textView = new TextView(settingsPage);
        // Ids are generated so the divider can be placed below the title.
        textView.setId(View.generateViewId());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // RelativeLayout rule 15 is CENTER_VERTICAL. Below, 21 is ALIGN_PARENT_END, 3 is BELOW and
        // 12 is ALIGN_PARENT_BOTTOM.
        layoutParams.addRule(15);
        textView.setLayoutParams(layoutParams);

        textView.setTextSize(18.0f);
        textView.setTextColor(-1);
        relativeLayout.addView(textView);

        ImageView imageView = new ImageView(settingsPage);
        imageView.setId(View.generateViewId());

        // Icon is 6% of width, for example 1080 * 6 / 100 = 64 px.
        int iconSize = (width * 6) / 100;
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(iconSize, iconSize);
        layoutParams2.addRule(21);
        layoutParams2.addRule(15);
        imageView.setLayoutParams(layoutParams2);

        imageView.setImageResource(R.drawable.ic_check_selected);

        imageView.setColorFilter(ThemeUtils.getAccentColor(settingsPage));
        // Hidden until g binds a selected entry.
        imageView.setVisibility(8);
        relativeLayout.addView(imageView);

        View view = new View(settingsPage);
        // A 1 px divider sits below the title, spaced by the same padding, in white at alpha 0x22.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, 1);
        layoutParams3.addRule(3, textView.getId());
        layoutParams3.setMargins(0, padding, 0, 0);
        layoutParams3.addRule(12);
        view.setLayoutParams(layoutParams3);

        view.setBackgroundColor(Color.parseColor("#22ffffff"));
        relativeLayout.addView(view);

        AppViewHolder appViewHolder = new AppViewHolder(relativeLayout);
        appViewHolder.titleView = textView;
        appViewHolder.iconView = imageView;
        return appViewHolder;
    }
}
