/*
 * Picks its behaviour from which field is set: onBindViewHolder tests picker, then fonts, then
 * activity, and treats anything else as search results, so one instance serves one screen. The
 * constructors fix picker, search and fonts, and activity is the only one assigned later. items
 * must hold the type its branch casts to. onCreateViewHolder builds a bare cell of an icon and a
 * label, which every branch fills, hiding the icon or reshaping the label as it needs.
 */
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

import newsapi.NewsArticle;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.FontInfo;
import zennotec.launcher.orbitui.ui.homefrags.FontsActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

/**
 * Icon-and-label cells, by the screen it is built on:
 * the icon picker lists IconEntry items and a tap returns the icon's drawable name as "icon_name";
 * the search page (mode 2) lists the found apps, a tap opens the app and a long press its options;
 * FontsActivity lists FontInfo samples in their typeface and a tap makes that font the launcher's;
 * NewsActivity (no-argument form, activity and items set after) lists NewsArticle rows and a tap
 * opens the article.
 */
public final class GridPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final IconPickerActivity picker;
    public final SearchFragment search;
    public final FontsActivity fonts;
    public final int mode;
    public ArrayList items;
    /** The news screen, set by NewsActivity after construction. */
    public Object activity;

    public GridPickerAdapter(IconPickerActivity picker) {
        this.context = picker;
        this.picker = picker;
        this.search = null;
        this.fonts = null;
        this.mode = 0;
        this.items = new ArrayList();
    }

    /**
     * Leaves context null; the news branch uses activity instead, which must be set before the
     * first bind or rows fall through to the search branch.
     */
    public GridPickerAdapter() {
        this.context = null;
        this.picker = null;
        this.search = null;
        this.fonts = null;
        this.mode = 0;
        this.items = new ArrayList();
    }

    public GridPickerAdapter(FontsActivity fonts, ArrayList items, int mode) {
        this.context = fonts;
        this.picker = null;
        this.search = null;
        this.fonts = fonts;
        this.mode = mode;
        this.items = items;
    }

    /**
     * context is taken from the fragment here, so search.context must already be set.
     */
    public GridPickerAdapter(SearchFragment search, ArrayList items, int mode) {
        this.context = search.context;
        this.picker = null;
        this.search = search;
        this.fonts = null;
        this.mode = mode;
        this.items = items;
    }

    /** The items were replaced (NewsCallback). */
    public void notifyChanged() {
        notifyDataSetChanged();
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
        // Icon picker cells stack the icon above the label; every other screen places them side by
        // side.
        cell.setOrientation(picker != null ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        cell.setGravity(picker != null ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL);
        // Sizes scale with the display: at 1080 px wide the padding is 18 px, the icon 108 px
        // square and the label's side padding 21 px.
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
        // Relies on the child order from onCreateViewHolder: icon at 0, label at 1.
        ShapeableImageView icon = (ShapeableImageView) cell.getChildAt(0);
        TextView label = (TextView) cell.getChildAt(1);
        if (picker != null) {
            IconEntry entry = (IconEntry) items.get(position);
            // The entry's value is looked up as a drawable name in this app's own package;
            // getIdentifier gives 0 when no such drawable exists.
            int res = context.getResources().getIdentifier(entry.value, "drawable", context.getPackageName());
            icon.setImageResource(res);
            label.setText(entry.name);
            // The result carries the drawable name rather than the resource id, and the picker
            // closes at once.
            cell.setOnClickListener(v -> {
                Intent data = new Intent();
                data.putExtra("icon_name", entry.value);
                picker.setResult(Activity.RESULT_OK, data);
                picker.finish();
            });
        } else if (fonts != null) {
            FontInfo font = (FontInfo) items.get(position);
            // Font and news rows are text only. Each instance takes a single branch, so a recycled
            // cell never mixes hidden and shown icons.
            icon.setVisibility(android.view.View.GONE);
            label.setText(font.fontName);
            label.setTypeface(font.typeface);
            label.setTextSize(18f);
            cell.setOnClickListener(v -> {
                // Saving the path and clearing typefaceCache both come before TaskRunnable runs,
                // so whatever the task does sees the new preference and an empty cache.
                MainActivity.getSharedPreferences(fonts).edit().putString(ThemeUtils.FONT_PREF_KEY, font.fontPath).apply();
                ThemeUtils.typefaceCache.clear();
                new TaskRunnable(1, fonts).run();
            });
        } else if (activity != null) {
            Context context = (Context) activity;
            NewsArticle article = (NewsArticle) items.get(position);
            icon.setVisibility(android.view.View.GONE);
            label.setMaxLines(4);
            // Title and source go on separate lines, with no second line when the source is null;
            // up to four lines show.
            label.setText(article.title + (article.source != null ? "\n" + article.source : ""));
            cell.setOnClickListener(v -> {
                // Articles without a URL ignore taps.
                if (article.url != null) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(article.url)));
                }
            });
        } else {
            AppEntry app = (AppEntry) items.get(position);
            ThemeUtils.loadAppIcon(context, app.packageName, app.className, ThemeUtils.getIconPack(context), icon, app.userHandle);
            ThemeUtils.applyDefaultShape(context, icon);
            label.setText(app.label);
            cell.setOnClickListener(v -> {
                // The keyboard is hidden through the fragment's host activity before the app is
                // launched.
                ThemeUtils.hideKeyboard(search.getActivity());
                AppRegistry.launch(context, app, v);
            });
            // A long press: the result, tagged with its app, anchors the page's options panel.
            cell.setOnLongClickListener(v -> {
                // The tag and the static anchor are set first, so they are in place when the
                // posted refresher later runs.
                v.setTag(app);
                SearchFragment.optionsAnchor = v;
                SearchFragment.uiHandler.post(SearchFragment.resultsRefresher);
                // Returning true consumes the long press, so the cell's click listener does not
                // also fire.
                return true;
            });
        }
    }
}
