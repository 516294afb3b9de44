/*
 * Builds the launcher's search page: a search bar with settings and voice buttons, a recent apps
 * list, an app results list, a suggestions list, three shortcut tiles and an embedded
 * RecentAppsFragment. onAttach stores the context and screen sizes, and onCreate registers four
 * local broadcast receivers. onCreateView loads the app list from AppRegistry minus hidden
 * packages, binds each RecyclerView to one of the fragment's lists and applies theme colors;
 * onDestroy unregisters the receivers. Typing in searchInput goes to searchTextWatcher, and
 * updateResults copies matchedApps into searchResults for resultsAdapter. Many views and the query
 * strings are static, so other classes reach them through the class, and each onCreateView
 * overwrites them.
 */
package app.launcher.home;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.preview.SearchTextWatcher;
import sorting.AppNameComparator;
import tasks.DelayedAction;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.ActionRunnable;
import zennotec.launcher.orbitui.ui.customs.CustomEditText;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Timer;

public class SearchFragment extends Fragment {

    public static LinearLayout searchBarContainer;
    /**
     * Static and reassigned by each onCreateView, so it points at the search bar of the latest
     * view.
     */
    public static RelativeLayout searchBar;
    /**
     * Set in onAttach. onCreate, view building and onDestroy all read it, so it must be non-null
     * before onCreate runs.
     */
    public Context context;
    public int screenWidth, screenHeight;
    public Typeface typeface;
    /**
     * Transaction used in onCreateView to place RecentAppsFragment into fragment_container.
     */
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    public Timer refreshTimer;
    /**
     * Backing list of recentAdapter. refreshRecentApps refills it in place, so it must not be
     * replaced after the adapter is created.
     */
    public ArrayList recentApps;
    // UI references
    public RelativeLayout fragmentContainer;
    public LinearLayout scrollContainer, searchHeaderRow;
    /**
     * Copy of AppRegistry.installedApps with hidden packages removed; it is rebuilt on each
     * onCreateView.
     */
    public ArrayList allApps;
    /**
     * Sorted searchable apps; refreshRecentApps takes its head for the recent section.
     */
    public final ArrayList installedApps = new ArrayList<>();
    /**
     * Backing list of resultsAdapter; updateResults refills it in place.
     */
    public final ArrayList searchResults = new ArrayList<>();
    public final ArrayList unusedList = new ArrayList<>();
    /**
     * The mode 3 and mode 0 receivers both listen for the same NOTIFICATION_UPDATE action, so one
     * broadcast reaches both.
     */
    public final ThemeChangeReceiver installReceiver = new ThemeChangeReceiver(this, 3);
    public final ThemeChangeReceiver notificationReceiver = new ThemeChangeReceiver(this, 0);
    public final ThemeChangeReceiver searchChangeReceiver = new ThemeChangeReceiver(this, 1);
    public final ThemeChangeReceiver searchUpdateReceiver = new ThemeChangeReceiver(this, 2);
    /**
     * Attached to searchInput in onCreateView, so every edit of the search text goes to it.
     */
    public final SearchTextWatcher searchTextWatcher = new SearchTextWatcher(7, this);
    public int selectedIndex = 0;
    /**
     * Read from the isAppSearchEnabled preference in onCreateView; any value other than "yes", in
     * any case, turns it off.
     */
    public boolean searchEnabled = true;
    public int sidePadding, innerPadding;
    public RecyclerView recentList;
    public LinearLayout recentSection;
    public TextView recentTitle;
    public TextView recentMore;
    public LinearLayout resultsSection;
    public TextView resultsTitle;
    public RecyclerView resultsList;
    public ImageView settingsIcon;
    public LinearLayout headerContainer;
    public TextView headerTitle;
    public LinearLayout headerRow;
    public LinearLayout shortcutOne;
    public LinearLayout shortcutTwo;
    public LinearLayout shortcutThree;
    public ImageView shortcutOneIcon;
    public ImageView shortcutTwoIcon;
    public ImageView shortcutThreeIcon;
    public TextView shortcutOneLabel;
    public TextView shortcutTwoLabel;
    public TextView shortcutThreeLabel;
    public LinearLayout shortcutSection;
    public TextView shortcutTitle;
    public PresetAdapter recentAdapter;
    public GridPickerAdapter resultsAdapter;
    /**
     * Upper limit of apps in the recent section; refreshRecentApps shows fewer when fewer apps are
     * installed.
     */
    public int maxRecentApps = 3;
    /**
     * Filled by each search: matchedApps are the apps the query found (label prefix first, then
     * label contains), which updateResults shows; extraResults holds the non-app hits.
     */
    public final ArrayList matchedApps = new ArrayList<>();
    public final ArrayList extraResults = new ArrayList<>();
    public int resultMode;
    /** Spelling suggestions for the query; suggestionRequestId tells the newest request apart. */
    public RecyclerView suggestionsView;
    public final ArrayList suggestions = new ArrayList<>();
    public SuggestionsAdapter suggestionsAdapter;
    public int suggestionRequestId;

