/*
 * Serves as a window-insets listener and a Volley error listener; the int given at construction
 * picks the inset case. Types 1 to 3 pass the work to the wallpaper fragments' inset helpers and
 * return what those return. The other types pad the view by the system-bar insets and return
 * CONSUMED. Volley errors go to PremiumThemePreviewActivity whatever the type.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.util.Log;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;

// One class serving many callback roles; the type picks the behaviour.
public final class DispatchingCallback implements OnApplyWindowInsetsListener, Response.ErrorListener {
    /**
     * Set once in the constructor; only onApplyWindowInsets reads it.
     */
    public final int type;

    public DispatchingCallback(int type) {
        this.type = type;
    }

    /**
     * Logs a failed update check. Neither implemented interface declares this method, so it runs
     * only when called directly.
     */
    public void onError(Exception exc) {
        Log.e("InAppUpdateHelper", "Update check failed: " + exc.getMessage());
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets insets;
        switch (this.type) {
            case 0:
                insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Only the top inset is halved; for example, a top inset of 80 gives 40 pixels of
                // padding, while the other sides get the full inset.
                view.setPadding(insets.left, insets.top / 2, insets.right, insets.bottom);
                break;
            case 1:
                return LiveWallpaperFragment.applyWindowInsets(view, windowInsets);
            case 2:
                return ParallaxWallpaperFragment.applyWindowInsets(view, windowInsets);
            case 3:
                return StaticWallpaperFragment.applyInsetPadding(view, windowInsets);
            // Types 8 and 9 pad exactly as type 0 does.
            case 8:
                int previewFlags = LiveWallpaperPreviewActivity.DEFAULT_FLAG;
                insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top / 2, insets.right, insets.bottom);
                break;
            case 9:
                int parallaxFlags = ParallaxPreviewActivity.DEFAULT_FLAGS;
                insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top / 2, insets.right, insets.bottom);
                break;
            // Type 11 uses the full top inset, unlike types 0, 8 and 9.
            case 11:
                String themesUrl = PremiumThemesActivity.themesUrl;
                insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                int left = insets.left;
                int right = insets.right;
                int bottom = insets.bottom;
                view.setPadding(left, insets.top, right, bottom);
                break;
            // Every type without its own case lands here, including 4 to 7, 10 and anything above
            // 11, and gets full padding on all sides.
            default:
                int badgeCount = UnreadNotificationBadge.badgeCount;
                insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                int badgeLeft = insets.left;
                int badgeRight = insets.right;
                int badgeBottom = insets.bottom;
                view.setPadding(badgeLeft, insets.top, badgeRight, badgeBottom);
                break;
        }
        // Only the padding cases reach this line; CONSUMED stops the insets from passing on to
        // child views.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        PremiumThemePreviewActivity.onRequestError(error);
    }
}
