/*
 * Serves as the loader for typefaceCache.computeIfAbsent: the cache key, a font name, is passed to
 * ThemeUtils.loadTypefaceForId.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;

import java.util.function.Function;

public final class TypefaceLoader implements Function {
    public final int selector;
    public final Context context;

    public TypefaceLoader(Context context, int selector) {
        this.selector = selector;
        this.context = context;
    }

    @Override
    public Object apply(Object arg) {
        switch (selector) {
            case 0:
                return ThemeUtils.loadTypefaceForId(context, (String) arg);
            default:
                // Any selector other than 0 loads with the application context instead of the
                // stored one.
                return ThemeUtils.loadTypefaceForId(context.getApplicationContext(), (String) arg);
        }
    }
}
