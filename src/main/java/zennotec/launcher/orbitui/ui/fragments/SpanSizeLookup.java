/*
 * Tells GridLayoutManager how many columns each position spans by asking the matching gallery's
 * adapter. fragment and kind must agree or the cast fails.
 */
package zennotec.launcher.orbitui.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Lets an ad row span the whole grid while a wallpaper takes one cell. Kind 0 is the static grid
 * (3 columns), 1 the live grid and any other kind the parallax grid (2 columns each).
 */
public final class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final Fragment fragment;
    public final int kind;

    public SpanSizeLookup(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public int getSpanSize(int position) {
        switch (kind) {
            case 0: {
                WallpaperAdapter adapter = ((StaticWallpaperFragment) fragment).wallpaperAdapter;
                // The full-row span has to equal the grid's column count, 3 here;
                // GridLayoutManager rejects a span larger than its span count. Before the adapter
                // exists every position takes one column.
                return adapter != null && adapter.getItemViewType(position) == WallpaperAdapter.VIEW_TYPE_AD ? 3 : 1;
            }
            case 1: {
                // The live gallery decides by premium slot rather than by view type, and reaches
                // its adapter through a static accessor.
                WallpaperGridAdapter adapter = LiveWallpaperFragment.getGridAdapter((LiveWallpaperFragment) fragment);
                return adapter != null && adapter.isPremiumSlot(position) ? 2 : 1;
            }
            default: {
                ParallaxWallpaperAdapter adapter = ((ParallaxWallpaperFragment) fragment).gridAdapter();
                // Ad rows of the parallax grid span its 2 columns.
                return adapter != null && adapter.getItemViewType(position) == ParallaxWallpaperAdapter.VIEW_TYPE_AD ? 2 : 1;
            }
        }
    }
}
