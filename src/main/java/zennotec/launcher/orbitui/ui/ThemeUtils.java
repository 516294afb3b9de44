/*
 * Static helpers shared across the launcher. Theme colours and the font are read from preferences
 * once into concurrent caches (colorCache, typefaceCache) that the setters keep current, so
 * screens and startup code on other threads read the same values; prepare fills them ahead of
 * drawing. Icons are resolved in a fixed order: custom icon record, icon pack appfilter, launcher
 * activity icon, application icon. Each pack's appfilter is parsed once and kept, and loadAppIcon
 * caches results in an LRU keyed by component, pack, profile and line mode. The rest are
 * independent reads and writes of single preference keys, drawable builders, and dialogs that lead
 * to NewBillingPage.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.util.Xml;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import zennotec.launcher.orbitui.R;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParser;

/**
 * The app's one static utility: theme colours, fonts, icons, stored lists and toggles, sounds,
 * the web API base URL, network state, backgrounds, dialogs and the prime checks. Colours and
 * toggles live in MainActivity's "Mypref" preferences; the lists written through HomeAppsStore
 * (hidden apps, home apps, custom icons) are JSON arrays in the default preferences.
 */
public final class ThemeUtils {

    /**
     * Private, so the class has no instances; everything is static.
     */
    private ThemeUtils() {
    }

    // ---------------------------------------------------------------------------------------
    // Web API
    // ---------------------------------------------------------------------------------------

    /**
     * Base URL of the app's web API (wallpapers, live wallpapers, themes, parallax, news). A
     * setting, not a fixed address: the system property "orbit.base_url" (or the environment
     * variable ORBIT_BASE_URL) points it at a server; without one it is the local server
     * stand-in. It always ends with "/", so callers append paths such as "api/get".
     */
    public static final String WEBSITE_URL = readBaseUrl();

    /** The same base URL under the name the parallax code uses. */
    public static final String BASE_URL = WEBSITE_URL;

