/*
 * LRU cache whose entry sizes are counted in kilobytes, so maxSize acts as a kilobyte budget. The
 * type code fixes which key and value types sizeOf casts to.
 */
package zennotec.launcher.orbitui.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

public final class ImageLruCache extends LruCache {

    // Selects how the size of an entry is measured
    public final int type;

    public ImageLruCache(int maxSize, int type) {
        super(maxSize);
        this.type = type;
    }

    @Override
    public final int sizeOf(Object key, Object value) {
        switch (this.type) {
            case 0:
                String name = (String) key;
                Drawable drawable = (Drawable) value;
                // Example: a 100 by 100 ARGB_8888 bitmap is 40,000 bytes and counts as 39; a
                // drawable that isn't a bitmap counts as 1.
                return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getByteCount() / 1024 : 1;
            case 1:
                Long id = (Long) key;
                // The floor of 1 keeps bitmaps smaller than 1 KB from counting as zero.
                return Math.max(1, ((Bitmap) value).getAllocationByteCount() / 1024);
            default:
                String cacheKey = (String) key;
                return ((Bitmap) value).getByteCount() / 1024;
        }
    }
}
