/*
 * Shows a two-column grid of parallax wallpapers fetched as JSON from the site's list endpoint,
 * with category pills above it and native ads mixed into the grid. onCreateView binds the views,
 * ties the color-sync checkbox to its preference in both directions, reads the unlocked ids and
 * the last thumbnail, and starts the fetch when online. A successful response fills allWallpapers,
 * builds the pills and calls filterList, which refills displayList and adInsertPositions and
 * installs a fresh adapter; only then is a native ad requested, and its arrival redraws the grid.
 * Tapping an item stores its thumbnail and opens the preview activity; onResume later reads a
 * one-shot flag from the unlock preferences to switch the launcher into parallax mode.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.AdManager;
import zennotec.launcher.orbitui.ui.customs.NativeAdManager;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.launcher.home.HomeFragment;
import queue.RequestQueueProvider;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import broadcast.RefreshBroadcasts;
import util.Prefs;

/** @noinspection SpellCheckingInspection*/
public class ParallaxWallpaperFragment extends Fragment {

    /**
     * Relative list endpoint joined to the site base URL; parseWallpapers also uses the base URL
     * to turn relative media paths into absolute ones.
     */
    private static final String PARALLAX_LIST_URL = ThemeUtils.WEBSITE_URL + "api/parallax/list";
    /**
     * This preferences file holds the unlocked id set, the last tapped thumbnail and the one-shot
     * parallax_set_flag read in onResume.
     */
    private static final String PREF_NAME_UNLOCK = "orbit_parallax_unlocks";
    private static final String KEY_UNLOCK_SET = "key_parallax_unlock_set";
    /**
     * allWallpapers keeps every parsed item; displayList is the filtered view. The same
     * displayList instance is cleared and refilled in place, then handed to each new adapter.
     */
    private ArrayList<WallpaperItem> allWallpapers = new ArrayList<>();
    private ArrayList<WallpaperItem> displayList = new ArrayList<>();
    private RecyclerView recyclerView;

    private LottieAnimationView loadingLottie;
    private TextView errorText;
    private LinearLayout categoryStrip;
    private ParallaxWallpaperAdapter adapter;
    private Context context;

    /**
     * Private copy of the stored unlock set, reread in onCreateView and onResume, used by
     * isUnlocked.
     */
    private Set<String> unlockedWalls = new HashSet<>();
    /**
     * Compared against each pill's text to pick the selected style, so it must equal a pill label
     * exactly; "#all" matches the first pill built.
     */
    private String currentCategory = "#all";
    private CheckBox checkboxSyncColor;
    private Typeface typeface;
    private BoltWaveProgressView progressBar;

    private NativeAdManager nativeAdManager;
    /**
     * Set by onNativeAdLoaded and read by the adapter through nativeAdLoaded and nativeAdView.
     */
    private boolean isNativeAdLoaded = false;
    private View loadedAdView;

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    /**
     * The setupPulse call is wrapped so that a failure there cannot stop the refresh broadcasts
     * that follow. This method is reached from outside only through the static applyAllChanges.
     */
    private void applyChangesAll() {
        try {
            HomeFragment.setupPulse(context);
        } catch (Exception ignored) {
        }

        RefreshBroadcasts.reloadRecentApps(context);
        RefreshBroadcasts.loadTopBottomWidgets(context);
        RefreshBroadcasts.loadHomeIconsAndApps(context);
        RefreshBroadcasts.applyTopWidgetChange(context);
        RefreshBroadcasts.loadMainHome(context);
        RefreshBroadcasts.applyWeatherChange(context);
        RefreshBroadcasts.applySearchPageChange(context);
        RefreshBroadcasts.applyWidgetPageChange(context);
        RefreshBroadcasts.applyMainActivityChanges(context);
    }

    /**
     * Does nothing until a thumbnail URL has been stored. Otherwise Glide decodes it as a bitmap
     * and passes it to a WallpaperImageTarget bound to this fragment.
     */
    private void applyColorsFromThumbnail() {
        if (lastThumbUrl == null) return;
        RequestBuilder bitmapRequest = Glide.with(this).asBitmap().load(lastThumbUrl);
        bitmapRequest.into(new WallpaperImageTarget(1, this));
    }

