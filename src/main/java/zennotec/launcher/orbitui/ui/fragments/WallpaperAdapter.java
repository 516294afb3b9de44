/*
 * Binds the fragment's Wallpaper list into grid rows with ad rows mixed in, and on a tap starts
 * one WallpaperDownloadTask. Position mapping matches the parallax grid through AdRows, and both
 * view types use WallpaperViewHolder, whose boolean selects the ad layout. The fragment's
 * singleTap flag is shared with the task: the adapter clears it when a download starts, and the
 * task sets it again when it ends or is cancelled.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.Wallpaper;
import zennotec.launcher.orbitui.R;

/**
 * Grid of the static wallpapers. Once the fragment's native ad has loaded, an ad row is placed
 * before each item index in adPositions (ascending). A tap on a wallpaper downloads and applies
 * it; a paid wallpaper needs the prime app.
 */
public final class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_WALL = 0;
    public static final int VIEW_TYPE_AD = 1;

    public final StaticWallpaperFragment fragment;
    public final List<Wallpaper> items;
    public final List<Integer> adPositions;

    public WallpaperAdapter(StaticWallpaperFragment fragment, List<Wallpaper> items, List<Integer> adPositions) {
        this.fragment = fragment;
        this.items = items;
        this.adPositions = adPositions;
    }

    @Override
    public int getItemViewType(int position) {
        if (!fragment.nativeAdLoaded()) return VIEW_TYPE_WALL;
        return AdRows.isAd(adPositions, items.size(), position) ? VIEW_TYPE_AD : VIEW_TYPE_WALL;
    }

    @Override
    public int getItemCount() {
        if (!fragment.nativeAdLoaded()) return items.size();
        // The row count grows only by ads at indexes below the item count.
        return items.size() + AdRows.count(adPositions, items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_AD) {
            // The ad layout gets a holder flagged true; binding still checks its container for
            // null before using it.
            return new WallpaperViewHolder(inflater.inflate(R.layout.item_wallpaper_ad, parent, false), true);
        }
        return new WallpaperViewHolder(inflater.inflate(R.layout.item_wallpaper, parent, false), false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WallpaperViewHolder h = (WallpaperViewHolder) holder;
        // The type comes from the position, as in getItemViewType, not from the holder's class.
        if (getItemViewType(position) == VIEW_TYPE_AD) {
            View adView = fragment.nativeAdView();
            if (adView == null || h.container == null) return;
            // The one ad view moves into whichever ad row binds.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            h.container.removeAllViews();
            h.container.addView(adView);
            return;
        }
        // E.g. with [2, 5], position 3 maps to item 2.
        int index = fragment.nativeAdLoaded() ? position - AdRows.before(adPositions, items.size(), position) : position;
        Wallpaper wallpaper = items.get(index);
        // Thumbnails are relative paths joined to WEBSITE_URL.
        Glide.with(fragment).load(ThemeUtils.WEBSITE_URL + wallpaper.thumbPath).placeholder(R.drawable.wallpaper_placeholder).into(h.image);
        h.image.setCornerRadius(20.0f);
        // Any tier other than "free", in any letter case, locks the wallpaper unless the prime app
        // is present; a null tier also counts as locked.
        boolean locked = !"free".equalsIgnoreCase(wallpaper.tier) && !ThemeUtils.isPrimeApp(fragment.context);
        h.badge.setVisibility(locked ? View.VISIBLE : View.GONE);
        // The title view may be null; then the category is not shown.
        if (h.title != null) {
            h.title.setText(wallpaper.category);
            h.title.setTypeface(fragment.typeface);
        }
        h.subtitle.setText(String.valueOf(wallpaper.downloads));
        // locked is computed at bind time and captured, so a change in prime status applies only
        // after the row rebinds.
        h.image.setOnClickListener(v -> onWallpaperClicked(v, wallpaper, locked));
    }

    private void onWallpaperClicked(View v, Wallpaper wallpaper, boolean locked) {
        // The press animation runs for locked taps too.
        fragment.pressAnimation(v);
        if (locked) {
            ThemeUtils.showPrimeOfferDialog(fragment.context);
            return;
        }
        // One download at a time: further taps wait until the running one has finished.
        if (!fragment.singleTap) {
            android.widget.Toast.makeText(fragment.context, fragment.getString(zennotec.launcher.orbitui.R.string.wait_mess), android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        // Cleared before the task starts, so the next tap already finds the gate closed; the
        // task's onPostExecute or onCancelled sets it back.
        fragment.singleTap = false;
        // The running task is kept on the fragment.
        fragment.downloadBitmap = new WallpaperDownloadTask(fragment, wallpaper);
        fragment.downloadBitmap.start();
    }
}
