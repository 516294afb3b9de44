/*
 * Lists downloadable launcher themes in a two-column grid, with a row of category chips above it
 * that filters the grid. onCreate starts a POST request for the theme list, and both its success
 * and error callbacks go to ThemesListener. If the request cannot even be built, allThemes is
 * filled with two built-in entries. collectCategories derives chip labels from allThemes,
 * buildCategoryChips renders them, and filterThemes copies the matching subset into
 * filteredThemes, the list the adapter displays. applyDefaultTheme resets colours, icon settings,
 * background mode and caches to the built-in defaults, then tells the launcher to refresh.
 */
package zennotec.launcher.orbitui.ui.activities;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import queue.RequestQueueProvider;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.ActionRunnable;
import app.launcher.home.HomeFragment;
import handlers.ThemesListener;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.OrbitServerTheme;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.DelayedClickListener;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.AdManager;
import zennotec.launcher.orbitui.ui.customs.ThemeCache;
import zennotec.launcher.orbitui.ui.fragments.DispatchingCallback;
import zennotec.launcher.orbitui.wallpapers.NeuralWallpaperService;

import broadcast.RefreshBroadcasts;

import adapters.ThemesAdapter;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

import cache.CacheManager;

public class PremiumThemesActivity extends AppCompatActivity 
{
    /**
     * categoriesList is hidden in onCreate. The chips live in categoryContainer instead.
     */
    public RecyclerView themesList, categoriesList;
    public ProgressBar loadingBar;
    public TextView emptyText;
    public ThemesAdapter themeAdapter;
    public RequestQueue requestQueue;
    public RelativeLayout rootLayout;

    public LinearLayout categoryContainer;

    /**
     * Holds "All" first, then the other distinct categories in sorted order, as set by
     * collectCategories.
     */
    public final ArrayList<String> categories = new ArrayList<>();

    /**
     * Parallel to categories: rebuilt together in buildCategoryChips in the same order.
     */
    public final ArrayList<TextView> categoryChips = new ArrayList<>();
    /**
     * buildCategoryChips compares this exactly to highlight a chip, while filterThemes compares
     * theme categories to it ignoring case.
     */
    public String selectedCategory = "All";

    /**
     * filteredThemes is the same list instance handed to the adapter, so clearing and refilling it
     * changes what the adapter shows.
     */
    public final ArrayList<OrbitServerTheme> allThemes = new ArrayList<>();
    public final ArrayList<OrbitServerTheme> filteredThemes = new ArrayList<>();
    
    public static final String themesUrl = ThemeUtils.WEBSITE_URL + "api/get/orbit_themes";

