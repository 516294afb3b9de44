/*
 * Shows a list of LanguageEntry rows for a SettingsPage, building each row in code rather than
 * from a layout file. onCreateViewHolder builds a RelativeLayout holding a title, an end-aligned
 * check icon and a divider. Their sizes come from the screen width read once in the constructor,
 * and the title and icon are handed to a LanguageViewHolder. onBindViewHolder then fills those two
 * views from the entry at the position, using the page's typeface and accent colour, and attaches
 * a click listener that carries the adapter and the entry. The items list is kept by reference, so
 * the adapter shows the caller's list as it changes, once notified.
 */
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
 * Adapter listing LanguageEntry rows. A selected row shows the accent-tinted icon and an
 * accent-coloured title.
 */
public final class LanguageListAdapter extends RecyclerView.Adapter {
    @Override
    public final int getItemCount() {
        // Counts the list passed to the constructor, read live on every call.
        return this.items.size();
    }

    /**
     * A new click listener is bound on every bind, so it refers to the entry at this position and
     * not to an entry a reused holder showed before.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, because onCreateViewHolder only ever creates LanguageViewHolder
        // instances.
        LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;
        // items is a raw ArrayList, so the cast is needed; an element of another type would throw
        // ClassCastException here.
        LanguageEntry languageEntry = (LanguageEntry) this.items.get(position);
        languageViewHolder.titleView.setText(languageEntry.label);
        // The typeface is fetched from the page on each bind, so every row uses the page's current
        // setting.
        Typeface typeface = ThemeUtils.getTypeface(this.page);
        TextView textView = languageViewHolder.titleView;
        textView.setTypeface(typeface);
        // Both branches set icon and colour, because holders are reused.
        if (languageEntry.selected) {
            languageViewHolder.iconView.setVisibility(View.VISIBLE);
            textView.setTextColor(ThemeUtils.getAccentColor(this.page));
        } else {
            languageViewHolder.iconView.setVisibility(View.GONE);
            textView.setTextColor(Color.WHITE);
        }
        // DelayedClickListener is given this adapter, the 1 as it stands, and the entry bound at
        // this position.
        languageViewHolder.itemView.setOnClickListener(new DelayedClickListener(this, 1, languageEntry));
    }

    /**
     * The caller's list, not a copy; positions index straight into it.
     */
    public final ArrayList items;
    public final Dialog dialog;
    public final int screenWidth;
    /**
     * Serves as the Context for every view built here, and as the source of the typeface and
     * accent colour.
     */
    public final SettingsPage page;

    public LanguageListAdapter(SettingsPage settingsPage, ArrayList list, Dialog dialog) {
        this.page = settingsPage;
        this.items = list;
        this.dialog = dialog;
        // Width is read once here. Row padding and icon size are percentages of it.
        this.screenWidth = settingsPage.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        SettingsPage settingsPage = this.page;
        // MATCH_PARENT width lets the end-aligned icon and the full-width divider reach the row's
        // far edge.
        RelativeLayout relativeLayout = new RelativeLayout(settingsPage);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int width = this.screenWidth;

        // Padding is 4% of screen width, for example 1080 * 4 / 100 = 43 px with integer division.
        int padding = width * 4 / 100;
        relativeLayout.setPadding(padding, padding, padding, padding);

        TextView textView = new TextView(settingsPage);
        // Ids are generated so the divider can be placed below the title.
        textView.setId(View.generateViewId());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(layoutParams);

        textView.setTextSize(18.0f);
        textView.setTextColor(Color.WHITE);
        relativeLayout.addView(textView);

        ImageView imageView = new ImageView(settingsPage);
        imageView.setId(View.generateViewId());

        // Icon is 6% of width, for example 1080 * 6 / 100 = 64 px.
        int iconSize = (width * 6) / 100;
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        // ALIGN_PARENT_END puts the icon on the right in left-to-right layouts and on the left in
        // right-to-left ones.
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(iconParams);

        imageView.setImageResource(R.drawable.ic_check_selected);

        // The tint is applied once per created holder, not on bind.
        imageView.setColorFilter(ThemeUtils.getAccentColor(settingsPage));
        // Hidden until onBindViewHolder binds a selected entry.
        imageView.setVisibility(View.GONE);
        relativeLayout.addView(imageView);

        View view = new View(settingsPage);
        // A 1 px divider sits below the title, spaced by the same padding, in white at alpha 0x22.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(RelativeLayout.BELOW, textView.getId());
        dividerParams.setMargins(0, padding, 0, 0);
        // Together with BELOW, this keeps the divider on the row's bottom edge under the title.
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(dividerParams);

        view.setBackgroundColor(Color.parseColor("#22ffffff"));
        relativeLayout.addView(view);

        LanguageViewHolder languageViewHolder = new LanguageViewHolder(relativeLayout);
        // Until these assignments the holder's fields are null, so they must run before the holder
        // is returned.
        languageViewHolder.titleView = textView;
        languageViewHolder.iconView = imageView;
        return languageViewHolder;
    }
}
