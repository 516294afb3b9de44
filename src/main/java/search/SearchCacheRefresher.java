/*
 * A static helper that empties ThemeUtils.colorCache, a cache shared by every screen.
 */
package search;

import android.content.Context;

import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * Drops the colours read so far, so the search page and every other screen read the new theme
 * colours on their next draw.
 */
public final class SearchCacheRefresher {

    private SearchCacheRefresher() {
    }

    public static void refresh(Context context) {
        // The whole map is cleared rather than single keys, so every colour is read again.
        ThemeUtils.colorCache.clear();
    }
}
