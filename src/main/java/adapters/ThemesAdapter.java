/*
 * Binds a list of OrbitServerTheme items into cards with a thumbnail, name, price label and check
 * mark. Glide loads each thumbnail through resolve, which also builds the URLs passed to the
 * preview screen. A click marks host as needing a refresh and then takes one of two paths. A
 * built-in theme is applied in place and every check mark is cleared. A server theme's id, name,
 * price, category and resolved thumbnail and zip URLs go to PremiumThemePreviewActivity as extras.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.OrbitServerTheme;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;

/**
 * Grid of the themes screen. A tap on a built-in theme applies the default look at once; a tap on
 * a server theme opens its preview. The active theme carries a check mark, a paid one its price.
 */
public final class ThemesAdapter extends RecyclerView.Adapter<ThemesAdapter.ThemeHolder> {
    public final Context context;
    /**
     * Read on every bind and count, so whoever swaps or edits this list must notify the adapter
     * afterwards.
     */
    public List<OrbitServerTheme> items;
    public final String baseUrl;
    public final PremiumThemesActivity host;
    /**
     * Starts null, so no card shows a check until this is set; a click on a built-in theme resets
     * it to null.
     */
    public String activeThemeId;

    public ThemesAdapter(Context context, ArrayList<OrbitServerTheme> items, String baseUrl, PremiumThemesActivity host) {
        this.context = context;
        this.items = items;
        this.baseUrl = baseUrl;
        this.host = host;
    }

    /** A built-in theme's thumbnail is a full URI; a server theme's is relative to the site. */
    public String resolve(String path) {
        // A null path passes through as null rather than becoming baseUrl + "null".
        if (path == null) return null;
        // No separator is added: with baseUrl "B/" and path "t/1.png" the result is "B/t/1.png",
        // so one of the two must carry the slash.
        return path.contains("://") ? path : baseUrl + path;
    }

    public static boolean isBuiltIn(OrbitServerTheme theme) {
        // Both built-in ids take the same branch in onThemeClicked, which applies the default
        // theme for either.
        return "default_theme".equals(theme.getId()) || "neural_live_wallpaper".equals(theme.getId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_premium_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        OrbitServerTheme theme = items.get(position);
        holder.name.setText(theme.getName());
        holder.name.setTypeface(ThemeUtils.getTypeface(context));
        // A free theme shows the localized free label and never its price string.
        holder.price.setText(theme.isFree() ? context.getString(R.string.theme_free) : theme.getPrice());
        holder.check.setVisibility(theme.getId().equals(activeThemeId) ? View.VISIBLE : View.GONE);
        // bg_theme_def stays on screen while the thumbnail loads.
        Glide.with(context).load(resolve(theme.getThumbPath())).placeholder(R.drawable.bg_theme_def).into(holder.thumb);
        // The lambda captures this position's theme, so a recycled holder gets a new listener on
        // each bind.
        holder.itemView.setOnClickListener(v -> onThemeClicked(theme));
    }

    public void onThemeClicked(OrbitServerTheme theme) {
        // The interstitial of the themes screen shows when the user comes back (onResume).
        host.needsRefresh = true;
        if (isBuiltIn(theme)) {
            PremiumThemesActivity.applyDefaultTheme(context);
            activeThemeId = null;
            // A full refresh is needed because the check mark may sit on any card, not only the
            // one tapped.
            notifyDataSetChanged();
            Toast.makeText(context, R.string.changes_applied, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, PremiumThemePreviewActivity.class);
        intent.putExtra("theme_id", theme.getId());
        intent.putExtra("theme_name", theme.getName());
        intent.putExtra("theme_price", theme.getPrice());
        intent.putExtra("theme_category", theme.getCategory());
        intent.putExtra("theme_thumb", resolve(theme.getThumbPath()));
        intent.putExtra("theme_zip", resolve(theme.getZipPath()));
        context.startActivity(intent);
    }

    public static final class ThemeHolder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final ImageView check;
        public final TextView name;
        public final TextView price;

        public ThemeHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.theme_thumb);
            check = view.findViewById(R.id.theme_check);
            name = view.findViewById(R.id.theme_name);
            price = view.findViewById(R.id.theme_price);
        }
    }
}
