/*
 * A process-wide singleton whose constructor restores the saved theme JSON once. setCurrentTheme
 * replaces it and can persist it; notifyThemeChange then asks the other screens to redraw through
 * RefreshBroadcasts. Screens fetch pictures on demand: picturePath maps a key of the theme JSON to
 * an existing file under its "dir", and loadBitmap decodes it through a shared cache emptied on
 * every change. Each apply method falls back to a built-in drawable, or leaves the view alone,
 * when the picture is missing or unreadable.
 */
package zennotec.launcher.orbitui.themes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import zennotec.launcher.orbitui.R;
import broadcast.RefreshBroadcasts;

/**
 * The custom theme in force: the theme.json of a downloaded theme (its folder under "dir", its
 * pictures named relative to it), kept in "theme_prefs" across starts. No theme means the
 * default look, drawn by each screen itself.
 */
public final class ThemeManager {
    /**
     * Set by the first getInstance call and never cleared in this class, so one manager serves the
     * whole process.
     */
    public static ThemeManager instance;
    /** Decoded theme pictures by path; emptied when the theme changes. */
    public static final LruCache<String, Bitmap> bitmapCache = new LruCache<>(8);
    public final Context context;
    /**
     * Bound to the main looper, so notifyThemeChange may be called from any thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public JSONObject currentTheme;

    /**
     * Keeps the application context, so the singleton holds no activity. A stored string that
     * fails to parse is logged and treated as no theme.
     */
    private ThemeManager(Context context) {
        this.context = context.getApplicationContext();
        String saved = preferences().getString("current_theme_json", null);
        if (saved != null) {
            try {
                currentTheme = new JSONObject(saved);
            } catch (JSONException e) {
                Log.w("ThemeManager", "Unreadable stored theme", e);
            }
        }
    }

    /**
     * synchronized ensures concurrent first calls build only one instance; only the first caller's
     * context is used.
     */
    public static synchronized ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }

    /** Loads the stored theme at startup, so the first screens find it ready. */
    public static void init(Context context) {
        getInstance(context);
    }

    public final SharedPreferences preferences() {
        return context.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE);
    }

    public final boolean isCustomThemeActive() {
        return currentTheme != null;
    }

    /** The stored theme's id, "default" when none is applied. */
    public final String getStoredThemeId() {
        return preferences().getString("current_theme_id", "default");
    }

    /** Makes theme (null: the default look) the current theme; save keeps it across starts. */
    public final void setCurrentTheme(JSONObject theme, boolean save) {
        // The cache is keyed by path, so it is cleared on every change, saved or not; a new theme
        // with the same file paths would otherwise show the old pictures.
        currentTheme = theme;
        bitmapCache.evictAll();
        if (save) {
            SharedPreferences.Editor editor = preferences().edit();
            if (theme == null) {
                editor.remove("current_theme_json").putString("current_theme_id", "default");
            } else {
                // A theme JSON without an "id" key is recorded as "custom", so getStoredThemeId
                // returns "default" only after a reset.
                editor.putString("current_theme_json", theme.toString()).putString("current_theme_id", theme.optString("id", "custom"));
            }
            // apply writes in the background, but currentTheme is already updated, so readers in
            // this process see the change at once.
            editor.apply();
        }
    }

    public final void resetToDefault(Context context) {
        setCurrentTheme(null, true);
        notifyThemeChange();
    }

    /** The screens redraw with the new theme once the main thread is free. */
    public final void notifyThemeChange() {
        // Posting instead of calling directly lets the caller finish its current work first, and
        // makes the broadcasts go out on the main thread.
        mainHandler.post(() -> applyPendingTheme(this));
    }

    public static void applyPendingTheme(ThemeManager themeManager) {
        Context context = themeManager.context;
        RefreshBroadcasts.reloadCategories(context);
        RefreshBroadcasts.applySearchPageChange(context);
        RefreshBroadcasts.applyMainActivityChanges(context);
    }

    /** The file of the theme's picture under key, or null when the theme has none. */
    public final String picturePath(String key) {
        if (currentTheme == null) {
            return null;
        }
        String name = currentTheme.optString(key, "");
        if (name.isEmpty()) {
            return null;
        }
        // Example: "dir" "themes/t1" and "background" "bg.png" give the absolute path of
        // themes/t1/bg.png, but only when that file exists.
        File file = new File(currentTheme.optString("dir", ""), name);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    public final String getCategoryBoxBackUrl() {
        return picturePath("category_box_back");
    }

    /**
     * A cache hit returns the shared bitmap, so callers must not recycle or change it. A file that
     * fails to decode gives null, which is not cached, so it is decoded again on the next call.
     */
    public static Bitmap loadBitmap(String path) {
        Bitmap bitmap = bitmapCache.get(path);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                bitmapCache.put(path, bitmap);
            }
        }
        return bitmap;
    }

    /** Sets the picture at path as view's background; an unreadable picture changes nothing. */
    public static void loadImageToBackground(Context context, String path, View view) {
        Bitmap bitmap = loadBitmap(path);
        if (bitmap != null) {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    /** The category remove button: the theme's "ic_hud_remove" picture, else the built-in one. */
    public static void loadIcHudRemoveOrDefault(Context context, ImageView view) {
        // A picture missing from the theme and one that fails to decode both fall back to the
        // built-in drawable.
        String path = getInstance(context).picturePath("ic_hud_remove");
        Bitmap bitmap = path == null ? null : loadBitmap(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(R.drawable.ic_hud_remove);
        }
    }

    /**
     * The home screen's weather toggle: while weather shows it offers home ("util1_home"), else
     * weather ("util1_weather"); the built-in icons stand in for pictures the theme lacks.
     */
    public final void applyUtil1Icon(Context context, ImageView view, boolean showingWeather) {
        String path = picturePath(showingWeather ? "util1_home" : "util1_weather");
        Bitmap bitmap = path == null ? null : loadBitmap(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(showingWeather ? R.drawable.home_out : R.drawable.weather);
        }
    }

    /**
     * Shows the theme's "background" picture on a page: in its custom_theme_image view when it
     * has one, else as the page's background.
     */
    public final void applyTheme(Fragment host, View view) {
        String path = picturePath("background");
        if (path == null || view == null) {
            return;
        }
        ImageView customImage = view.findViewById(R.id.custom_theme_image);
        if (customImage != null) {
            // A picture that fails to decode leaves custom_theme_image as it was, since its
            // visibility changes only after a successful decode.
            Bitmap bitmap = loadBitmap(path);
            if (bitmap != null) {
                customImage.setImageBitmap(bitmap);
                customImage.setVisibility(View.VISIBLE);
            }
        } else {
            loadImageToBackground(context, path, view);
        }
    }

    public final void applyTheme(Fragment host) {
        // getView returns null before the view is created and after it is destroyed; the call then
        // does nothing.
        applyTheme(host, host.getView());
    }
}
