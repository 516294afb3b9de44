/*
 * Makes single-colour outline icons and memoizes them in a shared LRU cache keyed by caller key
 * and colour. processLineIcon first checks the cache. On a miss it renders the icon onto a square
 * bitmap, tints that bitmap's silhouette with the colour, and erases a centred, shrunken copy of
 * the silhouette to leave a rim. clear and clearAll empty the cache, so later calls rebuild every
 * icon.
 */
package cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * Cache of line-style icons. A line icon is the app icon's outline in one colour: its silhouette
 * is filled with the colour and a slightly smaller copy of the silhouette is cut out of it.
 */
public final class CacheManager {
    /**
     * LruCache with the default sizeOf counts entries, so at most 300 drawables are kept and the
     * least recently used one is dropped first.
     */
    public static final LruCache<String, Drawable> lineIcons = new LruCache<>(300);

    private CacheManager() {
    }

    public static Drawable processLineIcon(Context context, Drawable icon, String cacheKey, int color) {
        // The colour is part of the key, so one icon in two colours takes two entries; for example
        // cacheKey "abc" with colour 255 becomes "abc#255".
        String key = cacheKey + "#" + color;
        Drawable cached = lineIcons.get(key);
        if (cached != null) {
            return cached;
        }
        // The bitmap is square, with its side set to the larger intrinsic dimension and never less
        // than 48; a 96x72 icon gives 96, and a drawable with no intrinsic size (-1) gives 48.
        int size = Math.max(Math.max(icon.getIntrinsicWidth(), icon.getIntrinsicHeight()), 48);
        Bitmap source = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas sourceCanvas = new Canvas(source);
        icon.setBounds(0, 0, size, size);
        icon.draw(sourceCanvas);

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_IN keeps the source's alpha and replaces its colour, so every opaque pixel of the
        // icon becomes the solid given colour.
        fill.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, fill);
        // The stroke is about 1/16 of the icon on each side.
        float inset = size / 16f;
        Paint cut = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // DST_OUT clears the destination wherever the drawn copy is opaque, which hollows the
        // filled silhouette.
        cut.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.save();
        // The copy is scaled about the centre by (size - 2*inset)/size; for size 96, inset is 6
        // and the factor is 84/96 = 0.875, so the cut spans 6 to 90 and leaves a 6 px rim.
        canvas.scale((size - 2 * inset) / size, (size - 2 * inset) / size, size / 2f, size / 2f);
        canvas.drawBitmap(source, 0, 0, cut);
        canvas.restore();
        // Only result is kept, so the intermediate bitmap's memory is released here.
        source.recycle();

        Drawable lineIcon = new BitmapDrawable(context.getResources(), result);
        // The same Drawable instance is handed to every later caller with this key, so all of them
        // share its bounds and state.
        lineIcons.put(key, lineIcon);
        return lineIcon;
    }

    /** Drops the line icons, so they are made again with the current mode and colour. */
    public static void clear() {
        lineIcons.evictAll();
    }

    /**
     * Does exactly what clear does.
     */
    public static void clearAll() {
        clear();
    }
}