    /**
     * Read and cleared in onResume, so one set of the flag leads to at most one ad attempt.
     */
    public boolean needsRefresh;
    public PremiumThemesActivity hostActivity;

/**
 * A radius of 999 px is larger than half of any chip's height, so the rectangle is drawn as a
 * pill.
 */
public final Drawable createChipBackground() 
{
    int bgColor = ThemeUtils.getColor1(hostActivity);
    
    GradientDrawable shape = new GradientDrawable();
    shape.setShape(GradientDrawable.RECTANGLE);
    shape.setCornerRadius(999f);
    shape.setColor(bgColor);
    
    return shape;
}

/**
 * Clears and rebuilds every chip from categories and selectedCategory. It must be called again
 * after either one changes for the row to match.
 */
public final void buildCategoryChips() {
        categoryContainer.removeAllViews();
        categoryChips.clear();

        // Padding of 16 dp horizontal and 8 dp vertical, with an 8 dp gap after each chip. For
        // example, density 3 gives 48, 24 and 24 px.
        int hPad = (int) (16 * getResources().getDisplayMetrics().density);
        int vPad = (int) (8 * getResources().getDisplayMetrics().density);
        int endMargin = (int) (8 * getResources().getDisplayMetrics().density);

        for (String cat : categories) {
            TextView chip = new TextView(hostActivity);
            chip.setText(cat);
            chip.setTextSize(12f);
            chip.setTypeface(ThemeUtils.getTypeface(hostActivity));
            chip.setPadding(hPad, vPad, hPad, vPad);

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(endMargin);
            chip.setLayoutParams(params);

            // The selected chip gets the accent pill and opaque white text. The others get the
            // drawable and white text at about 53% alpha (0x88).
            if (cat.equals(selectedCategory)) {
                chip.setBackground(createChipBackground());
                chip.setTextColor(0xFFFFFFFF);
            } else {
                chip.setBackground(getResources().getDrawable(R.drawable.chip_selected));
                chip.setTextColor(0x88FFFFFF);
            }

            chip.setOnClickListener(new DelayedClickListener(this, 5,cat));

            categoryContainer.addView(chip);
            categoryChips.add(chip);
        }
    }
    
public final void collectCategories()
 {
     // The set removes duplicates. Null, empty and any-case "All" values are skipped, so "All"
     // appears only once, at the front. For example, "Neon", "Anime", "Neon" and "all" become All,
     // Anime, Neon.
     HashSet<String> set = new HashSet<>();
     for (OrbitServerTheme theme : allThemes) {
         String category = theme.getCategory();
         if (category == null || category.isEmpty()) continue;
         if ("All".equalsIgnoreCase(category)) continue; // ⛔ skip All
         set.add(category);
     }

     categories.clear();
     categories.add("All");

     ArrayList<String> list = new ArrayList<>(set);
     // Uses natural String order, which is case-sensitive: "Zen" sorts before "abstract".
     Collections.sort(list);
     categories.addAll(list);
 }

public final void filterThemes() 
{
    // Refills the shared list in place instead of making a new one, so the adapter's reference
    // stays valid.
    filteredThemes.clear();

    // Only an exact "All" shows everything. Other chips match case-insensitively, so a theme
    // tagged "neon" appears under "Neon".
    if (selectedCategory.equals("All")) {
        filteredThemes.addAll(allThemes);
    } else {
        for (OrbitServerTheme theme : allThemes) {
            if (selectedCategory.equalsIgnoreCase(theme.getCategory())) {
                filteredThemes.add(theme);
            }
        }
    }

    // Sets the same instance again and redraws the whole grid.
    themeAdapter.items = filteredThemes;
    themeAdapter.notifyDataSetChanged();

    if (filteredThemes.isEmpty())
    {
        // For example, selecting "Neon" with no matches shows "No Neon themes available" in place
        // of the grid.
        emptyText.setText("No " + selectedCategory + " themes available");
        emptyText.setVisibility(View.VISIBLE);
        themesList.setVisibility(View.GONE);
    }
    else {
        emptyText.setVisibility(View.GONE);
        themesList.setVisibility(View.VISIBLE);
    }
}

/**
 * The category "All" means this entry shows only under the All chip, and collectCategories adds no
 * chip for it.
 */
public final OrbitServerTheme createDefaultTheme() {
    OrbitServerTheme defaultTheme = new OrbitServerTheme();
    defaultTheme.setId("default_theme");
    defaultTheme.setName("Default Theme");
    defaultTheme.setPrice("free");
    defaultTheme.setCategory("All");
    
    // Try to get the default theme image
    int resId = getResources().getIdentifier("theme_def", "drawable", getPackageName());
    if (resId == 0) {
        resId = zennotec.launcher.orbitui.R.drawable.bg_theme_def;
    }
    // Builds an android.resource URI of the form package/id, pointing at the drawable chosen
    // above.
    defaultTheme.setThumbPath("android.resource://" + getPackageName() + "/" + resId);
    
    return defaultTheme;
}

public final OrbitServerTheme createNeuralTheme() {
    OrbitServerTheme neuralTheme = new OrbitServerTheme();
    neuralTheme.setId("neural_live_wallpaper");
    neuralTheme.setName(getString(R.string.neural_network_wallpaper_name));
    neuralTheme.setPrice("free");
    neuralTheme.setCategory("All");
    
    // Try to get the neural theme image
    int resId = getResources().getIdentifier("n_theme", "drawable", getPackageName());
    // Fallback chain: n_theme, then theme_def, then bg_theme_def, so some thumbnail always
    // resolves.
    if (resId == 0) {
        // Fall back to the default theme image
        resId = getResources().getIdentifier("theme_def", "drawable", getPackageName());
        if (resId == 0) {
            resId = zennotec.launcher.orbitui.R.drawable.bg_theme_def;
        }
    }
    neuralTheme.setThumbPath("android.resource://" + getPackageName() + "/" + resId);
    
    return neuralTheme;
}

/**
 * Static, needing only a Context. Steps run in order: theme state, colours, background and icon
 * preferences, cache clearing, refresh broadcasts, then wallpaper.
 */
public static void applyDefaultTheme(Context ctx)
{
    // Set default theme in ThemeManager
    ThemeManager themeManager = ThemeManager.getInstance(ctx);
    themeManager.setCurrentTheme(null, true);
    themeManager.notifyThemeChange(); // Notify components to refresh

    // ARGB values. For example, 0x59 alpha makes the first colour about 35% opaque.
    ThemeUtils.setColor1(ctx, 0x59BB5010);
    ThemeUtils.setColor2(ctx, 0x5A858592);
    ThemeUtils.setColor3(ctx, 0xFFFF8235);
    ThemeUtils.setPulseColor(ctx, 0x8CFFB153);

    try (FileOutputStream fos = ctx.openFileOutput("neural_accent_color", Context.MODE_PRIVATE)) {
        // The int is stored as signed decimal text, so 0xFFFF8235 is written as "-32203". Write
        // failures are ignored, and the file is closed either way.
        fos.write(String.valueOf(0xFFFF8235).getBytes(StandardCharsets.US_ASCII));
    } catch (Exception ignored) {}

    ThemeUtils.setColor4Text(ctx, Color.parseColor("#efefef"));
    
    // Sync background modes with default theme
    SharedPreferences bgPrefs = ctx.getSharedPreferences("orbit_background_prefs", Context.MODE_PRIVATE);
    // Turns the neural background on and the aurora background off, so the two flags never both
    // read true after a reset.
    bgPrefs.edit()
            .putBoolean("key_neural_background", true)
            .putBoolean("key_aurora_background", false)
            .apply();
    
    // Disable Arc Reactor for default theme
    MainActivity.getSharedPreferences(ctx).edit()
                .putBoolean("arc_reactor_enabled", false)
                .apply();
        // Icon settings for the default theme
    MainActivity.getSharedPreferences(ctx)
        .edit()
        .putBoolean("user_icon_override", true)
        .apply();

ThemeUtils.setLineIconsMode(ctx, true);
ThemeUtils.setIconPack(ctx, "default_app");
MainActivity.getSharedPreferences(ctx)
        .edit()
        .putBoolean("is_adaptive_icon", true)
        .apply();

// Caches are emptied before the refresh broadcasts, so the reloads below do not reuse icons or
// theme data from the previous theme.
if (ThemeUtils.iconCache != null) ThemeUtils.iconCache.evictAll();
CacheManager.clearAll();
ThemeCache.clear();

RefreshBroadcasts.updateSearchApps(ctx);
RefreshBroadcasts.applyTopWidgetChange(ctx);
RefreshBroadcasts.loadHomeIconsAndApps(ctx);
RefreshBroadcasts.loadTopBottomWidgets(ctx);
RefreshBroadcasts.loadMainHome(ctx);

HomeFragment.setupPulse(ctx);
    MainActivity.setBackgroundMode(ctx, 2);
    
    ThemeUtils.setWallpaperOrBack(ctx, true);
    RefreshBroadcasts.applyMainActivityChanges(ctx);
    // Runs last, after every preference and colour it might depend on has been written.
    NeuralWallpaperService.setAsWallpaper(ctx);
}
    @Override
    public final void onCreate(Bundle savedInstanceState)
	 {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        setContentView(R.layout.activity_premium_themes);
        
        // Hides the status bar, and the bar colours are set to opaque black as well.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        // Set navigation bar color to black
        getWindow().setNavigationBarColor(0xFF000000);
        getWindow().setStatusBarColor(0xFF000000);

        requestQueue = RequestQueueProvider.newRequestQueue(this);

        rootLayout = findViewById(R.id.root_layout);
        themesList = findViewById(R.id.themes_list);

        categoriesList = findViewById(R.id.categories_list);

        loadingBar = findViewById(R.id.progress);
        emptyText = findViewById(R.id.empty_text);

        categoryContainer = findViewById(R.id.category_container);

        ImageView btnBack = findViewById(R.id.iv_back);
        
        TextView lblTitle = findViewById(R.id.lblApplications);
        lblTitle.setTypeface(ThemeUtils.getTypeface(hostActivity));
        
        btnBack.setOnClickListener(new ActionClickListener(6, this));
        
        // Two-column grid. The adapter receives filteredThemes itself, not a copy.
        themesList.setLayoutManager(new GridLayoutManager(this, 2));
        themeAdapter = new ThemesAdapter(hostActivity, filteredThemes, ThemeUtils.WEBSITE_URL,this);
        themesList.setAdapter(themeAdapter);
        categoriesList.setVisibility(View.GONE);
        
           ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new DispatchingCallback(11));
        // Add default categories
        categories.add("All");
        buildCategoryChips();

