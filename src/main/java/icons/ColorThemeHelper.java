package icons;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Builds the colour-themed icon of an app: a disc in the given theme colour with the app's own
 * icon inset on top of it.
 */
public final class ColorThemeHelper {
    private ColorThemeHelper() {
    }

    /** Throws NameNotFoundException when the package is not installed. */
    public static LayerDrawable createLayerIcon(int color, Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        Drawable appIcon = context.getPackageManager().getApplicationIcon(packageName);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(color);
        LayerDrawable layer = new LayerDrawable(new Drawable[]{background, appIcon});
        int inset = Math.round(8 * context.getResources().getDisplayMetrics().density);
        layer.setLayerInset(1, inset, inset, inset, inset);
        return layer;
    }
}
