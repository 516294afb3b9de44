/*
 * Broadcast receiver tied to one SearchFragment. The mode fixed at construction decides how that
 * fragment is refreshed when a broadcast arrives. It reads and writes the fragment's fields
 * directly, together with SearchFragment's static searchInput and searchBar and
 * AppRegistry.installedApps. In mode 2, several steps each have their own null checks and are
 * skipped independently, but applyThemeColors runs at the end in every case.
 */
package app.launcher.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;

import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.CustomEditText;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import sorting.AppNameComparator;

/**
 * Receiver whose mode picks the refresh. 0 posts work to the UI thread, 1 reapplies the theme and
 * clears the recent adapter, 2 restyles the text and refills the app lists and the recent row from
 * the loaded app list, and any other value
 * only clears the adapter.
 */
public final class ThemeChangeReceiver extends BroadcastReceiver {
    public final int mode;
    public final SearchFragment fragment;

    public ThemeChangeReceiver(SearchFragment searchFragment, int mode) {
        super();
        this.mode = mode;
        this.fragment = searchFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0 : {
                // Work is posted only when an adapter exists and the fragment still has an
                // Activity. TaskRunnable code 4 does the work on the UI thread.
                if (fragment.recentAdapter != null && fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new TaskRunnable(4, this));
                }
            } break;
            case 1 : {
                // Skips the refresh when the fragment is detached or has no view.
                if (fragment.isAdded() && context != null && fragment.getView() != null) {
                    fragment.applyThemeColors(null);
                    RecyclerView.Adapter recentAdapter = fragment.recentAdapter;
                    if (recentAdapter != null) {
                        recentAdapter.notifyDataSetChanged();
                    }
                }
            } break;
            case 2 : {
                // Restyling depends only on the static search input. The header, recent, results
                // and shortcut views are used without their own null checks.
                CustomEditText customEditText = SearchFragment.searchInput;
                if (customEditText != null) {
                    Typeface face = ThemeUtils.getTypeface(context);
                    fragment.typeface = face;
                    SearchFragment.searchInput.setTypeface(face);
                    fragment.headerTitle.setTypeface(fragment.typeface);
                    fragment.headerTitle.setTextColor(ThemeUtils.getTextColor(context));
                    fragment.recentTitle.setTypeface(fragment.typeface);
                    // The section titles use the text color at 0.7 brightness. The header, the
                    // "more" label and the shortcuts use the full text color.
                    fragment.recentTitle.setTextColor(ThemeUtils.adjustBrightness(ThemeUtils.getTextColor(context), 0.7f));
                    fragment.recentMore.setTypeface(fragment.typeface);
                    fragment.recentMore.setTextColor(ThemeUtils.getTextColor(context));
                    fragment.resultsTitle.setTypeface(fragment.typeface);
                    fragment.resultsTitle.setTextColor(ThemeUtils.adjustBrightness(ThemeUtils.getTextColor(context), 0.7f));
                    fragment.shortcutTitle.setTypeface(fragment.typeface);
                    fragment.shortcutTitle.setTextColor(ThemeUtils.getTextColor(context));
                    fragment.shortcutOneLabel.setTypeface(fragment.typeface);
                    fragment.shortcutOneLabel.setTextColor(ThemeUtils.getTextColor(context));
                    fragment.shortcutTwoLabel.setTypeface(fragment.typeface);
                    fragment.shortcutTwoLabel.setTextColor(ThemeUtils.getTextColor(context));
                    fragment.shortcutThreeLabel.setTypeface(fragment.typeface);
                    fragment.shortcutThreeLabel.setTextColor(ThemeUtils.getTextColor(context));
                    SearchFragment.searchInput.setTextColor(ThemeUtils.getTextColor(context));
                    SearchFragment.searchInput.setHintTextColor(ThemeUtils.getTextColor(context));
                }
                // The outline is drawn only when no custom theme is active. The stroke is
                // width/200 and the radius is 10% of the width, which gives 5 and 108 at 1080 px.
                if (!ThemeManager.getInstance(context).isCustomThemeActive() && SearchFragment.searchBar != null) {
                    GradientDrawable outline = new GradientDrawable();
                    outline.setStroke(fragment.screenWidth / 200, ThemeUtils.getColor1(context));
                    outline.setCornerRadius((fragment.screenWidth * 10) / 100);
                    SearchFragment.searchBar.setBackground(outline);
                }
                // recentApps is cleared before the nested checks. If allApps or installedApps is
                // null, the list stays empty and the adapter is not replaced.
                if (fragment.recentApps != null) {
                    fragment.recentApps.clear();
                    if (fragment.allApps != null) {
                        fragment.allApps.clear();
                        if (AppRegistry.installedApps != null) {
                            fragment.allApps.addAll(AppRegistry.installedApps);
                            ArrayList<String> hiddenApps = new ArrayList<>();
                            hiddenApps.addAll(ThemeUtils.getHiddenApps(context));
                            // drop every app that is on the hidden list
                            for (int i = 0; i < hiddenApps.size(); i++) {
                                // The app list is scanned once for each hidden name, comparing
                                // without regard to case. Every matching entry is removed, not
                                // only the first.
                                Iterator it = fragment.allApps.iterator();
                                while (it.hasNext()) {
                                    AppEntry appEntry = (AppEntry) it.next();
                                    if (appEntry.packageName.equalsIgnoreCase(hiddenApps.get(i))) {
                                        it.remove();
                                    }
                                }
                            }
                            // The old adapter is detached before the new one is attached. The new
                            // adapter wraps recentApps, which was emptied above. refreshRecentApps
                            // runs last in this block.
                            fragment.recentList.setAdapter(null);
                            fragment.recentAdapter = new PresetAdapter(fragment, context, fragment.recentApps, ThemeUtils.isTextOnlyMode(context));
                            fragment.recentList.setAdapter(fragment.recentAdapter);
                            // The page's own list, newest installs first as in onCreateView, and
                            // its recent row follow the new app list.
                            fragment.installedApps.clear();
                            fragment.installedApps.addAll(fragment.allApps);
                            Collections.sort(fragment.installedApps, new AppNameComparator(6));
                            fragment.refreshRecentApps();
                        }
                    }
                }
                // Colors are reapplied whether or not the lists were rebuilt.
                fragment.applyThemeColors(null);
            } break;
            default : {
                RecyclerView.Adapter recentAdapter = this.fragment.recentAdapter;
                if (recentAdapter != null) {
                    recentAdapter.notifyDataSetChanged();
                }
            } break;
        }
    }
}