        // Show the loading state until the request completes
        loadingBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        themesList.setVisibility(View.GONE);

        // Fetch themes from API

        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("myval", "YOUR_API_KEY");

            // Volley method 1 is POST, so the JSON object is sent as the request body.
            Request req =
                    new JsonObjectRequest(
                            1,
                            themesUrl,
                            requestBody,
                            new ThemesListener(this),
                            new ThemesListener(this));

            // The tag must match the cancelAll call in onDestroy.
            req.setTag("PremiumThemes");
            requestQueue.add(req);

        } catch (Exception e) {
            loadingBar.setVisibility(View.GONE);
            Log.e("PremiumThemes", "Request error: " + e.getMessage());
            // Add default theme and Neural theme if the request can't be built
            allThemes.clear();
            allThemes.add(createDefaultTheme());
            allThemes.add(createNeuralTheme());
            // With selectedCategory still "All", both built-in entries are shown and the empty
            // text stays hidden.
            filterThemes();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refresh active theme in adapter
        if (themeAdapter != null) {
            // A stored id of "default" is passed to the adapter as null, and any other id is
            // passed unchanged. The grid is then redrawn so the marking updates after returning
            // from elsewhere.
            String currentThemeId = ThemeManager.getInstance(hostActivity).getStoredThemeId();
            themeAdapter.activeThemeId = "default".equals(currentThemeId) ? null : currentThemeId;
            themeAdapter.notifyDataSetChanged();
        }
        
                // Show an interstitial ad when flagged
        if (needsRefresh) {
            // The flag is cleared before the check, so it is consumed even when prime status or
            // the grace period means no ad is shown.
            needsRefresh = false;
            
            if (!ThemeUtils.isPrimeApp(hostActivity) && !AdManager.isGracePeriodActive(hostActivity)) {
                AdManager.showAdThen(this, new ActionRunnable(4), "YOUR_THEMES_INTERSTITIAL_AD_UNIT_ID");
            }
        }
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancel pending requests tagged for this screen
        if (requestQueue != null) {
            // Cancels requests still queued under this tag, so their listeners do not run after
            // the screen is gone.
            requestQueue.cancelAll("PremiumThemes");
        }
    }
}