    /**
     * Clamps a color in HSV space while keeping its hue: saturation is raised to at least 0.35 and
     * value is kept in [0.65, 0.98]. For example, HSV (200°, 0.10, 0.30) becomes (200°, 0.35,
     * 0.65), and white (0°, 0, 1.0) becomes (0°, 0.35, 0.98), a light tint of hue 0.
     */
    private int ensureBrightColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float minSaturation = 0.35f;
        if (hsv[1] < minSaturation) hsv[1] = minSaturation;
        float minBrightness = 0.65f;
        if (hsv[2] < minBrightness) {
            hsv[2] = minBrightness;
        } else if (hsv[2] > 0.98f) {
            hsv[2] = 0.98f;
        }
        return Color.HSVToColor(hsv);
    }

    /**
     * Filled from the unlock preferences on create and again in onResume when the parallax flag is
     * found.
     */
    private String lastThumbUrl = null;

    @Override
    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parallax_wallpaper, container, false);

        context = requireContext();
        typeface = ThemeUtils.getTypeface(context);

        ConstraintLayout root = view.findViewById(R.id.root);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            // system bar insets, with only half of the top inset applied
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
            // Returning CONSUMED keeps child views from applying the same system-bar insets a
            // second time.
            return WindowInsetsCompat.CONSUMED;
        });

        recyclerView = view.findViewById(R.id.recycler);
        loadingLottie = view.findViewById(R.id.loading);
        errorText = view.findViewById(R.id.error_text);
        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.setWaveColor(context.getColor(R.color.blueP));
        categoryStrip = view.findViewById(R.id.cat_lin);

        errorText.setTypeface(typeface);

        checkboxSyncColor = view.findViewById(R.id.checkboxSyncColor);
        // The whole color-sync setup is skipped when the layout has no checkbox;
        // preferenceChangeListener then stays null.
        if (checkboxSyncColor != null) {
            checkboxSyncColor.setTypeface(typeface);
            if (ThemeUtils.isWallpaperColorSync(context)) {
                checkboxSyncColor.setChecked(true);
            }
            checkboxSyncColor.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Writes the preference on every toggle; the preference listener below sends the
                // value back to the checkbox.
                Prefs.putBoolean(context, "wallpaper_color_sync", isChecked);
            });
            preferenceChangeListener = (sharedPreferences, key) -> {
                if ("wallpaper_color_sync".equals(key)) {
                    // True is the fallback if the key has been removed.
                    boolean currentValue = sharedPreferences.getBoolean(key, true);
                    // The values are compared first, because setChecked fires the change listener;
                    // this way it only does so when the box really differs, which avoids a
                    // needless write back.
                    if (checkboxSyncColor.isChecked() != currentValue) {
                        checkboxSyncColor.setChecked(currentValue);
                    }
                }
            };
            // Registered on MainActivity's preferences and unregistered in onDestroyView; the
            // listener holds the checkbox, so it must not outlive the view.
            MainActivity.getSharedPreferences(context).registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        }

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // Span sizes per position come from SpanSizeLookup, which receives this fragment and the
        // column count of 2.
        layoutManager.setSpanSizeLookup(new SpanSizeLookup(this, 2));

        recyclerView.setLayoutManager(layoutManager);

        // The unlocks are loaded before the fetch so the adapter sees correct lock states on its
        // first bind.
        loadUnlocks();

        android.content.SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE);
        lastThumbUrl = prefs.getString("last_parallax_thumb", null);

        // When offline, no request is made and the error text is shown at once; nothing in this
        // class tries again later.
        if (ThemeUtils.isNetworkConnected(context)) {
            fetchWallpapers();
        } else {
            showError();
        }

        return view;
    }

    private void fetchWallpapers() {
        loadingLottie.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);

        // method 0 is GET
        JsonObjectRequest request = new JsonObjectRequest(0, PARALLAX_LIST_URL, null,
                response -> onWallpaperResponse(response),
                error -> onFetchError(error));

        // Volley waits 5000 ms, then retries twice, each time growing the timeout by itself times
        // the default multiplier of 1. That gives attempts of 5 s, 10 s and 20 s.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(5000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);

        // Volley delivers the callbacks on the main thread, possibly after the fragment has been
        // detached, which is why both handlers check isAdded first.
        RequestQueueProvider.getInstance(context).add(request);
    }

    private void onWallpaperResponse(JSONObject res) {
        // A late response after detach is dropped, so it cannot touch views that are gone or call
        // getResources on a detached fragment.
        if (!isAdded() || getContext() == null) return;

        try {
            // Any body with a data array is parsed, whatever its success field says. So
            // {"success":false,"data":[…]} still fills the grid. A body with success true but no
            // data throws, and the catch shows the error.
            if (res.has("success") && res.getBoolean("success")) {
                parseWallpapers(res.getJSONArray("data"));
            } else if (res.has("data")) {
                parseWallpapers(res.getJSONArray("data"));
            } else {
                showError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showError();
        }
    }

    private void onFetchError(VolleyError error) {
        if (!isAdded() || getContext() == null) return;
        showError();
    }

    /**
     * Parses each entry into a WallpaperItem. optString turns missing keys into "" or the given
     * fallback, so title and category are never null. A JSONException from a malformed entry
     * aborts the whole list.
     */
    private void parseWallpapers(JSONArray data) throws JSONException {
        allWallpapers.clear();
        for (int i = 0; i < data.length(); i++) {
            JSONObject wallJson = data.getJSONObject(i);
            String id = wallJson.optString("_id");
            String title = wallJson.optString("title", "Untitled");
            String category = wallJson.optString("category", "Unknown");

            String rawOriginal = wallJson.optString("original_path");
            String rawDepth = wallJson.optString("depth_path");
            String rawThumb = wallJson.optString("thumbnail_path");
            // The thumbnail falls back from thumbnail_path to thumbnail, and then to the raw
            // original path, before any prefixing.
            if (rawThumb.isEmpty()) {
                rawThumb = wallJson.optString("thumbnail");
            }
            if (rawThumb.isEmpty()) {
                rawThumb = rawOriginal;
            }

            // Any value not starting with "http" gets the base URL prepended. For example,
            // "uploads/a.jpg" becomes WEBSITE_URL + "uploads/a.jpg". Only the thumbnail is checked
            // for emptiness before this step.
            if (!rawOriginal.startsWith("http")) {
                rawOriginal = ThemeUtils.WEBSITE_URL + rawOriginal;
            }
            if (!rawDepth.startsWith("http")) {
                rawDepth = ThemeUtils.WEBSITE_URL + rawDepth;
            }
            if (!rawThumb.isEmpty() && !rawThumb.startsWith("http")) {
                rawThumb = ThemeUtils.WEBSITE_URL + rawThumb;
            }

            boolean isPaid = wallJson.optBoolean("isPaid", false);
            // When wall_price is present it overrides isPaid: only a case-insensitive "free"
            // counts as free, so "FREE" is free while "0" is paid.
            if (wallJson.has("wall_price")) {
                isPaid = !"free".equalsIgnoreCase(wallJson.getString("wall_price"));
            }

            WallpaperItem item = new WallpaperItem();
            item.id = id;
            item.title = title;
            item.category = category;
            item.originalUrl = rawOriginal;
            item.depthUrl = rawDepth;
            item.thumbUrl = rawThumb;
            item.isPaid = isPaid;
            item.downloads = wallJson.optInt("downloads", 0);

            allWallpapers.add(item);
        }

        // Pills are rebuilt and the grid reset to "#all" on every successful parse.
        setupCategories();
        filterList("#all");

        // The loader is hidden only after the grid is filled, and the ad request starts only then,
        // so ads never delay the list.
        loadingLottie.setVisibility(View.GONE);

        loadNativeAd();
    }

    private void setupCategories() {
        if (!isAdded() || getContext() == null) return;

        categoryStrip.removeAllViews();
        // LinkedHashSet keeps the pills in insertion order: the two fixed pills first, then
        // categories in order of first appearance. It removes exact duplicates only, while
        // filterList compares without case, so "Nature" and "nature" become two pills showing the
        // same items.
        Set<String> categories = new LinkedHashSet<>();

        categories.add("#all");
        categories.add("#shuffle all");

        for (WallpaperItem item : allWallpapers) {
            if (item.category != null) categories.add(item.category);
        }

        int paddingH = getResources().getDimensionPixelSize(R.dimen.padding_small);
        int paddingV = getResources().getDimensionPixelSize(R.dimen.padding_tiny);
        int outerPadding = getResources().getDimensionPixelSize(R.dimen.outer_padding);
        float cornerRadius = getResources().getDimension(R.dimen.corner_radius);
        int mainColor = context.getColor(R.color.blueP);

        for (String cat : categories) {
            TextView pill = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(outerPadding, 0, outerPadding, 0);
            pill.setLayoutParams(params);
            pill.setText(cat);
            pill.setPadding(paddingH, paddingV, paddingH, paddingV);
            pill.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            pill.setTypeface(typeface);

            // Each listener captures its own category string, which becomes currentCategory when
            // tapped.
            pill.setOnClickListener(v -> onCategorySelected(cat, v));

            categoryStrip.addView(pill);
        }
        // Styles are applied once all pills exist, so the pill equal to currentCategory gets the
        // filled background.
        updateCategoryStyles();
    }

    private void onCategorySelected(String category, View v) {
        currentCategory = category;
        updateCategoryStyles();
        filterList(category);
    }

    /**
     * Gives every pill a fresh rounded background: the selected one is filled with the main color
     * and has white text, the others are outlined with a 2 px stroke in the main color.
     */
    private void updateCategoryStyles() {
        float cornerRadius = getResources().getDimension(R.dimen.corner_radius);
        int mainColor = context.getColor(R.color.blueP);

        for (int i = 0; i < categoryStrip.getChildCount(); i++) {
            // The cast holds because setupCategories adds only TextViews to this strip.
            TextView pill = (TextView) categoryStrip.getChildAt(i);
            String cat = pill.getText().toString();

            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(cornerRadius);

            if (cat.equals(currentCategory)) {
                shape.setColor(mainColor);
                pill.setTextColor(Color.WHITE);
            } else {
                shape.setColor(Color.TRANSPARENT);
                shape.setStroke(2, mainColor);
                pill.setTextColor(mainColor);
            }
            pill.setBackground(shape);
        }
    }

    /**
     * Every call builds a new adapter and sets it, so the scroll position resets. "#shuffle all"
     * reshuffles on each tap, and other categories are matched without regard to case.
     */
    private void filterList(String category) {
        displayList.clear();

        if (category.equals("#all") || category.equals("#shuffle all")) {
            displayList.addAll(allWallpapers);
            if (category.equals("#shuffle all")) {
                Collections.shuffle(displayList);
            }
        } else {
            for (WallpaperItem item : allWallpapers) {
                if (item.category.equalsIgnoreCase(category)) {
                    displayList.add(item);
                }
            }
        }

        // Ad slots are computed from the wallpaper count alone, and the adapter receives this same
        // list instance that is cleared and regenerated here.
        generateAdPositions(displayList.size());

        adapter = new ParallaxWallpaperAdapter(this, displayList, adInsertPositions);
        recyclerView.setAdapter(adapter);
    }


    private List<Integer> adInsertPositions = new ArrayList<>();

    // Reserves every sixth slot, starting at index 2, for a native ad.
    private void generateAdPositions(int listSize) {
        adInsertPositions.clear();
        // For 14 wallpapers the positions are 2 and 8; for 3 they are just 2; for 2 or fewer there
        // are none.
        int nextAdPos = 2;
        while (nextAdPos < listSize) {
            adInsertPositions.add(nextAdPos);
            nextAdPos += 6;
        }
    }

    private void loadNativeAd() {
        if (!isAdded()) return;
        // No ad is requested for prime users or while the ad grace period is active, and the ad
        // manager is created once and then reused.
        if (ThemeUtils.isPrimeApp(context)) return;
        if (AdManager.isGracePeriodActive(context)) return;

        if (nativeAdManager == null) nativeAdManager = new NativeAdManager();

        nativeAdManager.loadAd(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdLoadCallback(this, 2));
    }

    private void onWallpaperClicked(WallpaperItem item) {
        // The thumbnail, or the original URL when there is no thumbnail, is saved so that onResume
        // can derive colors from it after a parallax wallpaper is applied. apply() writes it in
        // the background.
        context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE)
                .edit()
                .putString("last_parallax_thumb", (item.thumbUrl != null && !item.thumbUrl.isEmpty()) ? item.thumbUrl : item.originalUrl)
                .apply();

        Intent intent = new Intent(context, ParallaxPreviewActivity.class);
        intent.putExtra("id", item.id);
        intent.putExtra("title", item.title);
        intent.putExtra("original", item.originalUrl);
        intent.putExtra("depth", item.depthUrl);
        intent.putExtra("thumb", (item.thumbUrl != null && !item.thumbUrl.isEmpty()) ? item.thumbUrl : item.originalUrl);
        intent.putExtra("isPaid", item.isPaid);
        startActivity(intent);
    }

    /**
     * Free items are always open and prime users see everything unlocked; otherwise the item's id
     * must be in the stored unlock set.
     */
    private boolean isUnlocked(WallpaperItem item) {
        if (!item.isPaid) {
            return true;
        }
        if (ThemeUtils.isPrimeApp(context)) {
            return true;
        }

        return unlockedWalls.contains(item.id);
    }

    private void showError() {
        loadingLottie.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
    }

    private void loadUnlocks() {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE);
        // The returned set is copied because Android forbids changing the instance that
        // getStringSet returns. When the key is absent, the set is empty.
        Set<String> set = prefs.getStringSet(KEY_UNLOCK_SET, new HashSet<>());
        unlockedWalls = new HashSet<>(set);
    }

    @Override
    public void onDestroyView() {
        if (preferenceChangeListener != null) {
            // The listener is removed from the same MainActivity preferences it was registered on.
            SharedPreferences prefs = MainActivity.getSharedPreferences(context);
            prefs.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        }
        if (nativeAdManager != null) nativeAdManager.destroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The checkbox is resynced in case the preference changed while this screen was paused.
        // The comparison avoids a redundant setChecked and the write it would cause.
        if (checkboxSyncColor != null) {
            boolean isSynced = ThemeUtils.isWallpaperColorSync(context);
            if (checkboxSyncColor.isChecked() != isSynced) {
                checkboxSyncColor.setChecked(isSynced);
            }
        }

        // The unlocks are reread and the grid rebound, so lock badges reflect any ids added to the
        // stored set since the last read.
        loadUnlocks();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        android.content.SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE);
        // The flag is one-shot: it is cleared before acting, so a later resume does not apply
        // parallax mode again. The thumbnail is reread because it may have been stored after
        // onCreateView ran.
        if (prefs.getBoolean("parallax_set_flag", false)) {
            prefs.edit().putBoolean("parallax_set_flag", false).apply();
            ThemeUtils.setParallaxMode(context, true);
            MainActivity.setBackgroundMode(context, 2);
            android.widget.Toast.makeText(context, getString(R.string.changes_applied), android.widget.Toast.LENGTH_SHORT).show();

            lastThumbUrl = prefs.getString("last_parallax_thumb", null);
            if (ThemeUtils.isWallpaperColorSync(context)) {
                applyColorsFromThumbnail();
            }
            RefreshBroadcasts.applyMainActivityChanges(context);
        }
    }
    /**
     * The root's insets listener: half of the top inset is applied as padding, so the content sits
     * partly under the status bar; the other sides get the full inset.
     */
    public static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * These static bridges give other classes that hold a fragment reference access to its private
     * members; each one only forwards the call or reads a field.
     */
    public static int brightenColor(ParallaxWallpaperFragment fragment, int color) {
        return fragment.ensureBrightColor(color);
    }

    public static Context getFragmentContext(ParallaxWallpaperFragment fragment) {
        return fragment.context;
    }

    public static void applyAllChanges(ParallaxWallpaperFragment fragment) {
        fragment.applyChangesAll();
    }

    public static void handleWallpaperResponse(ParallaxWallpaperFragment fragment, JSONObject response) {
        fragment.onWallpaperResponse(response);
    }

    public static void handleFetchError(ParallaxWallpaperFragment fragment, VolleyError error) {
        fragment.onFetchError(error);
    }

    public static void handlePreferenceChanged(ParallaxWallpaperFragment fragment, SharedPreferences sharedPreferences, String key) {
        fragment.preferenceChangeListener.onSharedPreferenceChanged(sharedPreferences, key);
    }

    /**
     * Performs the same write as the checkbox's inline listener.
     */
    public static void handleSyncColorChecked(ParallaxWallpaperFragment fragment, CompoundButton button, boolean isChecked) {
        Prefs.putBoolean(fragment.context, "wallpaper_color_sync", isChecked);
    }

    /**
     * A native ad arrived: the grid is redrawn with its ad rows.
     */
    void onNativeAdLoaded(View adView) {
        if (!isAdded() || getContext() == null) return;
        // The view is kept so the adapter can fetch it through nativeAdView. The ad positions
        // already exist, so a full rebind is enough to show it.
        loadedAdView = adView;
        isNativeAdLoaded = true;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // Package access for ParallaxWallpaperAdapter and SpanSizeLookup.

    ParallaxWallpaperAdapter gridAdapter() {
        // Returns whichever adapter is current. filterList replaces it on every category change,
        // so a stored reference goes stale.
        return adapter;
    }

    boolean nativeAdLoaded() {
        return isNativeAdLoaded;
    }

    View nativeAdView() {
        return loadedAdView;
    }

    Typeface labelTypeface() {
        return typeface;
    }

    boolean unlocked(WallpaperItem item) {
        // Gives the adapter package access to the private isUnlocked rule.
        return isUnlocked(item);
    }

    void openPreview(WallpaperItem item) {
        // Gives the adapter package access to the private tap handler, which stores the thumbnail
        // and starts the preview.
        onWallpaperClicked(item);
    }
}
