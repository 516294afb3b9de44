package zennotec.launcher.orbitui.ui.customs;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Theme preview pictures already prepared for the preview screen, by theme id. Cleared when the
 * default theme is applied.
 */
public final class ThemeCache {
    private static final LruCache<String, Bitmap> previews = new LruCache<>(8);

    private ThemeCache() {
    }

    public static Bitmap get(String themeId) {
        return themeId == null ? null : previews.get(themeId);
    }

    public static void put(String themeId, Bitmap bitmap) {
        if (themeId != null && bitmap != null) previews.put(themeId, bitmap);
    }

    public static void clear() {
        previews.evictAll();
    }
}
