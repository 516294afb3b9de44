/*
 * Turns the fragment's WallpaperItem list into grid rows. On every call it asks the fragment
 * whether the native ad has loaded, and it shows the one ad view the fragment keeps. Row count,
 * view type and item index all come from AdRows with the same adPositions, so they stay
 * consistent; before the ad loads, positions equal item indexes. Binding reads lock state,
 * typeface and the preview action from the fragment.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

/**
 * Grid of the parallax wallpapers. Once the fragment's native ad has loaded, an ad row is placed
 * before each item index in adPositions (ascending). Locked items show the lock badge; a tap
 * opens the preview, where they can be unlocked.
 */
public final class ParallaxWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_WALL = 0;
    public static final int VIEW_TYPE_AD = 1;

    public final ParallaxWallpaperFragment fragment;
    public final List<WallpaperItem> items;
    public final List<Integer> adPositions;

    public ParallaxWallpaperAdapter(ParallaxWallpaperFragment fragment, List<WallpaperItem> items, List<Integer> adPositions) {
        this.fragment = fragment;
        this.items = items;
        this.adPositions = adPositions;
    }

    @Override
    public int getItemViewType(int position) {
        // Until the ad loads every row is a wallpaper, so a layout pass before then sees no ad
        // slots.
        if (!fragment.nativeAdLoaded()) return VIEW_TYPE_WALL;
        return AdRows.isAd(adPositions, items.size(), position) ? VIEW_TYPE_AD : VIEW_TYPE_WALL;
    }

    @Override
    public int getItemCount() {
        if (!fragment.nativeAdLoaded()) return items.size();
        // E.g. 10 items with adPositions [2, 5, 20] give 12 rows; 20 lies past the last item and
        // adds nothing.
        return items.size() + AdRows.count(adPositions, items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            // The ad row is a bare full-width FrameLayout; its content arrives at bind time.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new EmptyViewHolder(frame);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parallax_wallpaper, parent, false);
        PreviewViewHolder holder = new PreviewViewHolder(view);
        holder.image = view.findViewById(R.id.parallax_thumb);
        holder.title = view.findViewById(R.id.parallax_title);
        holder.subtitle = view.findViewById(R.id.parallax_downloads);
        holder.caption = view.findViewById(R.id.parallax_category);
        holder.badge = view.findViewById(R.id.parallax_lock);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            View adView = fragment.nativeAdView();
            ViewGroup container = (ViewGroup) holder.itemView;
            // Without an ad view the container keeps whatever it held before.
            if (adView == null) return;
            // A view may have only one parent, and addView throws IllegalStateException otherwise,
            // so the ad view is detached from the row that last showed it.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.removeAllViews();
            container.addView(adView);
            return;
        }
        PreviewViewHolder h = (PreviewViewHolder) holder;
        // Subtracts the ad rows above, e.g. position 7 with [2, 5] maps to item 5.
        int index = fragment.nativeAdLoaded() ? position - AdRows.before(adPositions, items.size(), position) : position;
        WallpaperItem item = items.get(index);
        // A missing or empty thumbnail URL falls back to the full image.
        String thumb = item.thumbUrl != null && !item.thumbUrl.isEmpty() ? item.thumbUrl : item.originalUrl;
        Glide.with(fragment).load(thumb).placeholder(R.drawable.wallpaper_placeholder).into(h.image);
        h.title.setText(item.title);
        h.title.setTypeface(fragment.labelTypeface());
        h.caption.setText(item.category);
        h.caption.setTypeface(fragment.labelTypeface());
        h.subtitle.setText(String.valueOf(item.downloads));
        // The lock badge shows whenever the fragment reports the item as not unlocked.
        h.badge.setVisibility(fragment.unlocked(item) ? View.GONE : View.VISIBLE);
        // The listener captures this item, so a recycled holder gets a new listener for its new
        // item on every bind.
        h.itemView.setOnClickListener(v -> fragment.openPreview(item));
    }
}