    /**
     * The system property is tried first, then the environment variable, then the built-in value;
     * a blank value counts as missing. The result is trimmed and gets a slash when it lacks one,
     * so a base ending in "/api" becomes "/api/" and "api/get" can be appended directly. It runs
     * once at class load, and a property set later does not change WEBSITE_URL.
     */
    private static String readBaseUrl() {
        String url = System.getProperty("orbit.base_url");
        if (url == null || url.trim().isEmpty()) url = System.getenv("ORBIT_BASE_URL");
        if (url == null || url.trim().isEmpty()) url = "http://localhost:8080/";
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    // ---------------------------------------------------------------------------------------
    // Colours
    // ---------------------------------------------------------------------------------------

    /** Defaults of the theme colours: those of the default theme (PremiumThemesActivity). */
    public static final String DEFAULT_COLOR_1 = "#59BB5010";
    public static final String DEFAULT_COLOR_2 = "#5A858592";
    public static final String DEFAULT_COLOR_3 = "#FFFF8235";
    /** Default text colour (COLOR_4_TEXT). */
    public static final String DEFAULT_WHITE = "#FFFFFF";

    private static final String KEY_COLOR_1 = "COLOR_1";
    private static final String KEY_COLOR_2 = "COLOR_2";
    private static final String KEY_COLOR_3 = "COLOR_3";
    private static final String KEY_TEXT_COLOR = "COLOR_4_TEXT";
    private static final String KEY_PULSE_COLOR = "pulse_color";
    private static final String KEY_BACK_COLOR = "back_color";

    /** Colours already read from preferences, by preference key; setters keep it current. */
    public static final Map<String, Integer> colorCache = new ConcurrentHashMap<>();

    /**
     * A cache hit skips preferences entirely. On a miss the stored int, or the default when the
     * key is missing, is read and cached, so later reads never touch preferences again. Only
     * writeColor keeps the cache in step: a value written to these keys any other way is not seen
     * until the process restarts.
     */
    private static int readColor(Context context, String key, int defaultColor) {
        Integer cached = colorCache.get(key);
        if (cached != null) return cached;
        int color = MainActivity.getSharedPreferences(context).getInt(key, defaultColor);
        colorCache.put(key, color);
        return color;
    }

    /**
     * The cache is updated first and apply() then writes asynchronously, so the next read returns
     * the new colour even before the write reaches disk.
     */
    private static void writeColor(Context context, String key, int color) {
        colorCache.put(key, color);
        MainActivity.getSharedPreferences(context).edit().putInt(key, color).apply();
    }

    /** Theme colour 1: the tint of cards, panels and the home ring. */
    public static int getColor1(Context context) {
        return readColor(context, KEY_COLOR_1, Color.parseColor(DEFAULT_COLOR_1));
    }

    /** Theme colour 2: the tint of icons (line icons are drawn in it). */
    public static int getColor2(Context context) {
        return readColor(context, KEY_COLOR_2, Color.parseColor(DEFAULT_COLOR_2));
    }

    /** Theme colour 3: the accent. */
    public static int getColor3(Context context) {
        return readColor(context, KEY_COLOR_3, Color.parseColor(DEFAULT_COLOR_3));
    }

    public static int getTextColor(Context context) {
        return readColor(context, KEY_TEXT_COLOR, Color.parseColor(DEFAULT_WHITE));
    }

    /** The pulse rings' colour; without a stored one, colour 1 at 0.95 brightness. */
    public static int getPulseColor(Context context) {
        // With no stored pulse colour, it is derived from colour 1 and then cached. A later
        // setColor1 leaves it unchanged; only setPulseColor replaces it. For example, colour 1
        // with HSV value 0.8 gives a pulse value of 0.8 × 0.95 = 0.76.
        Integer cached = colorCache.get(KEY_PULSE_COLOR);
        if (cached != null) return cached;
        int color = MainActivity.getSharedPreferences(context).getInt(KEY_PULSE_COLOR, adjustBrightness(getColor1(context), 0.95f));
        colorCache.put(KEY_PULSE_COLOR, color);
        return color;
    }

    /** The accent of the settings screens and their dialogs (theme colour 3). */
    public static int getAccentColor(Context context) {
        // Returns colour 3 itself, so setColor3 also changes the accent of settings screens and
        // dialogs.
        return getColor3(context);
    }

    /** Stroke colour of highlighted (adaptive) icon backdrops (theme colour 3). */
    public static int getIconBorderColor(Context context) {
        return getColor3(context);
    }

    public static void setColor1(Context context, int color) {
        writeColor(context, KEY_COLOR_1, color);
    }

    public static void setColor2(Context context, int color) {
        writeColor(context, KEY_COLOR_2, color);
    }

    public static void setColor3(Context context, int color) {
        writeColor(context, KEY_COLOR_3, color);
    }

    public static void setColor4Text(Context context, int color) {
        writeColor(context, KEY_TEXT_COLOR, color);
    }

    public static void setPulseColor(Context context, int color) {
        writeColor(context, KEY_PULSE_COLOR, color);
    }

    /** The plain home background colour, used while the home shows no wallpaper. */
    public static void setBackColor(Context context, int color) {
        writeColor(context, KEY_BACK_COLOR, color);
    }

    /** true: the home shows the wallpaper; false: it shows the plain back colour. */
    public static void setWallpaperOrBack(Context context, boolean wallpaper) {
        // A plain boolean preference, not cached, so each read goes to preferences.
        MainActivity.getSharedPreferences(context).edit().putBoolean("wallpaper_or_back", wallpaper).apply();
    }

    /** Scales the HSV value (brightness) by factor, clamped to 0..1; alpha is kept. */
    public static int adjustBrightness(int color, float factor) {
        // Working in HSV changes only brightness and keeps hue and saturation. For example, value
        // 0.8 × 0.5 gives 0.4, while 0.8 × 1.5 gives 1.2, clamped to 1.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.max(0f, Math.min(1f, hsv[2] * factor));
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** The same colour with the given alpha (0..255). */
    public static int withAlpha(int color, int alpha) {
        // Out-of-range alpha is clamped rather than rejected: 300 becomes 255 and -5 becomes 0.
        // The red, green and blue parts are kept.
        return Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** A contrasting companion colour: the hue turned 40 degrees, wrapping at 360. */
    public static int adjustHueForContrast(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // For example, hue 340 + 40 = 380 wraps to 20; alpha and the other HSV parts are kept.
        hsv[0] = (hsv[0] + 40f) % 360f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** The pulse accent derived from a theme colour: the hue turned 20 degrees, wrapping at 360. */
    public static int shiftHueForAccent(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // For example, hue 350 + 20 = 370 wraps to 10.
        hsv[0] = (hsv[0] + 20f) % 360f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** Parses a colour string such as "#ff8800"; null, blank or unparsable gives fallback. */
    public static int parseColorOr(int fallback, String color) {
        // Surrounding spaces are trimmed before parsing. A string Color.parseColor rejects, such
        // as "#12345", throws IllegalArgumentException and gives the fallback.
        if (color == null || color.trim().isEmpty()) return fallback;
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** The user's saved colour presets, stored as one string joined by "|||". */
    public static ArrayList<String> getUserColorPresets(Context context) {
        // A missing key reads as "", which gives an empty list.
        String joined = MainActivity.getSharedPreferences(context).getString("user_color_presets", "");
        ArrayList<String> presets = new ArrayList<>();
        if (joined == null || joined.isEmpty()) return presets;
        // split takes a regular expression, so the pipes are escaped. Empty pieces from doubled
        // separators are dropped: "a||||||b" gives [a, b].
        for (String preset : joined.split("\\|\\|\\|")) {
            if (!preset.isEmpty()) presets.add(preset);
        }
        return presets;
    }

    public static boolean isWallpaperColorSync(Context context) {
        // A missing key reads as enabled, as the wallpaper screens' checkbox listeners expect.
        return MainActivity.getSharedPreferences(context).getBoolean("wallpaper_color_sync", true);
    }

    public static boolean isWallpaperColorSyncEnabled(Context context) {
        return isWallpaperColorSync(context);
    }

    public static void setParallaxMode(Context context, boolean enabled) {
        MainActivity.getSharedPreferences(context).edit().putBoolean("parallax_mode", enabled).apply();
    }

    // ---------------------------------------------------------------------------------------
    // Fonts
    // ---------------------------------------------------------------------------------------

    /** Preference key of the chosen font id (see loadTypefaceForId). */
    public static final String FONT_PREF_KEY = "font_name";
    /**
     * Written in resource-name form; loadTypefaceForId drops the extension and finds it as the
     * font resource "ibm_medium".
     */
    private static final String DEFAULT_FONT = "ibm_medium.ttf";

    /** Loaded typefaces by font id. */
    public static final Map<String, Typeface> typefaceCache = new ConcurrentHashMap<>();

    public static boolean settingsMenuOpen;

    /** The app font chosen in FontsActivity, loaded once per id and cached. */
    public static Typeface getTypeface(Context context) {
        // The id is read on every call while the typeface comes from the cache. Switching fonts
        // loads the new one once, and earlier ones stay cached. The application context is passed
        // so that loading does not depend on the calling screen.
        String fontId = MainActivity.getSharedPreferences(context).getString(FONT_PREF_KEY, DEFAULT_FONT);
        if (fontId == null || fontId.isEmpty()) fontId = DEFAULT_FONT;
        Typeface typeface = typefaceCache.get(fontId);
        if (typeface == null) {
            typeface = loadTypefaceForId(context.getApplicationContext(), fontId);
            // loadTypefaceForId never returns null, which matters because ConcurrentHashMap.put
            // rejects null values.
            typefaceCache.put(fontId, typeface);
        }
        return typeface;
    }

    /**
     * Font ids as FontsActivity stores them: "font_0" default, "font_1" bold, "font_2" monospace,
     * "font_15" the bundled respira font, "fonts/Name.ttf" an asset; any other name is a font
     * resource of that file name (the default "ibm_medium.ttf") or a file under assets/fonts.
     * An id that cannot be loaded gives the default typeface.
     */
    public static Typeface loadTypefaceForId(Context context, String fontId) {
        // A null id gives the default typeface without any lookup.
        if (fontId == null) return Typeface.DEFAULT;
        try {
            switch (fontId) {
                case "font_0":
                    return Typeface.DEFAULT;
                case "font_1":
                    return Typeface.DEFAULT_BOLD;
                case "font_2":
                    return Typeface.MONOSPACE;
                case "font_15":
                    // getFont may return null, so orDefault replaces that with the default.
                    return orDefault(ResourcesCompat.getFont(context, R.font.respira));
                default:
                    break;
            }
            // An id with the "fonts/" prefix is already an asset path and is opened unchanged.
            if (fontId.startsWith("fonts/")) {
                return Typeface.createFromAsset(context.getAssets(), fontId);
            }
            // Resource names are lower case without the extension: "Name.ttf" becomes "name".
            // Because of dot > 0, a name that starts with a dot is kept whole. getIdentifier
            // returns 0 when no bundled font has that name, and the id is then tried as a file
            // under assets/fonts.
            String resName = fontId.toLowerCase();
            int dot = resName.lastIndexOf('.');
            if (dot > 0) resName = resName.substring(0, dot);
            int resId = context.getResources().getIdentifier(resName, "font", context.getPackageName());
            if (resId != 0) {
                return orDefault(ResourcesCompat.getFont(context, resId));
            }
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontId);
        } catch (Exception e) {
            Log.w("ThemeUtils", "Font " + fontId + " could not be loaded", e);
            return Typeface.DEFAULT;
        }
    }

    private static Typeface orDefault(Typeface typeface) {
        return typeface != null ? typeface : Typeface.DEFAULT;
    }

    // ---------------------------------------------------------------------------------------
    // Icons
    // ---------------------------------------------------------------------------------------

    /** Key of the custom icon records ("package//label//order"), a JSON array in default prefs. */
    public static final String CUSTOM_ICONS_KEY = "custom_icons_list";

    /** Loaded app icons by cache key; evictAll() forces a reload. */
    public static LruCache<String, Drawable> iconCache = new LruCache<>(400);

    /** Set for a short window after custom icons were applied: icons then bypass iconCache. */
    public static boolean useLinePackIcons;

    /** Set when icons were reloaded from the settings page. */
    public static boolean isIconsLoaded;

    /** Two daemon threads load icons, so a pending load never keeps the process alive. */
    private static final ExecutorService iconExecutor = Executors.newFixedThreadPool(2, runnable -> {
        // Called for each thread the fixed pool creates. With two threads, at most two icons load
        // at once and further tasks wait in the pool's queue.
        Thread thread = new Thread(runnable, "icon-loader");
        thread.setDaemon(true);
        return thread;
    });

    public static String getIconPack(Context context) {
        // "default_app" stands for no pack, and loadIconDrawable skips the pack lookup for it.
        String pack = MainActivity.getSharedPreferences(context).getString("icon_pack", "default_app");
        return pack != null ? pack : "default_app";
    }

    public static void setIconPack(Context context, String iconPack) {
        MainActivity.getSharedPreferences(context).edit().putString("icon_pack", iconPack).apply();
    }

    /** Line icons: icon outlines in theme colour 2 (the default theme's look). */
    public static boolean isLineIconsMode(Context context) {
        // Defaults to true when the key is missing.
        return MainActivity.getSharedPreferences(context).getBoolean("line_icons_mode", true);
    }

    public static void setLineIconsMode(Context context, boolean enabled) {
        MainActivity.getSharedPreferences(context).edit().putBoolean("line_icons_mode", enabled).apply();
    }

    public static boolean isTextOnlyMode(Context context) {
        return MainActivity.getSharedPreferences(context).getBoolean("text_only_mode", false);
    }

    /** The custom icon records saved by the icon editor. */
    public static ArrayList<String> getCustomIcons(Context context) {
        // Read from the default preferences as a JSON array, not from MainActivity's preferences.
        return readJsonList(context, CUSTOM_ICONS_KEY);
    }

    /**
     * Shows the icon of one activity in view: from iconCache at once, else an IconLoadTask loads
     * it off the main thread (pack or custom icon, work badge, line style), caches it and sets it
     * if the view still shows the same app (its tag is the cache key).
     */
    public static void loadAppIcon(Context context, String packageName, String className, String iconPack,
                                   ImageView view, UserHandle user) {
        // For example "com.a/com.a.Main/default_app/UserHandle{0}/line". Changing the pack, the
        // profile or the line mode gives a new key, so the cache never serves an icon made for
        // another setting.
        String cacheKey = packageName + "/" + className + "/" + iconPack + "/" + user
                + (isLineIconsMode(context) ? "/line" : "");
        // The tag is set before any asynchronous work. When a recycled view shows another app by
        // the time a load ends, its tag differs and the older icon is not set.
        view.setTag(cacheKey);
        if (view instanceof ShapeableImageView) {
            // The shape is applied on the calling thread, for a cache hit as well as a load.
            applyDefaultShape(context, (ShapeableImageView) view);
        }
        // While useLinePackIcons is set (the seconds after custom icons were applied) every icon
        // is loaded afresh, so the new choice replaces the cached one.
        Drawable cached = useLinePackIcons ? null : iconCache.get(cacheKey);
        if (cached != null) {
            view.setImageDrawable(cached);
            return;
        }
        // A null user counts as the current profile, not a work profile.
        boolean isWorkProfile = user != null && !user.equals(Process.myUserHandle());
        iconExecutor.execute(new IconLoadTask(cacheKey, view, context.getApplicationContext(), packageName,
                packageName + "/" + className, className, isWorkProfile, user, cacheKey));
    }

    /**
     * The icon of one activity (componentName "package/class", else className) with the current
     * icon pack: the custom icon chosen for the app, else the pack's icon for the component, else
     * the launcher icon of the activity for that user, else the application icon. Null if none.
     */
    public static Drawable loadIconDrawable(Context context, String packageName, String componentName,
                                            String className, UserHandle user) {
        // unflattenFromString needs "package/class" and returns null otherwise. A parsed
        // component's class replaces className; otherwise className is kept.
        ComponentName component = componentName != null ? ComponentName.unflattenFromString(componentName) : null;
        if (component != null) className = component.getClassName();
        String iconPack = getIconPack(context);
        // A custom icon wins over everything else; loadCustomIcon returns null when the effective
        // pack is "default_app" or empty.
        Drawable custom = loadCustomIcon(context, packageName, iconPack);
        if (custom != null) return custom;
        // The pack lookup runs only for a real pack; an empty or "default_app" value goes straight
        // to the system icons.
        if (!iconPack.isEmpty() && !iconPack.equalsIgnoreCase("default_app")) {
            Drawable packIcon = loadPackIcon(context, iconPack, packageName, className);
            if (packIcon != null) return packIcon;
        }
        try {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            if (launcherApps != null) {
                // A null user means the current profile.
                UserHandle profile = user != null ? user : Process.myUserHandle();
                List<LauncherActivityInfo> activities = launcherApps.getActivityList(packageName, profile);
                if (activities != null) {
                    int density = context.getResources().getDisplayMetrics().densityDpi;
                    for (LauncherActivityInfo info : activities) {
                        // A null or empty className accepts the first activity of the package that
                        // has an icon.
                        if (className == null || className.isEmpty()
                                || info.getComponentName().getClassName().equals(className)) {
                            // Icons are requested at the screen's density so they match the
                            // display.
                            Drawable icon = info.getIcon(density);
                            if (icon != null) return icon;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.w("ThemeUtils", "Launcher icon of " + packageName + "/" + className + " not found", e);
        }
        try {
            // Gives null when the package is not installed, and the caller must handle that.
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Each icon pack's appfilter: "ComponentInfo{package/class}" to drawable name, in file order. */
    private static final Map<String, Map<String, String>> appFilters = new ConcurrentHashMap<>();

    /** Reads an installed icon pack's appfilter (res/xml/appfilter or assets/appfilter.xml) once. */
    private static Map<String, String> appFilter(Context context, String iconPack) {
        // Only the first call for a pack parses; later calls return the stored map. A failure
        // stores an empty map too, so a pack without a readable appfilter is not read again in
        // this process and loadPackIcon finds nothing in it.
        Map<String, String> cached = appFilters.get(iconPack);
        if (cached != null) return cached;
        Map<String, String> filter = new LinkedHashMap<>();
        try {
            Resources packRes = context.getPackageManager().getResourcesForApplication(iconPack);
            // A compiled XML resource in the pack is preferred; only without one is the raw asset
            // opened and parsed.
            int filterId = packRes.getIdentifier("appfilter", "xml", iconPack);
            XmlPullParser parser;
            InputStream in = null;
            if (filterId != 0) {
                parser = packRes.getXml(filterId);
            } else {
                in = context.createPackageContext(iconPack, 0).getAssets().open("appfilter.xml");
                parser = Xml.newPullParser();
                // A null encoding lets the parser detect the encoding from the file.
                parser.setInput(in, null);
            }
            try {
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    // Only item elements that carry both component and drawable are kept. A
                    // repeated component overwrites the earlier drawable but keeps its first
                    // position in the LinkedHashMap.
                    if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                        String component = parser.getAttributeValue(null, "component");
                        String drawable = parser.getAttributeValue(null, "drawable");
                        if (component != null && drawable != null) filter.put(component, drawable);
                    }
                }
            } finally {
                // The asset stream is closed even when parsing throws; in the resource case in
                // stays null.
                if (in != null) in.close();
            }
        } catch (Exception e) {
            Log.w("ThemeUtils", "No appfilter in icon pack " + iconPack, e);
        }
        appFilters.put(iconPack, filter);
        return filter;
    }

    /**
     * Looks the name up in the pack's own Resources. An unknown name (id 0) or any failure gives
     * null.
     */
    private static Drawable packDrawable(Context context, String iconPack, String drawableName) {
        try {
            Resources packRes = context.getPackageManager().getResourcesForApplication(iconPack);
            int drawableId = packRes.getIdentifier(drawableName, "drawable", iconPack);
            return drawableId != 0 ? ResourcesCompat.getDrawable(packRes, drawableId, null) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The icon pack's drawable for the component, or null when the pack does not map it. */
    private static Drawable loadPackIcon(Context context, String iconPack, String packageName, String className) {
        // The key has the appfilter form, for example "ComponentInfo{com.a/com.a.Main}".
        String drawableName = appFilter(context, iconPack).get("ComponentInfo{" + packageName + "/" + className + "}");
        return drawableName != null ? packDrawable(context, iconPack, drawableName) : null;
    }

    /**
     * The custom icon chosen for the app in the icon editor. The last record for the package
     * counts: "package//label//order" takes icon number order of the current pack,
     * "package//pack//order" (chosen from a whole pack) icon number order of that pack; the
     * numbers follow the pack's appfilter, each drawable name once.
     */
    private static Drawable loadCustomIcon(Context context, String packageName, String iconPack) {
        // Records are appended over time, so the loop runs from the end and the newest record for
        // the package is found first.
        ArrayList<String> records = getCustomIcons(context);
        for (int i = records.size() - 1; i >= 0; i--) {
            String[] parts = records.get(i).split("//");
            // Records with fewer than three fields, or for another package, are skipped.
            if (parts.length < 3 || !parts[0].equals(packageName)) continue;
            String pack = iconPack;
            try {
                // The middle field names a pack only when a package of that name is installed;
                // otherwise it is taken as the app's label.
                context.getPackageManager().getApplicationInfo(parts[1], 0);
                pack = parts[1];
            } catch (PackageManager.NameNotFoundException notAPack) {
                // The middle field is the app's label: the icon is from the current pack.
            }
            // The newest matching record always decides. When its pack is the default or empty,
            // null is returned without consulting older records.
            if (pack.isEmpty() || pack.equalsIgnoreCase("default_app")) return null;
            try {
                int order = Integer.parseInt(parts[2].trim());
                // LinkedHashSet drops repeated drawable names and keeps the order of first
                // appearance. For example, values [a, b, a, c] give [a, b, c], and order 2 selects
                // c.
                ArrayList<String> names = new ArrayList<>(new LinkedHashSet<>(appFilter(context, pack).values()));
                // An order outside the list, negative or too large, gives null.
                return order >= 0 && order < names.size() ? packDrawable(context, pack, names.get(order)) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * The icon shape chosen in the icon pack screen: "adaptive_shape_string" is
     * "family//topLeft//topRight//bottomLeft//bottomRight", family 0 rounded or 1 cut, sizes out
     * of 180 of the icon's size (90 or more gives a full half).
     */
    public static void applyDefaultShape(Context context, ShapeableImageView view) {
        view.setShapeAppearanceModel(buildIconShape(context, 1f));
    }

    /** The default shape with its corner sizes scaled by fraction (for smaller icons). */
    public static void applyShapeRadius(Context context, ShapeableImageView view, float fraction) {
        view.setShapeAppearanceModel(buildIconShape(context, fraction));
    }

    private static ShapeAppearanceModel buildIconShape(Context context, float fraction) {
        // The default spec has every corner at 90, which becomes 0.5, the full half.
        String spec = MainActivity.getSharedPreferences(context).getString("adaptive_shape_string", "0//90//90//90//90");
        try {
            String[] parts = spec.split("//");
            // Only a value equal to CornerFamily.CUT gives cut corners; every other number gives
            // rounded ones.
            int cornerType = Integer.parseInt(parts[0]) == CornerFamily.CUT ? CornerFamily.CUT : CornerFamily.ROUNDED;
            float[] sizes = new float[4];
            for (int i = 0; i < 4; i++) {
                // Each size is out of 180 and capped at 0.5, then scaled. For example, 45 gives
                // 0.25; 120 gives 0.667, capped to 0.5; with fraction 0.5 these become 0.125 and
                // 0.25.
                sizes[i] = Math.min(0.5f, Integer.parseInt(parts[i + 1]) / 180.0f) * fraction;
            }
            // setAllCorners fixes the corner family for all four corners, and the per-corner calls
            // below then replace the sizes.
            return ShapeAppearanceModel.builder()
                    .setAllCorners(cornerType, 0f)
                    .setTopLeftCornerSize(new RelativeCornerSize(sizes[0]))
                    .setTopRightCornerSize(new RelativeCornerSize(sizes[1]))
                    .setBottomRightCornerSize(new RelativeCornerSize(sizes[3]))
                    .setBottomLeftCornerSize(new RelativeCornerSize(sizes[2]))
                    .build();
        } catch (Exception e) {
            // An unreadable spec gives corners of 70 px, as in the icon pack screen's preview.
            return ShapeAppearanceModel.builder().setAllCornerSizes(70f * fraction).build();
        }
    }

    /** The profile whose text form (as stored with home apps, "UserHandle{0}") is userId. */
    public static UserHandle findUserHandleSafe(Context context, String userId) {
        // A profile matches by its text form or by its serial number. No match, a null id or any
        // error returns the current profile, so the result is never null.
        try {
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            if (userManager != null && userId != null) {
                for (UserHandle profile : userManager.getUserProfiles()) {
                    if (profile.toString().equals(userId)
                            || String.valueOf(userManager.getSerialNumberForUser(profile)).equals(userId)) {
                        return profile;
                    }
                }
            }
        } catch (Exception e) {
            Log.w("ThemeUtils", "No profile for " + userId, e);
        }
        return Process.myUserHandle();
    }

    // ---------------------------------------------------------------------------------------
    // Stored app lists (JSON arrays in the default preferences, as HomeAppsStore keeps them)
    // ---------------------------------------------------------------------------------------

    private static ArrayList<String> readJsonList(Context context, String key) {
        // A missing or empty key gives an empty list. Unparsable JSON is logged and gives an empty
        // list, or the items read before the failing one.
        ArrayList<String> list = new ArrayList<>();
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
        if (json == null || json.isEmpty()) return list;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        } catch (JSONException e) {
            Log.w("ThemeUtils", "Unreadable list " + key, e);
        }
        return list;
    }

    /** Package names the user hid from the app list and search. */
    public static ArrayList<String> getHiddenApps(Context context) {
        // Read from the default preferences, as HomeAppsStore writes them.
        return readJsonList(context, "hidden_apps_list");
    }

    /** Number of home grid slots, empty ones included. */
    public static int getHomeAppsSize(Context context) {
        // Empty slots are stored as marker entries, so they count toward the size.
        return readJsonList(context, "home_apps_list").size();
    }

    /**
     * Puts an app on the home grid as "TAG_APP//package//class//user": into slot position when
     * replace is set and the slot exists, otherwise into the first empty slot, else at the end.
     */
    public static void addHomeApp(Context context, String packageName, String className, String user,
                                  boolean replace, int position) {
        // For example, with slots [A, tag_empty@tag_empty, B] and replace false, the entry goes to
        // slot 1. With replace true and position 5 the position is out of range, so the same
        // empty-slot search runs; with no empty slot the entry is appended as slot 3.
        ArrayList<String> slots = readJsonList(context, "home_apps_list");
        String entry = "TAG_APP//" + packageName + "//" + className + "//" + user;
        if (replace && position >= 0 && position < slots.size()) {
            slots.set(position, entry);
        } else {
            int empty = -1;
            for (int i = 0; i < slots.size() && empty < 0; i++) {
                // The empty marker is compared ignoring case, and the search stops at the first
                // match.
                if (slots.get(i).equalsIgnoreCase("tag_empty@tag_empty")) empty = i;
            }
            if (empty >= 0) slots.set(empty, entry);
            else slots.add(entry);
        }
        // The whole list is rewritten as one JSON array and written asynchronously by apply().
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("home_apps_list", new JSONArray(slots).toString()).apply();
    }

    // ---------------------------------------------------------------------------------------
    // Sounds
    // ---------------------------------------------------------------------------------------

    /** The "no sound" choice of the click and utility sound settings. */
    public static final int NO_SOUND_EFFECT = -1;

    /**
     * A stored sound setting is an index into this array, so the order decides which effect each
     * choice plays. The default utility value 1 plays FX_KEYPRESS_STANDARD.
     */
    private static final int[] SOUND_EFFECTS = {
            AudioManager.FX_KEY_CLICK,
            AudioManager.FX_KEYPRESS_STANDARD,
            AudioManager.FX_FOCUS_NAVIGATION_UP,
            AudioManager.FX_KEYPRESS_SPACEBAR,
            AudioManager.FX_KEYPRESS_RETURN,
    };

    /**
     * Stored without a range check; playUtilSound ignores values outside the array.
     */
    public static void setUtilSoundEffect(Context context, int effect) {
        MainActivity.getSharedPreferences(context).edit().putInt("util_sound_effect", effect).apply();
    }

    public static void setClickSoundEffect(Context context, int effect) {
        MainActivity.getSharedPreferences(context).edit().putInt("click_sound_effect", effect).apply();
    }

    /** Plays the chosen utility sound (effects 0-4; nothing for NO_SOUND_EFFECT). */
    public static void playUtilSound(Context context) {
        // Defaults to 1 when nothing is stored.
        int effect = MainActivity.getSharedPreferences(context).getInt("util_sound_effect", 1);
        // Negative values, NO_SOUND_EFFECT included, and values of 5 or more play nothing.
        if (effect == NO_SOUND_EFFECT || effect < 0 || effect >= SOUND_EFFECTS.length) return;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Played at half volume; no sound plays without an AudioManager.
        if (audioManager != null) audioManager.playSoundEffect(SOUND_EFFECTS[effect], 0.5f);
    }

    // ---------------------------------------------------------------------------------------
    // Weather, search and other toggles
    // ---------------------------------------------------------------------------------------

    public static String getWeatherCity(Context context) {
        return MainActivity.getSharedPreferences(context).getString("weather_city", "London");
    }

    public static void setWeatherCity(Context context, String city) {
        MainActivity.getSharedPreferences(context).edit().putString("weather_city", city).apply();
    }

    /** The stored weather description line; the city until a weather reply stored one. */
    public static String getWeatherDescText(Context context) {
        // The fallback is read when this is called, so it follows the current city until a
        // description is stored.
        return MainActivity.getSharedPreferences(context).getString("weather_desc_text", getWeatherCity(context));
    }

    public static boolean isCelsius(Context context) {
        return MainActivity.getSharedPreferences(context).getBoolean("is_celsius", true);
    }

    /** Notification badges: "on" or "off". */
    public static String getNotiOnOff(Context context) {
        // Guards against a stored null so callers always get a string.
        String value = MainActivity.getSharedPreferences(context).getString("noti_on_off", "on");
        return value != null ? value : "on";
    }

    public static void setContactSearchEnabled(Context context, boolean enabled) {
        MainActivity.getSharedPreferences(context).edit().putBoolean("contact_search_enabled", enabled).apply();
    }

    public static void setContactRecentSearchEnabled(Context context, boolean enabled) {
        MainActivity.getSharedPreferences(context).edit().putBoolean("contact_recent_search_enabled", enabled).apply();
    }

    public static void setRecentAppSearchEnabled(Context context, boolean enabled) {
        MainActivity.getSharedPreferences(context).edit().putBoolean("recent_app_search_enabled", enabled).apply();
    }

    /** Flags shared by the home screen's widget and settings code. */
    public static boolean settingsPageClosed;
    public static boolean widgetsHidden;
    public static boolean overlayVisible;
    public static boolean settingsChanged;
    public static boolean returnedFromSettings;

    /** Set once prepare has read the theme. */
    public static boolean ready;

    /** Reads the theme colours and the font into their caches ahead of drawing. */
    public static void prepare(Context context) {
        // Colour 1 is read before the pulse colour, so the pulse default is derived from the
        // cached colour 1. ready is set only after every cache is filled.
        getColor1(context);
        getColor2(context);
        getColor3(context);
        getTextColor(context);
        getPulseColor(context);
        getTypeface(context);
        ready = true;
    }

    /**
     * Read once at class load; later changes to the system value are not seen.
     */
    public static final long longPressTimeout = ViewConfiguration.getLongPressTimeout();

    private static final Random random = new Random();

    /** A random int from min to max, both included. */
    public static int randomInRange(int min, int max) {
        // nextInt's bound is max − min + 1. For example, (3, 5) gives 3 + nextInt(3), which is 3
        // to 5. When min > max the bound is not positive and nextInt throws
        // IllegalArgumentException.
        return min + random.nextInt(max - min + 1);
    }

    // ---------------------------------------------------------------------------------------
    // Network
    // ---------------------------------------------------------------------------------------

    public static boolean isNetworkConnected(Context context) {
        // Without a ConnectivityManager the device counts as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // The active network's INTERNET capability is checked first. The older NetworkInfo check
        // decides only when that is missing or false.
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    // ---------------------------------------------------------------------------------------
    // Backgrounds and views
    // ---------------------------------------------------------------------------------------

    private static int dp(Context context, float value) {
        // Rounds to the nearest pixel: 12 dp at density 2.75 gives 33 px.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** A dark translucent card with corner radius in px, outlined in colour 1 when stroked. */
    public static Drawable createCardBackground(Context context, int radius, boolean stroke) {
        // The radius is in pixels, not dp. The fill is a fixed near-black at alpha 225, and the
        // optional outline is 1 dp of colour 1 at alpha 150.
        GradientDrawable card = new GradientDrawable();
        card.setShape(GradientDrawable.RECTANGLE);
        card.setCornerRadius(radius);
        card.setColor(Color.argb(225, 18, 18, 18));
        if (stroke) card.setStroke(dp(context, 1), withAlpha(getColor1(context), 150));
        return card;
    }

    /** A panel filled with colour 1 with corner radius in px, outlined in the accent when stroked. */
    public static Drawable createBackground(Context context, int radius, boolean stroke) {
        // Filled with colour 1 as stored, its alpha included; the optional outline uses the accent
        // at alpha 150.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(radius);
        background.setColor(getColor1(context));
        if (stroke) background.setStroke(dp(context, 1), withAlpha(getColor3(context), 150));
        return background;
    }

    /** A rounded button or field background in the accent colour. */
    public static Drawable createAccentDrawable(Context context) {
        GradientDrawable accent = new GradientDrawable();
        accent.setShape(GradientDrawable.RECTANGLE);
        // The radius is converted from dp here, unlike the px radius the callers of the card
        // builders pass.
        accent.setCornerRadius(dp(context, 12));
        accent.setColor(getAccentColor(context));
        return accent;
    }

    /** A rounded dark button background, for the secondary (cancel) button. */
    public static Drawable createDarkButtonBackground(Context context) {
        GradientDrawable button = new GradientDrawable();
        button.setShape(GradientDrawable.RECTANGLE);
        button.setCornerRadius(dp(context, 12));
        // The fill is fixed and independent of the theme; only the outline follows the text
        // colour, at alpha 60.
        button.setColor(Color.parseColor("#2A2A2A"));
        button.setStroke(dp(context, 1), withAlpha(getTextColor(context), 60));
        return button;
    }

    /** The round background of notification badge counts. */
    public static Drawable createNotiIndicator(Context context) {
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        // Forcing alpha 255 keeps the badge opaque even when colour 3 is translucent.
        badge.setColor(withAlpha(getColor3(context), 255));
        return badge;
    }

    /** A transparent rounded outline in the text colour, for rows without icons. */
    public static Drawable createTextOnlyBorder(Context context) {
        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        border.setCornerRadius(dp(context, 10));
        border.setColor(Color.TRANSPARENT);
        // The fill is transparent, so only the 1 dp outline in the text colour at alpha 80 shows.
        border.setStroke(dp(context, 1), withAlpha(getTextColor(context), 80));
        return border;
    }

    /** Gives the view a touch ripple over its content. */
    public static void applyRipple(View view) {
        // With no content and a white mask, the ripple is clipped to the view's bounds. Set as the
        // foreground, it is drawn over the content and leaves the background untouched.
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(Color.argb(60, 255, 255, 255)), null,
                new ColorDrawable(Color.WHITE));
        view.setForeground(ripple);
        // Making the view clickable lets it take presses, so the ripple shows even without a click
        // listener.
        view.setClickable(true);
    }

    public static void applyRippleToView(View view) {
        applyRipple(view);
    }

    /** A short press-down bounce of the view. */
    public static void animatePress(View view) {
        // Scales to 92 percent over 90 ms, then the end action scales back to full size over
        // another 90 ms.
        view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(90L)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(90L)).start();
    }

    /** Turns the home screen's ring and dial (home_ring, home_dial) to angle degrees. */
    public static void rotateViews(float angle) {
        // Does nothing when no home activity is stored in MainActivity.instance, and skips either
        // view when it is missing.
        Activity activity = MainActivity.instance;
        if (activity == null) return;
        for (int id : new int[]{R.id.home_ring, R.id.home_dial}) {
            View view = activity.findViewById(id);
            // The angle is absolute, so repeating a call with the same angle does not turn the
            // views further. A ViewPropertyAnimator starts on its own without start().
            if (view != null) view.animate().rotation(angle).setDuration(500L);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used, which still closes the
        // keyboard of that window.
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        if (imm != null) imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    // ---------------------------------------------------------------------------------------
    // Windows and dialogs
    // ---------------------------------------------------------------------------------------

    /** Keeps the window's content out of screenshots and screen recordings. */
    public static void setSecureWindow(Window window) {
        if (window == null) return;
        // With the mask equal to the flag, only FLAG_SECURE is set and the other window flags are
        // kept.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /** Dims what is behind a dialog and gives it the dialog enter and exit animation. */
    public static void styleDialogWindow(Window window) {
        if (window == null) return;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The background is dimmed to 60 percent, using the platform's standard dialog animation.
        window.setDimAmount(0.6f);
        window.setWindowAnimations(android.R.style.Animation_Dialog);
    }

    /** Opens the store page of packageName, in the store app or else in the browser. */
    public static void openPlayStore(Context context, String packageName) {
        // Tries the store app's market link first, then the web page. When neither can be opened,
        // the failure is only logged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (!(context instanceof Activity)) web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
                Log.w("ThemeUtils", "No app can open the store page of " + packageName);
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Accessibility service (screen lock by double tap)
    // ---------------------------------------------------------------------------------------

    public static boolean isAccessibilityServiceEnabled(Context context) {
        // The setting is a colon-separated list of component names. A missing or empty value means
        // no service is on.
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null || enabled.isEmpty()) return false;
        // The expected component is built from this app's package and a fixed class name, which
        // must match the service's declared class.
        ComponentName service = new ComponentName(context.getPackageName(),
                "zennotec.launcher.orbitui.ui.receivers.MyAccService");
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String name : splitter) {
            // unflattenFromString expands the short ".Class" form, so a full and a short entry
            // compare equal to the same service.
            ComponentName component = ComponentName.unflattenFromString(name);
            if (service.equals(component)) return true;
        }
        return false;
    }

    /** Asks the user to turn on the accessibility service that locks the screen. */
    public static void showAccessibilityDialog(Context context) {
        // Without an Activity, or with one that is finishing, no dialog is shown.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        new AlertDialog.Builder(context)
                .setTitle(R.string.tu_accessibility_title)
                .setMessage(R.string.tu_accessibility_message)
                .setPositiveButton(R.string.tu_open_settings, (dialog, which) -> {
                    try {
                        context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                    } catch (ActivityNotFoundException e) {
                        Log.w("ThemeUtils", "No accessibility settings screen", e);
                    }
                })
                .setNegativeButton(R.string.tu_not_now, null)
                .show();
    }

    // ---------------------------------------------------------------------------------------
    // Prime
    // ---------------------------------------------------------------------------------------

    /**
     * Whether Prime was bought: the entitlement the billing code stores after a verified
     * purchase ("prime_purchased" in MainActivity's preferences). Nothing else sets it.
     */
    public static boolean isPrimeApp(Context context) {
        // Defaults to false, so a fresh install is never Prime.
        return MainActivity.getSharedPreferences(context).getBoolean("prime_purchased", false);
    }

    public static boolean isPro(Context context) {
        return isPrimeApp(context);
    }

    /** More than one widget page entry is a Prime feature. */
    public static boolean isUnlocked(Context context) {
        return isPrimeApp(context);
    }

    /** Explains that the feature needs Prime and offers the purchase page. */
    public static void showUnlockPrompt(Context context) {
        // Without a usable Activity the call goes to showPrimeOfferDialog. For a context that is
        // not an Activity, that opens NewBillingPage directly; for a finishing Activity, nothing
        // is shown.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            showPrimeOfferDialog(context);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.tu_unlock_title)
                .setMessage(R.string.tu_unlock_message)
                .setPositiveButton(R.string.tu_prime_offer_buy, (dialog, which) -> openBillingPage(context))
                .setNegativeButton(R.string.tu_not_now, null)
                .show();
    }

    /** Offers Prime; its button opens the purchase page (NewBillingPage). */
    public static void showPrimeOfferDialog(Context context) {
        // A context that is not an Activity cannot show a dialog, so the purchase page opens at
        // once.
        if (!(context instanceof Activity)) {
            openBillingPage(context);
            return;
        }
        if (((Activity) context).isFinishing()) return;
        new AlertDialog.Builder(context)
                .setTitle(R.string.tu_prime_offer_title)
                .setMessage(R.string.tu_prime_offer_message)
                .setPositiveButton(R.string.tu_prime_offer_buy, (dialog, which) -> openBillingPage(context))
                .setNegativeButton(R.string.tu_not_now, null)
                .show();
    }

    private static void openBillingPage(Context context) {
        // NEW_TASK is added for contexts that are not an Activity. When the page cannot be
        // started, the failure is only logged.
        Intent intent = new Intent(context, NewBillingPage.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ThemeUtils", "The purchase page is not available", e);
        }
    }
}
