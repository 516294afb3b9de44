/*
 * Shows a two-column grid of live wallpapers fetched by a POST request, lets the user filter it
 * with category pills, and finishes applying a chosen wallpaper when the fragment resumes.
 * onCreateView reads the unlocked set and last thumbnail URL from a private preferences file,
 * starts the request when a network is present, and shows a one-time intro dialog. A successful
 * reply fills wallListSingles, computes ad row positions, builds a new adapter, requests a native
 * ad and builds the pills; each pill tap then rebuilds the adapter from a filtered copy of that
 * list. onResume reloads the unlocked set and, when "live_wall_set_flag" is set, clears it,
 * switches the background mode and, with color sync on, extracts colors from the stored thumbnail
 * before broadcasting launcher refreshes. Static methods that take a fragment argument expose its
 * private fields and handlers.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.palette.graphics.Palette;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.AdManager;
import zennotec.launcher.orbitui.ui.customs.NativeAdManager;
import zennotec.launcher.orbitui.ui.customs.Wallpaper;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.launcher.home.HomeFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import queue.RequestQueueProvider;
import broadcast.RefreshBroadcasts;
import util.Prefs;

public class LiveWallpaperFragment extends Fragment {

    /**
     * Endpoint that volleyGetWallpapers posts to, built by appending a fixed path to
     * ThemeUtils.WEBSITE_URL.
     */
    private static final String LIVE_WALL_URL = ThemeUtils.WEBSITE_URL + "api/get/livewall";
    /**
     * Starts true; in this class it is read and written only through isSingleTap and setSingleTap.
     */
    private boolean singleTap = true;
    private TextView unableToGetWallpaper;
    /**
     * Pixel width captured in onCreateView; the intro button's corner radius is 15% of it.
     */
    private int screenWidth;
    private Context context;
    private LottieAnimationView circleProgressBar;
    private BoltWaveProgressView boltWaveProgressView;
    /**
     * May be null if the layout has no such view; the preference listener is created only when it
     * exists.
     */
    private CheckBox checkboxSyncColor;
    private SharedPreferences sharedPreferences;
    /**
     * Kept in a field so the same instance can be unregistered in onDestroyView; SharedPreferences
     * keeps its listeners weakly, so a local lambda could also stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
    private LinearLayout categoryStrip;
    private RecyclerView recyclerView;
    private WallpaperGridAdapter wallpaperAdapter;
    /**
     * Preview paths of unlocked walls, copied from KEY_UNLOCK_SET in PREF_NAME_UNLOCK; reloaded in
     * both onCreateView and onResume.
     */
    private Set<String> unlockedWalls = new HashSet<>();
    private static final String PREF_NAME_UNLOCK = "orbit_live_wall_unlocks";
    private static final String KEY_UNLOCK_SET = "key_live_unlock_set";

    /**
     * Text of the selected pill; styling compares it with equals, filtering with equalsIgnoreCase.
     * Reset to "#all" each time the pills are rebuilt.
     */
    private String CURRENT_CAT = "";

    // Tipe View
    private static final int VIEW_TYPE_WALL = 0;
    private static final int VIEW_TYPE_AD = 1;

    /**
     * Grid indices for ad rows. generateAdPositions clears and refills this same list instance
     * before each new adapter is built with it.
     */
    private List<Integer> adInsertPositions = new ArrayList<>();

    // --- NATIVE AD ---
    private NativeAdManager nativeAdManager;
    /**
     * Set by onNativeAdLoaded together with isLiveNativeAdLoaded; both are read through static
     * getters.
     */
    private View liveWallpaperNativeAdView;
    private boolean isLiveNativeAdLoaded = false;

    /**
     * Thumbnail URL of the last applied wallpaper, loaded from "last_live_thumb" in onCreateView
     * and reread in applyColorsFromThumbnail.
     */
    private String lastThumbUrl = null;
    // Kept so onDestroyView can dismiss it.
    private Dialog introDialog;
    /**
     * Loaded once in onCreateView and applied to the error text, checkbox, intro dialog texts and
     * every category pill.
     */
    private Typeface typeface;

    /**
     * Sends an implicit broadcast with action "wallpaper_refresh"; any receiver registered for
     * that action gets it.
     */
    public static void reloadWallService(Context context) {
        context.sendBroadcast(new Intent("wallpaper_refresh"));
    }

    /**
     * setupPulse runs first inside its own try so an exception there still lets the nine refresh
     * broadcasts that follow go out, in this fixed order.
     */
    private void applyChangesAll() {
        try {
            HomeFragment.setupPulse(context);
        } catch (Exception e) {
            // a failed refresh does not stop the remaining updates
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

    // --- TRIGGER AMBIL WARNA ---
    private void applyColorsFromThumbnail() {
        // The value is read from "last_live_thumb", which the preview writes when it applies, so
        // the newest stored thumbnail wins over the cached field, even one still null.
        lastThumbUrl = context.getSharedPreferences(PREF_NAME_UNLOCK, 0).getString("last_live_thumb", null);

        // No thumbnail has ever been stored, so there is nothing to take colors from; no toast is
        // shown in this case.
        if (lastThumbUrl == null) {
            return; // Safety check
        }
        // Load Bitmap untuk Palette
        Glide.with(this)
                .asBitmap()
                .load(lastThumbUrl)
                .into(new CustomTarget<Bitmap>() {
                    // Glide.with(this) ties the load to the fragment's lifecycle, so a load
                    // cleared by the fragment stopping never reaches this callback.
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The asynchronous generate hands back a palette that may be null; in that
                        // case nothing is saved and no refresh is sent.
                        Palette.from(resource).generate(palette -> {
                            if (palette != null) {
                                // Dominant color falls back to the accent color, and vibrant falls
                                // back to dominant, so both values are always set before
                                // brightening.
                                int rawPrimary = palette.getDominantColor(context.getColor(R.color.coloraccent));
                                int rawSecondary = palette.getVibrantColor(rawPrimary);

                                // Brighten colors
                                int color1 = ensureBrightColor(rawSecondary);
                                // color1 comes from the vibrant swatch and color2 from the
                                // dominant one; color1 is also used as the solid background color
                                // below.
                                int color2 = ensureBrightColor(rawPrimary);

                                // Simpan warna ke Prefs
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                                SharedPreferences.Editor editor = pref.edit();

                                String key1 = context.getString(R.string.wall_color_pref_key1);
                                String key2 = context.getString(R.string.wall_color_pref_key2);

                                editor.putInt(key1, color1);
                                editor.putInt(key2, color2);
                                editor.apply();

                                // Same editor reused after apply: this second apply writes the
                                // solid background color key to the same default preferences.
                                editor.putInt(context.getString(R.string.preference_key_background_solid_color), color1).apply();

                                // Refresh launcher
                                if (getActivity() != null) {
                                    // Skipped when the fragment has no activity; the colors are
                                    // then saved but no refresh broadcasts are sent.
                                    getActivity().runOnUiThread(() -> {
                                        applyChangesAll();
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {}

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The stored colors stay as they were; only the toast reports the failure.
                        Toast.makeText(context, "Failed to extract color", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Works in HSV: hue is kept, saturation is raised to at least 0.35, and brightness is clamped
     * into 0.65 to 0.98. Example: white has saturation 0 and brightness 1, so it becomes
     * saturation 0.35, brightness 0.98, a light tint of hue 0, which colorToHSV gives every gray.
     */
    private int ensureBrightColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (hsv[1] < 0.35f) hsv[1] = 0.35f;
        if (hsv[2] < 0.65f) hsv[2] = 0.65f;
        else if (hsv[2] > 0.98f) hsv[2] = 0.98f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Full list from the last successful reply; every category filter copies from it and never
     * changes it.
     */
    private ArrayList<Wallpaper> wallListSingles = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_livewallpaper, container, false);
        // Cached because the Volley, Glide and preference callbacks use it after this method
        // returns.
        context = requireContext();

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        sharedPreferences = MainActivity.getSharedPreferences(context);
        typeface = ThemeUtils.getTypeface(context);

        ConstraintLayout toolsbar = v.findViewById(R.id.parent_livewall);
        // Same math as the static applyWindowInsets: for a top inset of 96 px the top padding is
        // 48 px, while left, right and bottom get the full insets.
        ViewCompat.setOnApplyWindowInsetsListener(toolsbar, (view, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(bars.left, bars.top / 2, bars.right, bars.bottom);

            // Return CONSUMED if you don't want the window insets to keep being
            // passed down to descendant views.
            return WindowInsetsCompat.CONSUMED;
        });


        recyclerView = v.findViewById(R.id.grid_view);

        unableToGetWallpaper = v.findViewById(R.id.txtunableToGetSinglewall);
        unableToGetWallpaper.setTypeface(typeface);

        circleProgressBar = v.findViewById(R.id.wallpaperfetchingProgressbar);


        boltWaveProgressView = v.findViewById(R.id.boltWaveProgressView);
        // Only the wave color is set here; the view is not shown or hidden anywhere else in this
        // class.
        boltWaveProgressView.setWaveColor(context.getColor(R.color.coloraccent));

        categoryStrip = v.findViewById(R.id.single_cat);

        checkboxSyncColor = v.findViewById(R.id.checkboxSyncColor_liveWall);
        if (checkboxSyncColor != null) {
            checkboxSyncColor.setTypeface(typeface);
            // Only a true value is pushed into the box; a false value leaves the layout's default
            // state in place. The change listener is attached after this, so this call does not
            // write the preference back.
            boolean initialValue = ThemeUtils.isWallpaperColorSync(context);
            if (initialValue) {
                checkboxSyncColor.setChecked(true);
            }
            // User toggles write "wallpaper_color_sync" through Prefs.
            checkboxSyncColor.setOnCheckedChangeListener((buttonView, isChecked) -> {
                Prefs.putBoolean(context, "wallpaper_color_sync", isChecked);
            });

            // Mirrors outside changes to the same key into the box, reading true when the key is
            // missing. The isChecked comparison avoids a setChecked that would fire the change
            // listener and write the same value again.
            preferenceChangeListener = (sharedPreferences, key) -> {
                if ("wallpaper_color_sync".equals(key)) {
                    boolean isEnabled = sharedPreferences.getBoolean(key, true);
                    if (checkboxSyncColor.isChecked() != isEnabled) {
                        checkboxSyncColor.setChecked(isEnabled);
                    }
                }
            };
            // Registered on the preferences from MainActivity.getSharedPreferences and removed in
            // onDestroyView.
            this.sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        }

        // --- LOAD DATA DARI PREFS ---
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE);
        Set<String> savedSet = prefs.getStringSet(KEY_UNLOCK_SET, new HashSet<>());
        // Copied because the set returned by getStringSet must not be modified, and unlockedWalls
        // is kept as a separate working set.
        unlockedWalls = new HashSet<>(savedSet);

        this.lastThumbUrl = prefs.getString("last_live_thumb", null);

        // Offline, no request is made: the spinner is hidden and the error text shown, and nothing
        // here retries later.
        if (ThemeUtils.isNetworkConnected(context)) {
            volleyGetWallpapers();
        } else {
            circleProgressBar.setVisibility(View.GONE);
            unableToGetWallpaper.setVisibility(View.VISIBLE);
        }

        // Shown whether or not the network request was started.
        showIntroDialog();

        return v;
    }

    /**
     * Returns early once "seen_live_intro" is true. Only the button sets that flag, so closing the
     * dialog with back or an outside tap shows it again the next time the view is created.
     */
    private void showIntroDialog() {
        SharedPreferences prefs = this.context.getSharedPreferences("orbit_live_wall_unlocks", Context.MODE_PRIVATE);
        boolean hasSeenIntro = prefs.getBoolean("seen_live_intro", false);

        if (hasSeenIntro) {
            return;
        }

        // Also kept in introDialog so onDestroyView can dismiss it if it is still open.
        Dialog dialog = introDialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_live_intro);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // 80% of each screen dimension, truncated: a 1080 by 2400 screen gives an 864 by 1920
        // dialog.
        int width = (int) (displayMetrics.widthPixels * 0.80); // 80%
        int height = (int) (displayMetrics.heightPixels * 0.80); // 80%

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, height);
            // A transparent window background lets the gradient layout draw without the default
            // dialog frame behind it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        LinearLayout mainLayout = dialog.findViewById(R.id.layout_gradient);
        TextView tvTitle = dialog.findViewById(R.id.txt_live_title);
        TextView tvDesc = dialog.findViewById(R.id.txt_live_desc);
        TextView btnGetStarted = dialog.findViewById(R.id.btn_get_started);
        dialog.findViewById(R.id.img_liveface);

        if (mainLayout != null) {
            int primaryColor = context.getColor(R.color.gradient_colorPrimary);
            int secondaryColor = context.getColor(R.color.gradient_colorSecondary);

            // Diagonal gradient from top left to bottom right between the two gradient colors,
            // with square corners.
            GradientDrawable newGradient = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    new int[] {primaryColor, secondaryColor}
            );

            newGradient.setCornerRadius(0f);
            mainLayout.setBackground(newGradient);
        }
        if (tvTitle != null) {
            tvTitle.setTypeface(typeface);
        }
        if (tvDesc != null) {
            tvDesc.setTypeface(typeface);
        }
        if (btnGetStarted != null) {
            btnGetStarted.setTypeface(typeface);
            int color = this.context.getColor(R.color.coloraccent);
            // The second argument is 50 after integer division of 200 by 4.
            int alphaColor = ThemeUtils.withAlpha(color, 200/4);
            GradientDrawable btnBg = new GradientDrawable();
            btnBg.setColor(alphaColor);
            // Integer arithmetic: a 1080 px wide screen gives a 162 px radius.
            btnBg.setCornerRadius((screenWidth * 15) / 100);
            btnGetStarted.setBackground(btnBg);

            btnGetStarted.setOnClickListener(v -> {
                // The only place the seen flag is written, and it is written before the dismiss.
                prefs.edit().putBoolean("seen_live_intro", true).apply();
                dialog.dismiss();
            });
        }

        dialog.show();
    }

    /**
     * Decides whether an "#unlocked" pill is offered. Returns false for the prime app, so that
     * pill never appears there; otherwise true at the first wall whose preview path is in
     * unlockedWalls.
     */
    private boolean hasUnlockedWallsInList() {
        if (ThemeUtils.isPrimeApp(context)) return false;

        for (Wallpaper wall : wallListSingles) {
            if (unlockedWalls.contains(wall.previewPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The prime app treats every wall as unlocked; otherwise membership in the loaded set decides.
     */
    private boolean isWallUnlocked(String wallPath) {
        if (ThemeUtils.isPrimeApp(context)) {
            return true;
        }
        return unlockedWalls != null && unlockedWalls.contains(wallPath);
    }

    @Override
    public void onDestroyView() {
        // Both must be set; the listener exists only when the layout had the sync checkbox.
        if (preferenceChangeListener != null && sharedPreferences != null) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        }

        // --- DESTROY NATIVE AD ---
        if (nativeAdManager != null) {
            // Releases the native ad held by the manager when the view goes away.
            nativeAdManager.destroy();
        }
        // Dismissed here so the dialog does not outlive the view it was opened from.
        if (introDialog != null) introDialog.dismiss();

        super.onDestroyView();
    }

    /**
     * Clears the list before sending, so a pill tap while the request is pending filters an empty
     * list.
     */
    public void volleyGetWallpapers() {
        wallListSingles.clear();

        Map<String, String> params = new HashMap<>();
        params.put("myval", "YOUR_API_KEY");
        JSONObject jsonObject = new JSONObject(params);

        // Method 1 is a POST carrying a JSON body with a single field. The two method references
        // resolve by parameter type: JSONObject goes to the success overload, VolleyError to the
        // error overload.
        JsonObjectRequest request = new JsonObjectRequest(1,
                LIVE_WALL_URL,
                jsonObject,
                this::volleyGetWallpapers,
                this::volleyGetWallpapers
                );
        // 3000 ms timeout with one retry; with the default backoff multiplier of 1 the retry waits
        // up to 6000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the app-wide request queue from RequestQueueProvider rather than one per fragment.
        RequestQueueProvider.getInstance(context).add(request);
    }

    /**
     * Ignores replies that arrive after the fragment is detached. A reply with "success" false
     * changes nothing: the spinner stays visible and no error text is shown.
     */
    private void volleyGetWallpapers(JSONObject response) {
        if (!isAdded() || getContext() == null) {
            return;
        }
        try {
            if (response.getBoolean("success")) {
                JSONArray jsonArray = response.getJSONArray("msg");
                // Cleared again so only this reply's entries end up in the list.
                wallListSingles.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A missing required key in any entry throws. The list is then left partly
                    // filled, no adapter, ads or categories are set up, and the error text shows.
                    String wallPath = jsonObject.getString("wall_path");
                    String wallCategory = jsonObject.getString("wall_category");
                    String thumbnailUrl = jsonObject.getString("wall_thum");
                    String wallPrice = jsonObject.getString("wall_price");
                    String wall_size = jsonObject.getString("wall_size");

                    Wallpaper wall = new Wallpaper(wallPath, wallCategory, thumbnailUrl, wallPrice);
                    // Optional field; entries without it count 0 downloads.
                    wall.downloads = jsonObject.optInt("downloads", 0);

                    wallListSingles.add(wall);
                }

                // Ad positions are derived from the full list size before the adapter is built
                // with them.
                generateAdPositions(wallListSingles.size());
                wallpaperAdapter = new WallpaperGridAdapter(this, wallListSingles, adInsertPositions);
                // Two columns; the span lookup is set after the adapter is attached.
                GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(wallpaperAdapter); // Pasang Adapter

                layoutManager.setSpanSizeLookup(new SpanSizeLookup(this, 1));

                circleProgressBar.setVisibility(View.GONE);

                // --- LOAD NATIVE AD ---
                loadLiveWallpaperNativeAd();

                // Built last, after the list is filled, so the pills reflect every category in
                // this reply.
                setupCategoriesForLiveWalls();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that can't be read is a failed load: the spinner stops and the error shows.
            circleProgressBar.setVisibility(View.GONE);
            // Hidden and shown in the same way as in the offline and network error paths.
            unableToGetWallpaper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts an ad at 2 when there are more than two walls, then at 12, 22, 32 and so on while below
     * the count. Example: 25 walls give 2, 12 and 22; 12 walls give only 2; 2 walls give none.
     */
    private void generateAdPositions(int totalItems) {
        adInsertPositions.clear();
        if (totalItems > 2) adInsertPositions.add(2);
        int nextAd = 12;
        while (nextAd < totalItems) {
            adInsertPositions.add(nextAd);
            nextAd += 10;
        }
    }

    /**
     * Same guard as the success handler, so a late error on a detached fragment touches no views.
     */
    private void volleyGetWallpapers(VolleyError error) {
        if (!isAdded() || getContext() == null) {
            return;
        }
        // Every failure shows the error text, with or without a network response.
        unableToGetWallpaper.setVisibility(View.VISIBLE);
        circleProgressBar.setVisibility(View.GONE);
    }

    // --- LOAD ADS (LiveWall) ---
    private void loadLiveWallpaperNativeAd() {
        // No ad is requested once the fragment is detached.
        if (!isAdded()) {
            return;
        }
        // The prime app never requests a native ad.
        if (ThemeUtils.isPrimeApp(context)) {
            return;
        }

        // During the grace period the loaded flag is cleared and no ad is requested.
        if (AdManager.isGracePeriodActive(context)) {
            isLiveNativeAdLoaded = false;
            return;
        }

        // Created once per fragment instance and reused on later loads.
        if (nativeAdManager == null) {
            nativeAdManager = new NativeAdManager();
        }

        String adId = "ca-app-pub-0000000000000000/0000000000";

        nativeAdManager.loadAd(context, adId, new AdLoadCallback(this, 1));
    }

    /**
     * Pill order is "#all", then "#unlocked" when hasUnlockedWallsInList is true, then "#shuffle
     * all", then each real category in first-seen order. Example: walls in Nature, City, Nature
     * give #all, #shuffle all, Nature, City. Duplicates are removed case-sensitively, while
     * filtering later compares without case.
     */
    private void setupCategoriesForLiveWalls() {
        if (!isAdded() || getContext() == null) return;

        // Old pills are removed because this runs after every successful load.
        categoryStrip.removeAllViews();
        ArrayList<String> categories = new ArrayList<>();
        for (int i = 0; i < wallListSingles.size(); i++) {
            categories.add(wallListSingles.get(i).category);
        }
        Set<String> uniqueActualCategories = new LinkedHashSet<>(categories);
        categories.clear();

        categories.add("#all");
        if (hasUnlockedWallsInList()) { categories.add("#unlocked"); }
        categories.add("#shuffle all");

        categories.addAll(uniqueActualCategories);

        // Matches the adapter just built from the full list, so the first pill starts highlighted.
        CURRENT_CAT = "#all";

        int hPad = getResources().getDimensionPixelSize(R.dimen.dp_16);
        int vPad = getResources().getDimensionPixelSize(R.dimen.dp_8);
        int marginEnd = getResources().getDimensionPixelSize(R.dimen.dp_12);
        float radius = getResources().getDimension(R.dimen.dp_24);
        int accent = context.getColor(R.color.coloraccent);

        for (String category : categories) {
            TextView pill = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // marginEnd is used on both sides, so neighbouring pills sit two margins apart.
            params.setMargins(marginEnd, 0, marginEnd, 0);
            pill.setLayoutParams(params);
            pill.setText(category);
            pill.setPadding(hPad, vPad, hPad, vPad);
            pill.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            pill.setTypeface(typeface);

            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(radius);

            if (category.equals(CURRENT_CAT)) {
                bg.setColor(accent);
                pill.setTextColor(Color.WHITE);
            } else {
                bg.setColor(Color.TRANSPARENT);
                bg.setStroke(2, accent);
                pill.setTextColor(accent);
            }

            pill.setBackground(bg);
            categoryStrip.addView(pill);

            // A tap stores the pill's text, restyles every pill, then builds a new filtered copy
            // and a new adapter. "#shuffle all" reshuffles on each tap, and the "#unlocked" filter
            // checks the set directly rather than calling isWallUnlocked.
            pill.setOnClickListener(v -> {
                CURRENT_CAT = category;
                updateCategoryStyles();

                ArrayList<Wallpaper> filtered;
                if (CURRENT_CAT.equalsIgnoreCase("#all")) {
                    filtered = new ArrayList<>(wallListSingles);
                } else if (CURRENT_CAT.equalsIgnoreCase("#unlocked")) {
                    filtered = new ArrayList<>();
                    for (Wallpaper w : wallListSingles) { if (unlockedWalls.contains(w.previewPath)) filtered.add(w); }
                } else if (CURRENT_CAT.equalsIgnoreCase("#shuffle all")){
                    filtered = new ArrayList<>(wallListSingles);
                    Collections.shuffle(filtered);
                } else {
                    filtered = new ArrayList<>();
                    for (Wallpaper w : wallListSingles) { if (CURRENT_CAT.equalsIgnoreCase(w.category)) filtered.add(w); }
                }

                // Ad positions are recomputed from the filtered size, so a category with two walls
                // gets no ad rows.
                generateAdPositions(filtered.size());
                wallpaperAdapter = new WallpaperGridAdapter(this, filtered, adInsertPositions);
                recyclerView.setAdapter(wallpaperAdapter);
            });
        }

        updateCategoryStyles();
    }

    /**
     * Restyles every TextView child by exact text match against CURRENT_CAT, so only the selected
     * pill is filled and the rest are outlined.
     */
    private void updateCategoryStyles() {
        float radius = getResources().getDimension(R.dimen.dp_24);
        int accent = context.getColor(R.color.coloraccent);

        for (int i = 0; i < categoryStrip.getChildCount(); i++) {
            View child = categoryStrip.getChildAt(i);
            if (child instanceof TextView) {
                TextView pill = (TextView) child;
                String cat = pill.getText().toString();

                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(radius);
                if (cat.equals(CURRENT_CAT)) {
                    bg.setColor(accent);
                    pill.setTextColor(Color.WHITE);
                } else {
                    bg.setColor(Color.TRANSPARENT);
                    bg.setStroke(2, accent);
                    pill.setTextColor(accent);
                }
                pill.setBackground(bg);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Catches sync changes made while this fragment was paused, for example while the listener
        // was not firing.
        if (checkboxSyncColor != null) {
            boolean currentSync = ThemeUtils.isWallpaperColorSync(context);
            if (checkboxSyncColor.isChecked() != currentSync) {
                checkboxSyncColor.setChecked(currentSync);
            }
        }

        SharedPreferences pref = context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE);
        Set<String> freshSet = pref.getStringSet(KEY_UNLOCK_SET, new HashSet<>());
        // Reloaded on each resume so walls unlocked on another screen show as unlocked; the
        // adapter is then told to redraw.
        unlockedWalls = new HashSet<>(freshSet);

        if (wallpaperAdapter != null) {
            wallpaperAdapter.notifyDataSetChanged();
        }

        // 1. Cek Flag
        boolean isPendingWallpaper = pref.getBoolean("live_wall_set_flag", false);

        // The flag marks a live wallpaper that was chosen and still needs its launcher-side
        // settings applied.
        if (isPendingWallpaper) {

            // Cleared before anything else so a later resume does not apply the same wallpaper
            // again.
            pref.edit().putBoolean("live_wall_set_flag", false).apply();

            ThemeUtils.setWallpaperOrBack(context, true);
            MainActivity.setBackgroundMode(context,  2);
            Toast.makeText(context, getString(R.string.live_wallpaper_applied), Toast.LENGTH_SHORT).show();

            if (ThemeUtils.isWallpaperColorSync(context)) {
                // Runs asynchronously; once the colors are saved it calls applyChangesAll, which
                // sends the main activity refresh again after the broadcast below.
                applyColorsFromThumbnail();
            }

            RefreshBroadcasts.applyMainActivityChanges(context);
        }
    }

    /**
     * The root's insets listener: half of the top inset, the other sides in full, and the insets
     * are consumed so child views do not apply them again.
     */
    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // Example: a top inset of 80 px gives a top padding of 40 px.
        Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top / 2, bars.right, bars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Static getters and setters below give access to private fields and handlers through a
     * fragment argument.
     */
    public static boolean isNativeAdLoaded(LiveWallpaperFragment fragment) {
        return fragment.isLiveNativeAdLoaded;
    }

    public static View getLiveWallpaperNativeAdView(LiveWallpaperFragment fragment) {
        return fragment.liveWallpaperNativeAdView;
    }

    /**
     * Returns the context cached in onCreateView, which is null before the view is first created.
     */
    public static Context getWallContext(LiveWallpaperFragment fragment) {
        return fragment.context;
    }

    public static boolean checkWallUnlocked(LiveWallpaperFragment fragment, String wallPath) {
        return fragment.isWallUnlocked(wallPath);
    }

    public static int brightenColor(LiveWallpaperFragment fragment, int color) {
        return fragment.ensureBrightColor(color);
    }

    public static boolean isSingleTap(LiveWallpaperFragment fragment) {
        return fragment.singleTap;
    }

    public static void setSingleTap(LiveWallpaperFragment fragment, boolean singleTap) {
        fragment.singleTap = singleTap;
    }

    public static String getLastThumbUrl(LiveWallpaperFragment fragment) {
        return fragment.lastThumbUrl;
    }

    public static void setLastThumbUrl(LiveWallpaperFragment fragment, String url) {
        fragment.lastThumbUrl = url;
    }

    public static void applyAllChanges(LiveWallpaperFragment fragment) {
        fragment.applyChangesAll();
    }

    public static void onWallpapersLoaded(LiveWallpaperFragment fragment, JSONObject response) {
        fragment.volleyGetWallpapers(response);
    }

    public static void onWallpapersError(LiveWallpaperFragment fragment, VolleyError error) {
        fragment.volleyGetWallpapers(error);
    }

    /**
     * Forwards to the listener created in onCreateView, which exists only when the layout has the
     * sync checkbox.
     */
    public static void onPreferenceChanged(LiveWallpaperFragment fragment, SharedPreferences sharedPreferences, String key) {
        fragment.preferenceChangeListener.onSharedPreferenceChanged(sharedPreferences, key);
    }

    /**
     * Writes the same preference as the checkbox's own listener.
     */
    public static void onSyncColorChanged(LiveWallpaperFragment fragment, CompoundButton button, boolean isChecked) {
        Prefs.putBoolean(fragment.context, "wallpaper_color_sync", isChecked);
    }

    /**
     * A native ad arrived: the grid is rebuilt with its ad rows.
     */
    void onNativeAdLoaded(View adView) {
        // Ads that arrive after the fragment is detached are dropped and the state stays
        // unchanged.
        if (!isAdded() || getContext() == null) return;
        liveWallpaperNativeAdView = adView;
        isLiveNativeAdLoaded = true;
        if (wallpaperAdapter != null) {
            // The adapter is redrawn only if the list has loaded; otherwise the flag and view wait
            // for the next adapter.
            wallpaperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the current adapter, which each pill tap replaces and which is null before the first
     * successful load.
     */
    static WallpaperGridAdapter getGridAdapter(LiveWallpaperFragment fragment) {
        return fragment.wallpaperAdapter;
    }
}
