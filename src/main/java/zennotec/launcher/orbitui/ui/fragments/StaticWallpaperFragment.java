/*
 * Shows a grid of wallpapers fetched from a web API, with a strip of category chips above it and
 * checkboxes that store the color-sync and blur preferences. A POST request fills wallListSingles,
 * and the response handler builds the chip strip. Each chip click builds a new WallpaperAdapter
 * over the whole list, a shuffled copy or one category, after refilling the shared
 * adInsertPositions list for that item count. A native ad that loads later rebuilds the grid for
 * the current category. Download work goes through startProcess, finishAd and finishProcess, which
 * show a loading dialog and close it once both completion flags are set.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.launcher.home.HomeFragment;
import queue.RequestQueueProvider;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import broadcast.RefreshBroadcasts;
import util.Prefs;

public class StaticWallpaperFragment extends Fragment {

    /**
     * View-type ids for grid items and ad items; the values only need to differ from each other.
     */
    private static final int VIEW_TYPE_WALL = 0;
    private static final int VIEW_TYPE_AD = 1;

    /**
     * Font from ThemeUtils, applied to the chips, the checkboxes and the loading dialog text.
     */
    Typeface typeface;
    int screenWidth;
    int screenHeight;
    // strings
    String RANDOM_NAME;
    Context context;


    // webapi items
    private String WALL_URL = ThemeUtils.WEBSITE_URL + "api/get";

    // ui items
    LinearLayout containerBox;
    RecyclerView recyclerView;
    LottieAnimationView progressBar;
    BoltWaveProgressView downloadProgressView;
    LinearLayout categoryStrip;
    RelativeLayout rootLayout;
    CheckBox checkboxSyncColor, checkboxBlur;
    TextView unableToGetWallpaper;
    SeekBar seekbarDim;
    TextView labelDimValue;
    private NativeAdManager nativeAdManager;

    private View wallpaperNativeAdView;
    private boolean isWallpaperNativeAdLoaded = false;
    /**
     * Replaced on every filter or rebuild; the latest instance is the one attached to
     * recyclerView.
     */
    WallpaperAdapter wallpaperAdapter;
    SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    /**
     * Master list from the last successful response, in server order; cleared at the start of each
     * fetch so repeated fetches do not pile up items.
     */
    ArrayList<Wallpaper> wallListSingles = new ArrayList<>();
    /**
     * Holds "#all" for the first chip and the raw chip label otherwise; onNativeAdLoaded
     * re-filters with it.
     */
    String CURRENT_CAT = "";
    boolean singleTap = true;
    private Dialog adLoadingDialog;
    /**
     * Together with isProcessFinished, the dialog closes only once both are true; startProcess
     * resets them.
     */
    private boolean isAdFinished = false;
    private boolean isProcessFinished = false;
    /**
     * The same list instance is handed to every WallpaperAdapter and refilled in place by
     * generateAdPositions, never reassigned.
     */
    private List<Integer> adInsertPositions = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_static_wall, container, false);

        // Cached for helpers and callbacks that run later, so onCreateView must run before any of
        // them.
        context = requireContext();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        containerBox = v.findViewById(R.id.content_wrapper);
        recyclerView = v.findViewById(R.id.recyler_view);
        categoryStrip = v.findViewById(R.id.content_wrapper1);
        checkboxSyncColor = v.findViewById(R.id.checkbox_sync);
        checkboxBlur = v.findViewById(R.id.checkbox_blur);
        seekbarDim = v.findViewById(R.id.seek_bar);
        labelDimValue = v.findViewById(R.id.label_dim_value);


        typeface = ThemeUtils.getTypeface(context);
        progressBar = v.findViewById(R.id.progress_bar);
        unableToGetWallpaper = v.findViewById(R.id.unable_to_get_wallpaper);

        downloadProgressView = v.findViewById(R.id.download_progress_bar);
        // The download wave uses the same theme color as the highlighted chips.
        downloadProgressView.setWaveColor(context.getColor(R.color.theme_selection));

        rootLayout = v.findViewById(R.id.layout);
        if (rootLayout != null) {
            ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (view, windowInsets) -> {
                Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Only half of the top inset is applied as padding
                view.setPadding(bars.left, bars.top / 2, bars.right, bars.bottom);
                // Returning CONSUMED stops the insets from being passed on to child views, so only
                // the root is padded.
                return WindowInsetsCompat.CONSUMED;
            });
        }

        // The request is asynchronous; the response handler runs later and needs the views found
        // above to be set already.
        volleyGetWallpapers();

        // Initial checkbox states are set before their listeners are attached at 155 and 161, so
        // restoring them does not write the preferences back.
        if( ThemeUtils.isWallpaperColorSync(context)){
            checkboxSyncColor.setChecked(true);
        }
        SharedPreferences prefs = MainActivity.getSharedPreferences(context);
        if(prefs.getBoolean("wallpaper_blurr_sync", false)) {
            checkboxBlur.setChecked(true);
        }

        checkboxSyncColor.setOnCheckedChangeListener((btn, isChecked) -> onColorSyncChecked(btn, isChecked));

        // The listener is kept in a field so onDestroyView can unregister the same instance and it
        // stays strongly referenced while registered.
        MainActivity.getSharedPreferences(context).registerOnSharedPreferenceChangeListener(
                preferenceChangeListener = (prefs1, key) -> onPreferenceChanged(prefs1, key)
        );

        checkboxBlur.setOnCheckedChangeListener((btn, isChecked) -> onBlurChecked(btn, isChecked));
        checkboxBlur.setTypeface(typeface);
        checkboxSyncColor.setTypeface(typeface);
        return v;
    }

    private void onColorSyncChecked(CompoundButton buttonView, boolean isChecked) {
        Prefs.putBoolean(context, "wallpaper_color_sync", isChecked);
    }

    private void onBlurChecked(CompoundButton buttonView, boolean isChecked) {
        Prefs.putBoolean(context, "wallpaper_blurr_sync", isChecked);
    }

    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("wallpaper_color_sync".equals(key)) {
            // A missing key counts as enabled; only the color-sync key is handled, so the blur
            // checkbox is not updated from preference changes.
            boolean isEnabled = sharedPreferences.getBoolean(key, true);
            // Comparing first avoids calling setChecked, and so onColorSyncChecked and another
            // preference write, when the value already matches.
            if (checkboxSyncColor.isChecked() != isEnabled) {
                checkboxSyncColor.setChecked(isEnabled);
            }
        }
    }

    public void volleyGetWallpapers() {
        wallListSingles.clear();
        categoryStrip.removeAllViews();
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("myval", "YOUR_API_SECRET");

        JSONObject jsonObject = new JSONObject(params);
        // Method 1 is POST in Volley; the params map is sent as the JSON body with the single key
        // "myval".
        JsonObjectRequest request = new JsonObjectRequest(
                1, WALL_URL, jsonObject, this::onWallpapersResponse, this::onWallpapersError
        );
        // 3000 ms timeout with one retry, using Volley's default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(context).add(request);
    }

    private void onWallpapersResponse(JSONObject response) {
        // The response can arrive after the fragment is detached; touching resources then would
        // throw, so it is dropped.
        if (!isAdded() || getContext() == null) return;
        try {
            if (response.getBoolean("success")) {
                JSONArray array = response.getJSONArray("msg");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String wallPath = jsonObject.getString("wall_path");
                    String wallCategory = jsonObject.getString("wall_category");
                    String thumbnailUrl = jsonObject.getString("wall_thum");
                    String size = jsonObject.getString("wall_size");
                    String price = jsonObject.getString("wall_price");

                    // For the prime app every item's price is forced to "free", whatever the
                    // server sent.
                    if (ThemeUtils.isPrimeApp(context)) {
                        price = "free";
                    }
                    Wallpaper wall = new Wallpaper(wallPath, wallCategory, thumbnailUrl, price);
                    // downloads is optional and defaults to 0, but the five getString keys are
                    // required: a missing one throws, ends the loop with the items parsed so far,
                    // and no adapter is built.
                    wall.downloads = jsonObject.optInt("downloads", 0);
                    wallListSingles.add(wall);
                }

                wallpaperAdapter = new WallpaperAdapter(this, wallListSingles, adInsertPositions);
                GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(wallpaperAdapter);
                // Ad positions are computed for the full list because the first view shows all
                // wallpapers.
                generateAdPositions(wallListSingles.size());
                layoutManager.setSpanSizeLookup(new SpanSizeLookup(this, 0));
                recyclerView.setAdapter(wallpaperAdapter);
                progressBar.setVisibility(View.GONE);
                // This ends by filtering "#all", which replaces the adapter set just above with a
                // fresh one.
                setupCategoriesFromWallpapers(wallListSingles);
                // Loaded after the grid exists so a later ad arrival can rebuild it.
                loadWallpaperNativeAd();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    private void setupCategoriesFromWallpapers(List<Wallpaper> wallpapers) {
        if (!isAdded() || getContext() == null) return;
        // LinkedHashSet drops repeated categories but keeps the order in which they first appear;
        // matching is case-sensitive here.
        Set<String> uniqueCategories = new LinkedHashSet<>();
        for (Wallpaper wall : wallpapers) {
            uniqueCategories.add(wall.category);
        }
        List<String> categories = new ArrayList<>();
        // The count is the size of the whole list, not of any one category.
        categories.add("#all (" + wallpapers.size() + ")");
        categories.add("#shuffle all");
        categories.addAll(uniqueCategories);
        // Reset so a later native-ad rebuild shows every wallpaper until another chip is tapped.
        CURRENT_CAT = "#all";
        int padding = getResources().getDimensionPixelSize(R.dimen.category_item_padding_horizontal);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.category_item_padding_vertical);
        int margin = getResources().getDimensionPixelSize(R.dimen.category_item_margin);
        float cornerRadius = getResources().getDimension(R.dimen.category_item_corner_radius);
        for (int i = 0; i < categories.size(); i++) {
            final TextView tv = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(margin, 0, margin, 0);
            tv.setLayoutParams(params);
            tv.setText(categories.get(i));
            tv.setPadding(padding, verticalPadding, padding, verticalPadding);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTypeface(typeface);
            // The first chip starts selected and is stored so the first click on another chip can
            // unhighlight it.
            if (i == 0) {
                selectedCategoryTextView = tv;
                highlightCategory(tv, cornerRadius);
            } else {
                unhighlightCategory(tv, cornerRadius);
            }
            // Each listener keeps its own index, the shared label list and its own TextView.
            tv.setOnClickListener(new CategoryClickListener(this, categories, i, cornerRadius, tv));
            categoryStrip.addView(tv);
        }

        filterWallpapersByCategory("#all");
    }

    private void onWallpapersError(VolleyError error) {
        if (!isAdded() || getContext() == null) return;
        // Every failure shows the error text; only one with a network response has a body to log.
        unableToGetWallpaper.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (error != null && error.networkResponse != null) {
            Log.e("server_error", new String((byte[]) error.networkResponse.data));
        }
    }

    /**
     * Sets both text and background colors for the selected category.
     */
    private void highlightCategory(TextView tv, float cornerRadius) {
        int highlightColor = context.getColor(R.color.theme_selection);
        tv.setTextColor(Color.WHITE);

        GradientDrawable background = new GradientDrawable();
        background.setColor(highlightColor);
        background.setCornerRadius(cornerRadius);
        // Both chip states use a 2-pixel stroke and the same corner radius; only fill and text
        // color differ.
        background.setStroke(2, highlightColor);

        tv.setBackground(background);
    }

    /**
     * Sets both text and background colors for an unselected category.
     */
    private void unhighlightCategory(TextView tv, float cornerRadius) {
        int textColor = context.getColor(R.color.theme_selection);
        tv.setTextColor(textColor);

        GradientDrawable background = new GradientDrawable();
        background.setColor(android.graphics.Color.TRANSPARENT);
        background.setCornerRadius(cornerRadius);
        background.setStroke(2, textColor);

        tv.setBackground(background);
    }


    /**
     * Inner class holding an explicit parent reference; the click is forwarded to
     * onCategoryClicked with the values captured when the chip was created.
     */
    class CategoryClickListener implements View.OnClickListener {
        private final StaticWallpaperFragment parent;
        private final List<String> categories;
        private final int position;
        private final float cornerRadius;
        private final TextView clickedView;

        CategoryClickListener(StaticWallpaperFragment parent, List<String> categories,
                              int position, float cornerRadius, TextView clickedView) {
            this.parent = parent;
            this.categories = categories;
            this.position = position;
            this.cornerRadius = cornerRadius;
            this.clickedView = clickedView;
        }

        @Override
        public void onClick(View v) {
            parent.onCategoryClicked(categories, position, cornerRadius, clickedView, v);
        }
    }

    private void onCategoryClicked(List<String> categories, int position, float cornerRadius,
                                   TextView clickedView, View view) {
        // "#shuffle all" does not contain "#all" because the # comes before "shuffle", so it keeps
        // its own label.
        CURRENT_CAT = categories.get(position);
        // The first entry carries the item count, e.g. "#all (42)"
        if (categories.get(position).contains("#all")) {
            CURRENT_CAT = "#all";
        }
        filterWallpapersByCategory(CURRENT_CAT);
        // Clicking the chip that is already selected unhighlights it and then highlights it again,
        // so it stays selected.
        if (selectedCategoryTextView != null) {
            unhighlightCategory(selectedCategoryTextView, cornerRadius);
        }
        highlightCategory(clickedView, cornerRadius);
        selectedCategoryTextView = clickedView;
    }

    private TextView selectedCategoryTextView = null;

    private void filterWallpapersByCategory(String category) {
        List<Wallpaper> filteredList = new ArrayList<>();

        // The "#all" branch passes wallListSingles itself, while shuffle shuffles a copy so the
        // master order is untouched.
        if (category.equalsIgnoreCase("#all")) {
            generateAdPositions(wallListSingles.size());
            wallpaperAdapter = new WallpaperAdapter(this, wallListSingles, adInsertPositions);
        } else if (category.equalsIgnoreCase("#shuffle all")) {
            filteredList.addAll(wallListSingles);
            // A new random order on each call, including rebuilds from onNativeAdLoaded while
            // shuffle is current.
            Collections.shuffle(filteredList);
            generateAdPositions(filteredList.size());
            wallpaperAdapter = new WallpaperAdapter(this, filteredList, adInsertPositions);
        } else {
            // Matching ignores case, so two chips whose labels differ only in case each show the
            // wallpapers of both.
            for (Wallpaper wallpaper : wallListSingles) {
                if (wallpaper.category.equalsIgnoreCase(category)) {
                    filteredList.add(wallpaper);
                }
            }
            generateAdPositions(filteredList.size());
            wallpaperAdapter = new WallpaperAdapter(this, filteredList, adInsertPositions);
        }
        // Setting the new adapter is what makes the filtered list and refreshed ad positions
        // visible.
        recyclerView.setAdapter(wallpaperAdapter);
    }

    /**
     * 150 ms shrink to 90 percent, then 150 ms back to full size, 300 ms in all.
     */
    private void animateButtonPress(View view) {
        view.animate()
                .scaleX(0.9f)
                .scaleY(0.9f)
                .setDuration(150)
                .withEndAction(() -> resetButtonScale(view))
                .start();
    }

    /**
     * Static because it uses no fragment state; it runs as the end action of the shrink animation.
     */
    private static void resetButtonScale(View view) {
        view.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(150)
                .start();
    }

    private Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        try {
            // A second bitmap receives the blur result, so the input allocation is only read.
            Bitmap output = Bitmap.createBitmap(bitmap);
            RenderScript renderScript = RenderScript.create(context);
            Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bitmap);
            Allocation outputAllocation = Allocation.createFromBitmap(renderScript, output);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            // ScriptIntrinsicBlur accepts at most 25
            blur.setRadius(Math.min(25.0f, radius));
            blur.setInput(inputAllocation);
            blur.forEach(outputAllocation);
            outputAllocation.copyTo(output);
            renderScript.destroy();
            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Scales the bitmap to cover the target size and crops the centered part.
     */
    private Bitmap cropBitmapFromCenterAndScreenSize(Bitmap bitmap, int targetWidth, int targetHeight) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Zero or negative sizes skip scaling and return the input bitmap.
            if (width > 0 && height > 0 && targetWidth > 0 && targetHeight > 0) {
                float bitmapRatio = (float) width / height;
                float targetW = targetWidth;
                float targetH = targetHeight;
                int scaledHeight;
                int scaledWidth;
                // If the target is wider than the bitmap, width is matched and the extra height is
                // cropped; otherwise height is matched. A 1000x500 bitmap (ratio 2.0) for a
                // 1080x2400 target scales to 4800x2400.
                if (targetW / targetH > bitmapRatio) {
                    scaledHeight = Math.max(1, (int) (targetW / bitmapRatio));
                    scaledWidth = targetWidth;
                } else {
                    scaledWidth = Math.max(1, (int) (targetH * bitmapRatio));
                    scaledHeight = targetHeight;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                if (scaled == null) {
                    return bitmap;
                }
                // Continuing that example, left = (4800 - 1080) / 2 = 1860 and top = 0; with an
                // odd overflow the extra pixel goes to the right or bottom.
                int left = Math.max(0, (scaledWidth - targetWidth) / 2);
                int top = Math.max(0, (scaledHeight - targetHeight) / 2);
                // The min guards against rounding leaving fewer pixels than the target; the crop
                // above is 1080x2400.
                int cropWidth = Math.min(targetWidth, scaledWidth - left);
                int cropHeight = Math.min(targetHeight, scaledHeight - top);
                if (cropWidth > 0 && cropHeight > 0) {
                    return Bitmap.createBitmap(scaled, left, top, cropWidth, cropHeight);
                }
                return scaled;
            }
            return bitmap;
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            Log.e("StaticWallpaper", "cropBitmapFromCenterAndScreenSize failed", e);
            return bitmap;
        }
    }

    /**
     * Raises saturation and clamps brightness so the color stays vivid.
     */
    private int ensureBrightColor(int color) {
        // Hue is kept. HSV (200, 0.10, 0.40) becomes (200, 0.35, 0.65), and a value of 1.0 is
        // lowered to 0.98.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (hsv[1] < 0.35f) {
            hsv[1] = 0.35f;
        }
        float value = hsv[2];
        if (value < 0.65f) {
            hsv[2] = 0.65f;
        } else if (value > 0.98f) {
            hsv[2] = 0.98f;
        }
        return Color.HSVToColor(hsv);
    }

    private void showAdLoadingDialog() {
        if (!isAdded() || getContext() == null) return;

        // The null parent is enough here because the view becomes the dialog's content.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_loading_ad, null);

        adLoadingDialog = new Dialog(context);
        adLoadingDialog.setContentView(view);
        // Back and outside touches cannot close it; only the dismissal path after both flags, or
        // onDestroyView, does.
        adLoadingDialog.setCancelable(false);
        if (adLoadingDialog.getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            adLoadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        adLoadingDialog.show();

        // Xml se TextView ko dhoondho aur uska font set karo
        TextView messageTextView = view.findViewById(R.id.dialog_message);
        if (messageTextView != null) {
            messageTextView.setTypeface(typeface);
            messageTextView.setText(R.string.please_wait_ad_loading);
        }
    }

    /**
     * Dismisses the dialog once both the ad and the processing have finished.
     */
    private synchronized void checkAndDismissDialog() {

        // synchronized keeps both flag reads together; posting runs the dismissal on the main
        // thread whatever thread calls this.
        if (isAdFinished && isProcessFinished) {
            // Close the dialog on the main thread
            new Handler(Looper.getMainLooper()).post(this::dismissAdLoadingDialogSafely);
        }
    }

    private void dismissAdLoadingDialogSafely() {
        // Null after an earlier dismissal, so a second call from onDestroyView or the flag check
        // does nothing.
        if (adLoadingDialog == null) {
            return;
        }
        try {
            if (adLoadingDialog.isShowing()) {
                adLoadingDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Log.w("StaticWallpaper", "Dialog already detached while dismissing", e);
        } catch (Exception e) {
            Log.w("StaticWallpaper", "Unexpected dialog dismiss failure", e);
        } finally {
            // Cleared even when dismiss threw, so the next startProcess builds a new dialog.
            adLoadingDialog = null;
        }
    }

    /**
     * Triggers refreshes of the pulse, recent apps, widgets, home icons and apps, main home,
     * weather, search page, widget page and main activity; context must already be set by
     * onCreateView.
     */
    public void applyChangesAll() {
        HomeFragment.setupPulse(context);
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
     * Cancelled in onDestroyView if set.
     */
    WallpaperDownloadTask downloadBitmap;

    // One ad after the third item, then one every 30 items
    private void generateAdPositions(int totalItems) {
        // Cleared in place because adapters hold this same list instance.
        adInsertPositions.clear();
        if (totalItems > 3) adInsertPositions.add(3);
        // For 70 items this gives 3, 33 and 63; for 3 or fewer items no positions are added.
        for (int i = 33; i < totalItems; i += 30) {
            adInsertPositions.add(i);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.checkboxSyncColor != null) {
            boolean updatedValue = ThemeUtils.isWallpaperColorSync(context);
            // Catches changes made elsewhere while paused; the comparison avoids firing the
            // checkbox listener when nothing changed.
            if (this.checkboxSyncColor.isChecked() != updatedValue) {
                this.checkboxSyncColor.setChecked(updatedValue);


            }
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed first, while its window and context are still valid.
        dismissAdLoadingDialogSafely();

        if (preferenceChangeListener != null) {
            SharedPreferences prefs = MainActivity.getSharedPreferences(context);
            if(prefs != null) {
                prefs.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
            }
        }
        // cancel(true) also interrupts the task's thread if it is running.
        if (downloadBitmap != null) {
            downloadBitmap.cancel(true);
        }

        if (nativeAdManager != null) {
            nativeAdManager.destroy();
        }
        super.onDestroyView();
    }

    private void loadWallpaperNativeAd() {
        // Prime users get no ad, so isWallpaperNativeAdLoaded stays false and no ad rows show.
        if (ThemeUtils.isPrimeApp(context)){
            return;
        }
        if (AdManager.isGracePeriodActive(context)) {
            // During the grace period the flag is forced off, so rebuilt grids show no ad view.
            isWallpaperNativeAdLoaded = false;
            return;
        }
        // Created on first use and reused by later loads until onDestroyView destroys it.
        if (nativeAdManager == null) {
            nativeAdManager = new NativeAdManager();
        }
        nativeAdManager.loadAd(this.context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdLoadCallback(this));
    }

    /**
     * The root's insets listener: only half of the top inset is applied as padding.
     */
    public static WindowInsetsCompat applyInsetPadding(View view, WindowInsetsCompat windowInsets) {
        // The same padding as the listener in onCreateView: a 96 px top inset gives 48 px of top
        // padding.
        Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top / 2, bars.right, bars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Static bridge that forwards to the private instance method of the given fragment.
     */
    public static void onPreferenceChanged(StaticWallpaperFragment fragment, SharedPreferences sharedPreferences, String key) {
        fragment.onPreferenceChanged(sharedPreferences, key);
    }

    /**
     * A native ad arrived: the grid is rebuilt for the current category so the ad rows appear.
     */
    void onNativeAdLoaded(View adView) {
        if (!isAdded() || getContext() == null) return;
        wallpaperNativeAdView = adView;
        // The flag is set before the rebuild so the new adapter sees it through nativeAdLoaded().
        isWallpaperNativeAdLoaded = true;
        // Rebuilds for whatever chip is current rather than resetting to "#all".
        filterWallpapersByCategory(CURRENT_CAT);
    }

    // Package access for WallpaperAdapter and WallpaperDownloadTask.

    boolean nativeAdLoaded() {
        return isWallpaperNativeAdLoaded;
    }

    View nativeAdView() {
        return wallpaperNativeAdView;
    }

    void pressAnimation(View view) {
        animateButtonPress(view);
    }

    Bitmap blur(Context context, Bitmap bitmap, float radius) {
        return blurBitmap(context, bitmap, radius);
    }

    Bitmap cropToScreen(Bitmap bitmap, int targetWidth, int targetHeight) {
        return cropBitmapFromCenterAndScreenSize(bitmap, targetWidth, targetHeight);
    }

    int brightColor(int color) {
        return ensureBrightColor(color);
    }

    /** A download starts: the dialog shows until the ad (if one runs) and the work are done. */
    void startProcess(boolean adFinished) {
        // Passing true means no ad is running, so finishProcess alone closes the dialog.
        isAdFinished = adFinished;
        isProcessFinished = false;
        showAdLoadingDialog();
    }

    /**
     * Order does not matter; whichever of finishAd and finishProcess runs second triggers the
     * dismissal.
     */
    void finishAd() {
        isAdFinished = true;
        checkAndDismissDialog();
    }

    /**
     * Marks the work as done; if the ad is still showing, the dialog stays until finishAd.
     */
    void finishProcess() {
        isProcessFinished = true;
        checkAndDismissDialog();
    }
}
