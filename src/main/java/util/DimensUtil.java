/*
 * Multiplies dp by the display density and rounds to the nearest pixel, so 10 dp at density 2.75
 * gives 27.5, which becomes 28 px.
 */
package util;

import android.content.Context;

/** Converts density-independent pixels to pixels of the context's display. */
public final class DimensUtil {
    private DimensUtil() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