    /**
     * Static query state that starts as empty strings and is shared by all instances.
     */
    public static String query = "", previousQuery = "", pendingQuery = "";
    public static int recentIndex;
    /**
     * Static handle to the search field. Each onCreateView reassigns it, and applyThemeColors
     * recolors it.
     */
    public static CustomEditText searchInput;
    public static long lastUpdateTime;
    public static float lx, ly;
    /**
     * Created by a no-argument Handler constructor in onCreateView, so posts to it run on that
     * thread's looper, the main thread for fragment callbacks.
     */
    public static Handler uiHandler;
    public static ActionRunnable resultsRefresher;
    /**
     * The long-press options panel of the page (ActionRunnable 28, posted as resultsRefresher); a
     * long press on a result makes it the anchor. The recent apps row shows its options here too.
     */
    public static View optionsAnchor, optionsOverlay, optionsBackground;
    public static LinearLayout optionsPanel, optionsContainer;
    public static TextView optionsTitle;
    public static ImageView optionsIcon;
    /** The app results section, under the name the search step uses. */
    public View appResultsView;
    /** The voice button of the search bar (ActionClickListener 6). */
    public ImageView voiceButton;

    /**
     * Recolors the page. With a null view it falls back to getView(), and with no view or no
     * context it does nothing. A custom theme hands the bar and icons to ThemeManager. Otherwise
     * the bar gets a stroked rounded background and the icons get the second theme color. The text
     * colors below are applied in both cases.
     */
    public final void applyThemeColors(View view) {
        if (view == null) {
            view = getView();
        }
        if (view != null && context != null) {
            if (ThemeManager.getInstance(context).isCustomThemeActive()) {
                ThemeManager.getInstance(context).applyTheme(this, view);
            } else {
                View searchBarView = view.findViewById(R.id.search_bar);
                ImageView searchIconView = view.findViewById(R.id.searchIcon);
                ImageView settingsIconView = view.findViewById(R.id.settings_icon);
                if (searchBarView != null) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // At a width of 1080 px the stroke is 1080 / 200 = 5 px and the corner radius
                    // is 1080 * 10 / 100 = 108 px.
                    gradientDrawable.setStroke(screenWidth / 200, ThemeUtils.getColor1(context));
                    gradientDrawable.setCornerRadius((screenWidth * 10 / 100));
                    searchBarView.setBackground(gradientDrawable);
                }
                if (searchIconView != null) {
                    searchIconView.setImageResource(R.drawable.ic_search);
                    searchIconView.setColorFilter(ThemeUtils.getColor2(context), PorterDuff.Mode.SRC_IN);
                }
                if (settingsIconView != null) {
                    settingsIconView.setImageResource(R.drawable.ic_settings);
                    settingsIconView.setColorFilter(ThemeUtils.getColor2(context), PorterDuff.Mode.SRC_IN);
                }
            }
            int textColor = ThemeUtils.getTextColor(context);
            if (headerTitle != null) {
                headerTitle.setTextColor(textColor);
            }
            // Section titles use the text color at 0.7 brightness. Size unit 2 is COMPLEX_UNIT_SP,
            // so 13 sp scales with the user's font size.
            int titleColor = ThemeUtils.adjustBrightness(textColor, 0.7f);
            if (recentTitle != null) {
                recentTitle.setTextColor(titleColor);
            }
            if (recentTitle != null) {
                recentTitle.setTextSize(2, 13.0f);
            }
            if (resultsTitle != null) {
                resultsTitle.setTextColor(titleColor);
            }
            if (resultsTitle != null) {
                resultsTitle.setTextSize(2, 13.0f);
            }
            if (recentMore != null) {
                recentMore.setTextColor(textColor);
            }
            if (shortcutTitle != null) {
                shortcutTitle.setTextColor(textColor);
            }
            if (shortcutOneLabel != null) {
                shortcutOneLabel.setTextColor(textColor);
            }
            if (shortcutTwoLabel != null) {
                shortcutTwoLabel.setTextColor(textColor);
            }
            if (shortcutThreeLabel != null) {
                shortcutThreeLabel.setTextColor(textColor);
            }
            // searchInput is static, so this recolors whichever field the latest onCreateView
            // stored.
            if (searchInput != null) {
                searchInput.setTextColor(textColor);
                searchInput.setHintTextColor(textColor);
            }
        }
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the float result is truncated. At density 2.75,
     * 16 dp gives 44 px and 6 dp gives 16 px (16.5 cut down).
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(1, dp, getResources().getDisplayMetrics());
    }

    /**
     * Refills recentApps in place from the head of installedApps. With 10 apps and maxRecentApps 3
     * it shows 3 and makes recentMore visible; with 2 apps it shows both and hides recentMore.
     * Visibility 8 is GONE and 0 is VISIBLE, and with no apps the whole section is hidden. It
     * needs the views and the adapter from onCreateView.
     */
    public final void refreshRecentApps() {
        recentApps.clear();
        for (int i = 0; i < Math.min(maxRecentApps, installedApps.size()); i++) {
            recentApps.add(installedApps.get(i));
        }
        if (recentApps.isEmpty()) {
            recentSection.setVisibility(8);
        } else {
            recentSection.setVisibility(0);
        }
        if (installedApps.size() > recentApps.size()) {
            recentMore.setVisibility(0);
        } else {
            recentMore.setVisibility(8);
        }
        recentAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the latest search's matchedApps in the results list; the results section is shown
     * only when something matched.
     */
    public final void updateResults() {
        searchResults.clear();
        // Copying into searchResults, rather than swapping lists, keeps resultsAdapter bound to
        // the same list instance.
        searchResults.addAll(matchedApps);
        resultsAdapter.notifyDataSetChanged();
        resultsSection.setVisibility(searchResults.isEmpty() ? 8 : 0);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs after onCreateView, so the recent section, hidden when the view is built, is shown
        // here if there are apps.
        refreshRecentApps();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Screen sizes are read here because onCreateView depends on them.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Paddings are converted from dp: 16 dp at the sides and 6 dp inside the section titles.
        sidePadding = dpToPx(16);
        innerPadding = dpToPx(6);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Uses the context from onAttach, which runs before onCreate; each receiver is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(context).registerReceiver(searchUpdateReceiver, new IntentFilter("search_apps_update"));
        LocalBroadcastManager.getInstance(context).registerReceiver(installReceiver, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
        LocalBroadcastManager.getInstance(context).registerReceiver(notificationReceiver, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
        LocalBroadcastManager.getInstance(context).registerReceiver(searchChangeReceiver, new IntentFilter("search_fragment_apply_change"));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.orbit_search, container, false);
        ThemeUtils.getHomeAppsSize(context);
        typeface = ThemeUtils.getTypeface(context);
        searchInput = view.findViewById(R.id.search_input);
        // The field starts invisible with a transparent background, and a DelayedAction is posted
        // 200 ms later.
        searchInput.setAlpha(0.0f);
        searchInput.setBackgroundColor(0);
        new Handler().postDelayed(new DelayedAction(15), 200L);
        uiHandler = new Handler();
        // Static, so each onCreateView replaces the refresher that other code reaches through the
        // class.
        resultsRefresher = new ActionRunnable(28, this);
        allApps = new ArrayList<>();
        recentApps = new ArrayList<>();
        // When AppRegistry.installedApps is null, allApps stays empty instead of failing.
        if (AppRegistry.installedApps != null) {
            // addAll copies the elements into allApps, so removing hidden apps below leaves
            // AppRegistry.installedApps untouched.
            allApps.clear();
            allApps.addAll(AppRegistry.installedApps);
        }
        // Cleared before refilling, so a recreated view does not append the apps a second time.
        installedApps.clear();
        ArrayList hiddenApps = new ArrayList<>();
        hiddenApps.addAll(ThemeUtils.getHiddenApps(context));
        // Hidden apps are left out of the searchable list
        for (int i = 0; i < hiddenApps.size(); i++) {
            // Removal goes through the iterator, because removing from allApps directly during
            // iteration would throw ConcurrentModificationException. Package names are compared
            // ignoring case, and every match is removed, duplicates included.
            Iterator it = allApps.iterator();
            while (it.hasNext()) {
                if (((AppEntry) it.next()).packageName.equalsIgnoreCase((String) hiddenApps.get(i))) {
                    it.remove();
                }
            }
        }
        // Newest installs first: the recent section lists the head of this.
        installedApps.addAll(allApps);
        Collections.sort(installedApps, new AppNameComparator(6));
        // The preference defaults to "yes", so search stays on until something else is stored.
        if (MainActivity.getSharedPreferences(context).getString("isAppSearchEnabled", "yes").equalsIgnoreCase("yes")) {
            searchEnabled = true;
        } else {
            searchEnabled = false;
        }
        scrollContainer = view.findViewById(R.id.scroll_container);
        // Top padding is 2% of the screen height: 48 px on a 2400 px screen.
        scrollContainer.setPadding(0, ((screenHeight * 2) / 100), 0, 0);
        scrollContainer.setOnClickListener(new ActionClickListener(this, 1));
        scrollContainer.setOnTouchListener(new ScrollHideTouchListener(this));
        fragmentContainer = view.findViewById(R.id.fragment_container);
        searchHeaderRow = view.findViewById(R.id.searchHeaderRow);
        searchBar = view.findViewById(R.id.search_bar);
        settingsIcon = view.findViewById(R.id.settings_icon);
        // The search bar is 6% of the screen height (144 px at 2400) at full width (-1 is
        // MATCH_PARENT). It has sidePadding margins at the sides and 8 dp below.
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(-1, ((screenHeight * 6) / 100));
        layoutParams.setMargins(sidePadding, 0, sidePadding, dpToPx(8));
        searchBar.setLayoutParams(layoutParams);
        settingsIcon.setOnClickListener(new ActionClickListener(this, 2));
        voiceButton = view.findViewById(R.id.search_voice_button);
        voiceButton.setOnClickListener(new ActionClickListener(this, 6));
        optionsOverlay = view.findViewById(R.id.options_overlay);
        optionsPanel = view.findViewById(R.id.options_panel);
        optionsContainer = view.findViewById(R.id.options_container);
        optionsTitle = view.findViewById(R.id.options_title);
        optionsIcon = view.findViewById(R.id.options_icon);
        optionsBackground = view.findViewById(R.id.options_background);
        headerContainer = view.findViewById(R.id.headerContainer);
        headerTitle = view.findViewById(R.id.headerTitle);
        headerRow = view.findViewById(R.id.headerRow);
        headerTitle.setTextColor(ThemeUtils.getTextColor(context));
        headerContainer.setPadding(0, 0, 0, 0);
        headerRow.setPadding(0, ((screenHeight * 2) / 100), 0, 0);
        shortcutOne = view.findViewById(R.id.shortcutOne);
        shortcutTwo = view.findViewById(R.id.shortcutTwo);
        shortcutThree = view.findViewById(R.id.shortcutThree);
        shortcutOneIcon = view.findViewById(R.id.shortcutOneIcon);
        shortcutTwoIcon = view.findViewById(R.id.shortcutTwoIcon);
        shortcutThreeIcon = view.findViewById(R.id.shortcutThreeIcon);
        shortcutOneLabel = view.findViewById(R.id.shortcutOneLabel);
        shortcutTwoLabel = view.findViewById(R.id.shortcutTwoLabel);
        shortcutThreeLabel = view.findViewById(R.id.shortcutThreeLabel);
        // Each shortcut takes 33% of the width (356 px at 1080) with wrapped height (-2), and each
        // icon is an 8% square (86 px).
        shortcutOne.setLayoutParams(new LinearLayout.LayoutParams(((screenWidth * 33) / 100), -2));
        shortcutTwo.setLayoutParams(new LinearLayout.LayoutParams(((screenWidth * 33) / 100), -2));
        shortcutThree.setLayoutParams(new LinearLayout.LayoutParams(((screenWidth * 33) / 100), -2));
        shortcutOneIcon.setLayoutParams(new LinearLayout.LayoutParams(((screenWidth * 8) / 100), ((screenWidth * 8) / 100)));
        shortcutTwoIcon.setLayoutParams(new LinearLayout.LayoutParams(((screenWidth * 8) / 100), ((screenWidth * 8) / 100)));
        shortcutThreeIcon.setLayoutParams(new LinearLayout.LayoutParams(((screenWidth * 8) / 100), ((screenWidth * 8) / 100)));
        shortcutOneLabel.setText(R.string.sm_battery);
        shortcutTwoLabel.setText(R.string.sm_wireless);
        shortcutThreeLabel.setText(R.string.sm_location);
        shortcutOneLabel.setTypeface(typeface);
        shortcutOneLabel.setTextColor(ThemeUtils.getTextColor(context));
        shortcutTwoLabel.setTypeface(typeface);
        shortcutTwoLabel.setTextColor(ThemeUtils.getTextColor(context));
        shortcutThreeLabel.setTypeface(typeface);
        shortcutThreeLabel.setTextColor(ThemeUtils.getTextColor(context));
        shortcutSection = view.findViewById(R.id.shortcutSection);
        shortcutTitle = view.findViewById(R.id.shortcutTitle);
        shortcutTitle.setTypeface(typeface);
        shortcutTitle.setTextColor(ThemeUtils.getTextColor(context));
        recentSection = view.findViewById(R.id.recentSection);
        recentTitle = view.findViewById(R.id.recentTitle);
        recentMore = view.findViewById(R.id.recentMore);
        resultsSection = view.findViewById(R.id.resultsSection);
        resultsTitle = view.findViewById(R.id.resultsTitle);
        resultsList = view.findViewById(R.id.resultsList);
        // Alias of resultsSection, not a separate view.
        appResultsView = resultsSection;
        searchInput.setHint(R.string.sm_app_name);
        searchInput.setHintTextColor(ThemeUtils.getTextColor(context));
        searchInput.setTextColor(ThemeUtils.getTextColor(context));
        searchInput.setTypeface(typeface);
        // 8388627 is Gravity.START | Gravity.CENTER_VERTICAL: text starts at the leading edge and
        // is centered vertically.
        searchInput.setGravity(8388627);
        searchInput.setCursorVisible(false);
        recentList = view.findViewById(R.id.recentList);
        // Each adapter is bound to one of the fragment's lists. Those lists are later changed in
        // place and followed by notifyDataSetChanged.
        recentAdapter = new PresetAdapter(this, context, recentApps, ThemeUtils.isWallpaperColorSync(context));
        recentList.setAdapter(recentAdapter);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        recentList.setLayoutManager(layout);
        resultsAdapter = new GridPickerAdapter(this, searchResults, 2);
        resultsList.setAdapter(resultsAdapter);
        resultsList.setLayoutManager(new LinearLayoutManager(context));
        suggestionsView = view.findViewById(R.id.suggestionsList);
        suggestionsAdapter = new SuggestionsAdapter(this, suggestions);
        suggestionsView.setAdapter(suggestionsAdapter);
        suggestionsView.setLayoutManager(new LinearLayoutManager(context));
        recentMore.setTypeface(typeface);
        recentMore.setTextColor(ThemeUtils.getTextColor(context));
        recentMore.setOnClickListener(new ActionClickListener(this, 3));
        resultsTitle.setTypeface(typeface);
        resultsTitle.setTextColor(ThemeUtils.getTextColor(context));
        searchInput.addTextChangedListener(searchTextWatcher);
        searchHeaderRow.setPadding(sidePadding, dpToPx(8), sidePadding, dpToPx(8));
        recentTitle.setPadding(innerPadding, dpToPx(8), 0, dpToPx(8));
        shortcutTitle.setPadding(0, screenWidth / 100, 0, screenWidth / 100);
        recentTitle.setTypeface(typeface);
        recentTitle.setTextColor(ThemeUtils.getTextColor(context));
        // This overrides the full-brightness color set just above, so titles end at 0.7 brightness
        // and 13 sp, matching applyThemeColors.
        int titleColor = ThemeUtils.adjustBrightness(ThemeUtils.getTextColor(context), 0.7f);
        recentTitle.setTextColor(titleColor);
        recentTitle.setTextSize(2, 13.0f);
        resultsTitle.setTextColor(titleColor);
        resultsTitle.setTextSize(2, 13.0f);
        // Both section titles share innerPadding on the leading side and 8 dp above and below.
        resultsTitle.setPadding(innerPadding, dpToPx(8), 0, dpToPx(8));
        // All sections start hidden (8 is GONE). refreshRecentApps and updateResults reveal recent
        // apps and results when they have items, while the shortcut and header sections stay
        // hidden here.
        recentSection.setVisibility(8);
        resultsSection.setVisibility(8);
        shortcutSection.setVisibility(8);
        shortcutTitle.setVisibility(8);
        shortcutOne.setOnClickListener(new ActionClickListener(this, 4));
        shortcutTwo.setOnClickListener(new ActionClickListener(this, 5));
        shortcutThree.setOnClickListener(new ActionClickListener(this, 0));
        headerContainer.setVisibility(8);
        RecentAppsFragment frag = new RecentAppsFragment();
        // Clears any views left in the container before the child fragment replaces its contents.
        fragmentContainer.removeAllViews();
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Embed the recent apps fragment in the container
        fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, frag, "RECENT_FRAG");
        // commitAllowingStateLoss does not throw if the state is already saved, but the change can
        // be lost if the fragment is later restored from that state.
        fragmentTransaction.commitAllowingStateLoss();
        // The inflated view is passed in because getView() still returns null until onCreateView
        // returns.
        applyThemeColors(view);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Skips unregistering when no context was ever attached; otherwise all four receivers from
        // onCreate are removed.
        if(context!=null){
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(installReceiver);
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(searchUpdateReceiver);
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(searchChangeReceiver);
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(notificationReceiver);
        }
    }
}
