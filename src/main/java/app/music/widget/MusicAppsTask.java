/*
 * Runs one of two background jobs, chosen by which constructor built it. Mode 0 builds the music
 * app list for the widget activity: it reads a comma-separated package list from the "music.txt"
 * asset and keeps the installed apps whose package appears there, storing each as "package//class"
 * in the activity's musicApps. On the main thread it then wires the music apps button to that list
 * or clears the button's listener. Mode 1 generates a Palette off the main thread, then derives
 * colours from it and writes them to the theme for a live or parallax wallpaper fragment. It may
 * also flush icon caches and schedules a follow-up runnable.
 */
package app.music.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.DelayedClickListener;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.fragments.IndexedValue;
import zennotec.launcher.orbitui.ui.fragments.LiveWallpaperFragment;
import zennotec.launcher.orbitui.ui.fragments.ParallaxWallpaperFragment;
import zennotec.launcher.orbitui.ui.fragments.WallpaperImageTarget;
import zennotec.launcher.orbitui.ui.fragments.WallpaperRunnable;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

import app.launcher.home.AppRegistry;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import cache.CacheManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import broadcast.RefreshBroadcasts;

public final class MusicAppsTask extends AsyncTask {

    /**
     * 0 for the music app scan, 1 for palette generation; both doInBackground and onPostExecute
     * switch on it, and any non-zero value takes the palette path.
     */
    public final int mode;
    /**
     * The MediaWidgetActivity in mode 0 or the Palette.Builder in mode 1, cast back in each
     * branch.
     */
    public final Object source;
    /**
     * The asset base name "music" in mode 0, or the IndexedValue naming the wallpaper target in
     * mode 1.
     */
    public final Object config;

    public MusicAppsTask(MediaWidgetActivity mediaWidgetActivity) {
        super();
        this.mode = 0;
        this.source = mediaWidgetActivity;
        // Clearing happens on the constructing thread, so entries from an earlier scan never mix
        // with the new ones; doInBackground then appends to this same list object.
        mediaWidgetActivity.musicApps.clear();
        this.config = "music";
    }

