/*
 * Shows wallpapers in a grid and, once LiveWallpaperFragment reports its native ad as loaded,
 * inserts that ad view at the positions given by premiumIndices. getItemCount, isPremiumSlot and
 * onBindViewHolder share one mapping from grid positions to item indices, and each index below
 * items.size() adds one ad slot. getItemViewType marks ad slots as 1, and onCreateViewHolder uses
 * that to pick the ad layout. The two loops stop at the first out-of-range index, while
 * getItemCount counts every in-range one; they agree when the list is ascending.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.Wallpaper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import zennotec.launcher.orbitui.R;

public final class WallpaperGridAdapter extends RecyclerView.Adapter {
    public final LiveWallpaperFragment fragment;
    public final List items;
    /**
     * Integer item indices: an ad slot goes before the item at each index. For example, with 10
     * items and [2, 5], the ads sit at grid positions 2 and 6.
     */
    public final List premiumIndices;

    public WallpaperGridAdapter(LiveWallpaperFragment fragment, List list, List list2) {
        super();
        this.fragment = fragment;
        this.items = list;
        this.premiumIndices = list2;
    }

    @Override
    public final int getItemCount() {
        LiveWallpaperFragment fragment = this.fragment;
        if (!LiveWallpaperFragment.isNativeAdLoaded(fragment)) {
            // With no ad loaded, grid positions map one-to-one to items.
            return this.items.size();
        }
        int size = this.items.size();
        List list = this.premiumIndices;
        int count = 0;
        if (LiveWallpaperFragment.isNativeAdLoaded(fragment)) {
            for (int j = 0; j < list.size(); j++) {
                if (((Integer) list.get(j)).intValue() < this.items.size()) {
                    count++;
                }
            }
        }
        // For example, 10 items with [2, 5] gives 12, and with [2, 15] gives 11, because 15 is not
        // below 10.
        return size + count;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        WallpaperViewHolder wallpaperViewHolder = (WallpaperViewHolder) holder;
        if (isPremiumSlot(i)) {
            // Binds nothing if the ad view is missing or the holder has no container, leaving the
            // slot as it is.
            if (LiveWallpaperFragment.getLiveWallpaperNativeAdView(this.fragment) == null || wallpaperViewHolder.container == null) {
                return;
            }
            // A view can have only one parent, so the ad view is detached from any earlier slot
            // before addView, which would otherwise throw IllegalStateException.
            ViewGroup viewGroup = (ViewGroup) LiveWallpaperFragment.getLiveWallpaperNativeAdView(this.fragment).getParent();
            if (viewGroup != null) {
                viewGroup.removeView(LiveWallpaperFragment.getLiveWallpaperNativeAdView(this.fragment));
            }
            ViewGroup viewGroup2 = wallpaperViewHolder.container;
            // Clears whatever the recycled container held before adding the ad view.
            viewGroup2.removeAllViews();
            viewGroup2.addView(LiveWallpaperFragment.getLiveWallpaperNativeAdView(this.fragment));
            return;
        }
        LiveWallpaperFragment fragment = this.fragment;
        // Shift the position past the ad slots placed before it
        if (LiveWallpaperFragment.isNativeAdLoaded(fragment)) {
            // Counts the ad slots before this position and subtracts them. With [2, 5], position 7
            // passes both slots (2 and 6) and maps to item 5, while position 3 passes only slot 2
            // and maps to item 2.
            int skipped = 0;
            List list = this.premiumIndices;
            for (int j = 0; j < list.size(); j++) {
                int intValue = ((Integer) list.get(j)).intValue();
                if (intValue >= this.items.size() || i <= intValue + skipped) {
                    break;
                }
                skipped++;
            }
            i -= skipped;
        }
        Wallpaper wallpaper = (Wallpaper) this.items.get(i);
        ((RequestBuilder) Glide.with(LiveWallpaperFragment.getWallContext(fragment)).load(ThemeUtils.WEBSITE_URL + wallpaper.thumbPath).placeholder(R.drawable.wallpaper_placeholder)).into(wallpaperViewHolder.image);
        wallpaperViewHolder.image.setCornerRadius(20.0f);
        String id = wallpaper.previewPath;
        // The lock badge is GONE (8) when checkWallUnlocked passes for previewPath and VISIBLE (0)
        // otherwise.
        wallpaperViewHolder.badge.setVisibility(LiveWallpaperFragment.checkWallUnlocked(fragment, id) ? 8 : 0);
        if (wallpaperViewHolder.title != null) {
            wallpaperViewHolder.title.setVisibility(8);
        }
        wallpaperViewHolder.subtitle.setText(String.valueOf(wallpaper.downloads));
        // The click listener gets this adapter, the wallpaper and its previewPath.
        wallpaperViewHolder.image.setOnClickListener(new ActionClickListener2(this, wallpaper, id, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // View type 1 inflates the ad layout, and the holder then sets only container.
        return i == 1 ? new WallpaperViewHolder(from.inflate(R.layout.item_wallpaper_ad, viewGroup, false), true) : new WallpaperViewHolder(from.inflate(R.layout.item_wallpaper, viewGroup, false), false);
    }

    /**
     * Walks the ad slots in order, shifting each later slot by the number before it. With [2, 5],
     * position 6 skips slot 2, then matches 5 + 1, and returns true.
     */
    public final boolean isPremiumSlot(int i) {
        if (!LiveWallpaperFragment.isNativeAdLoaded(this.fragment)) {
            return false;
        }
        int skipped = 0;
        List list = this.premiumIndices;
        for (int j = 0; j < list.size(); j++) {
            int intValue = ((Integer) list.get(j)).intValue();
            if (intValue < this.items.size()) {
                int slot = intValue + skipped;
                if (i == slot) {
                    return true;
                }
                // Slots only increase, so a position before the current slot cannot match any
                // later one.
                if (i <= slot) {
                    break;
                }
                skipped++;
            } else {
                // The first index outside the item range ends the search, and any entries after it
                // are ignored.
                break;
            }
        }
        return false;
    }

    @Override
    public final int getItemViewType(int i) {
        return isPremiumSlot(i) ? 1 : 0;
    }
}