    public MusicAppsTask(Palette.Builder paletteBuilder, IndexedValue indexedValue) {
        super();
        this.mode = 1;
        this.source = paletteBuilder;
        this.config = indexedValue;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0: {
                Void[] paramsObj = (Void[]) params;
                String assetName = (String) this.config;
                MediaWidgetActivity activity = (MediaWidgetActivity) this.source;
                ArrayList musicApps = activity.musicApps;
                try {
                    ArrayList installedApps = AppRegistry.installedApps;
                    // With no installed-app registry the asset is never read and the already
                    // cleared list is returned empty.
                    if (installedApps == null || installedApps.isEmpty()) {
                        Log.w("MusicApps", "No installed apps list found, skipping");
                        return activity.musicApps;
                    } else {
                        // The whole asset is read into one buffer, decoded with the platform
                        // default charset and trimmed.
                        InputStream input = activity.context.getAssets().open(assetName + ".txt");
                        byte[] buffer = new byte[input.available()];
                        input.read(buffer);
                        input.close();
                        String content = new String(buffer).trim();
                        if (TextUtils.isEmpty(content)) {
                            Log.w("MusicApps", "Music collection file is empty");
                            return activity.musicApps;
                        }
                        HashSet listedPackages = new HashSet();
                        // For example, "a.player, b.music,,c.radio" yields {"a.player", "b.music",
                        // "c.radio"}: the empty piece is skipped and the others are trimmed.
                        for (String packageName : content.split(",")) {
                            if (!TextUtils.isEmpty(packageName)) {
                                listedPackages.add(packageName.trim());
                            }
                        }
                        // Keep only installed apps whose package is listed in the asset file
                        Iterator it = AppRegistry.installedApps.iterator();
                        while (it.hasNext()) {
                            AppEntry appEntry = (AppEntry) it.next();
                            // Matching is by exact package name, and every matching entry is
                            // added, so a package listed several times in installedApps
                            // contributes one "package//class" string per entry.
                            if (appEntry != null && !TextUtils.isEmpty(appEntry.packageName) && listedPackages.contains(appEntry.packageName)) {
                                musicApps.add(appEntry.packageName + "//" + appEntry.className);
                            }
                        }
                        // Every path, both catch blocks included, returns the activity's own list,
                        // so a failure partway through keeps whatever entries were added before
                        // it.
                        return activity.musicApps;
                    }
                } catch (IOException e) {
                    Log.e("MusicApps", "Error reading music collection file: ".concat(assetName), e);
                    return activity.musicApps;
                } catch (Exception e) {
                    Log.e("MusicApps", "Unexpected error loading music apps", e);
                    return activity.musicApps;
                }
            }
            default: {
                Bitmap[] bitmapArr = (Bitmap[]) params;
                Palette palette = null;
                try {
                    // generate() runs here on the worker thread; if it throws, the palette stays
                    // null and onPostExecute skips all theming.
                    palette = ((Palette.Builder) this.source).generate();
                } catch (Exception e) {
                    Log.e("Palette", "Exception thrown during async generate", e);
                }
                return palette;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0: {
                ArrayList musicApps = (ArrayList) result;
                super.onPostExecute(musicApps);
                MediaWidgetActivity activity = (MediaWidgetActivity) this.source;
                // A null or empty result removes the click listener, so the button then does
                // nothing when tapped.
                if (musicApps != null && !musicApps.isEmpty()) {
                    activity.musicAppsButton.setOnClickListener(new DelayedClickListener(this, 18, musicApps));
                } else {
                    activity.musicAppsButton.setOnClickListener(null);
                }
                break;
            }
            default: {
                Palette palette = (Palette) result;
                IndexedValue indexedValue = (IndexedValue) this.config;
                // index selects the fragment kind: 1 treats the target as a LiveWallpaperFragment,
                // and any other value treats it as a ParallaxWallpaperFragment.
                int index = indexedValue.index;
                WallpaperImageTarget wallpaperImageTarget = (WallpaperImageTarget) indexedValue.value;
                wallpaperImageTarget.getClass();
                switch (index) {
                    case 1: {
                        if (palette == null) {
                            break;
                        }
                        // The colour is chosen in order: start from the fallback #4285F4, replace
                        // it with the dominant swatch if one exists, then with the vibrant swatch
                        // if one exists. Vibrant therefore wins over dominant.
                        Target paletteTarget = Target.VIBRANT;
                        int color = Color.parseColor("#4285F4");
                        Palette.Swatch dominantSwatch = palette.getDominantSwatch();
                        if (dominantSwatch != null) {
                            color = dominantSwatch.getRgb();
                        }
                        Palette.Swatch paletteSwatch = palette.getSwatchForTarget(paletteTarget);
                        if (paletteSwatch != null) {
                            color = paletteSwatch.getRgb();
                        }
                        // adjustBrightness with factor 1.1 gives the base for the secondary
                        // colour.
                        int brighterColor = ThemeUtils.adjustBrightness(color, 1.1f);
                        Object fragment = wallpaperImageTarget.target;
                        // Both the chosen colour and the brightened colour pass through the
                        // fragment's brightenColor before being stored.
                        int accentColor = LiveWallpaperFragment.brightenColor((LiveWallpaperFragment) fragment, color);
                        int secondaryColor = LiveWallpaperFragment.brightenColor((LiveWallpaperFragment) fragment, brighterColor);
                        // Color1, the pulse colour and the back colour all get the accent; Color2
                        // gets the secondary colour and Color3 gets the secondary scaled by 0.9.
                        // The text colour is fixed at #efefef whatever the wallpaper.
                        ThemeUtils.setColor1(LiveWallpaperFragment.getWallContext((LiveWallpaperFragment) fragment), accentColor);
                        ThemeUtils.setColor3(LiveWallpaperFragment.getWallContext((LiveWallpaperFragment) fragment), ThemeUtils.adjustBrightness(secondaryColor, 0.9f));
                        ThemeUtils.setPulseColor(LiveWallpaperFragment.getWallContext((LiveWallpaperFragment) fragment), accentColor);
                        ThemeUtils.setBackColor(LiveWallpaperFragment.getWallContext((LiveWallpaperFragment) fragment), accentColor);
                        ThemeUtils.setColor2(LiveWallpaperFragment.getWallContext((LiveWallpaperFragment) fragment), secondaryColor);
                        ThemeUtils.setColor4Text(LiveWallpaperFragment.getWallContext((LiveWallpaperFragment) fragment), Color.parseColor("#efefef"));
                        // Runs after every colour above is stored, so anything rebuilt from the
                        // cache clears and broadcasts reads the new values.
                        if (ThemeUtils.isLineIconsMode(LiveWallpaperFragment.getWallContext((LiveWallpaperFragment) fragment))) {
                            CacheManager.clearAll();
                            LruCache lruCache = ThemeUtils.iconCache;
                            if (lruCache != null) {
                                lruCache.evictAll();
                            }
                            RefreshBroadcasts.updateSearchApps(LiveWallpaperFragment.getWallContext((LiveWallpaperFragment) fragment));
                            RefreshBroadcasts.reloadCategories(LiveWallpaperFragment.getWallContext((LiveWallpaperFragment) fragment));
                        }
                        // The follow-up is posted to the main looper 500 ms later rather than run
                        // at once; this branch uses WallpaperRunnable mode 1.
                        new Handler(Looper.getMainLooper()).postDelayed(new WallpaperRunnable(1, wallpaperImageTarget), 500L);
                        break;
                    }
                    default: {
                        if (palette == null) {
                            break;
                        }
                        // Same colour derivation and theme writes as the live wallpaper branch,
                        // with the fragment and its context taken as a ParallaxWallpaperFragment.
                        Target paletteTarget = Target.VIBRANT;
                        int color = Color.parseColor("#4285F4");
                        Palette.Swatch dominantSwatch = palette.getDominantSwatch();
                        if (dominantSwatch != null) {
                            color = dominantSwatch.getRgb();
                        }
                        Palette.Swatch paletteSwatch = palette.getSwatchForTarget(paletteTarget);
                        if (paletteSwatch != null) {
                            color = paletteSwatch.getRgb();
                        }
                        int brighterColor = ThemeUtils.adjustBrightness(color, 1.1f);
                        Object fragment = wallpaperImageTarget.target;
                        int accentColor = ParallaxWallpaperFragment.brightenColor((ParallaxWallpaperFragment) fragment, color);
                        int secondaryColor = ParallaxWallpaperFragment.brightenColor((ParallaxWallpaperFragment) fragment, brighterColor);
                        ThemeUtils.setColor1(ParallaxWallpaperFragment.getFragmentContext((ParallaxWallpaperFragment) fragment), accentColor);
                        ThemeUtils.setColor3(ParallaxWallpaperFragment.getFragmentContext((ParallaxWallpaperFragment) fragment), ThemeUtils.adjustBrightness(secondaryColor, 0.9f));
                        ThemeUtils.setPulseColor(ParallaxWallpaperFragment.getFragmentContext((ParallaxWallpaperFragment) fragment), accentColor);
                        ThemeUtils.setBackColor(ParallaxWallpaperFragment.getFragmentContext((ParallaxWallpaperFragment) fragment), accentColor);
                        ThemeUtils.setColor2(ParallaxWallpaperFragment.getFragmentContext((ParallaxWallpaperFragment) fragment), secondaryColor);
                        ThemeUtils.setColor4Text(ParallaxWallpaperFragment.getFragmentContext((ParallaxWallpaperFragment) fragment), Color.parseColor("#efefef"));
                        if (ThemeUtils.isLineIconsMode(ParallaxWallpaperFragment.getFragmentContext((ParallaxWallpaperFragment) fragment))) {
                            CacheManager.clearAll();
                            LruCache lruCache = ThemeUtils.iconCache;
                            if (lruCache != null) {
                                lruCache.evictAll();
                            }
                            RefreshBroadcasts.updateSearchApps(ParallaxWallpaperFragment.getFragmentContext((ParallaxWallpaperFragment) fragment));
                            RefreshBroadcasts.reloadCategories(ParallaxWallpaperFragment.getFragmentContext((ParallaxWallpaperFragment) fragment));
                        }
                        // The parallax branch posts WallpaperRunnable mode 3, again after 500 ms.
                        new Handler(Looper.getMainLooper()).postDelayed(new WallpaperRunnable(3, wallpaperImageTarget), 500L);
                        break;
                    }
                }
                break;
            }
        }
    }
}
