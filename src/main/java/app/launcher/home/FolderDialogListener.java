/*
 * Click handler that drives a folder's setup across dialogs, choosing its behaviour by mode. Mode
 * 0 replaces the current dialog with a full-screen app picker built in code, and mode 1 replaces
 * it with a category list. Any other mode writes the chosen apps into the folder's home-list entry
 * and opens the folder. The picker's create button chains to a new listener in save mode through
 * the second constructor. Each branch dismisses currentDialog, while previousDialog is passed
 * along and is dismissed only after saving.
 */
package app.launcher.home;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.dispatch.AlphabetScrollListener;
import app.wallpaper.preview.SearchTextWatcher;
import sidebar.AlphabetSideBar;
import sorting.AppNameComparator;
import storage.HomeAppsStore;

public final class FolderDialogListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. The five-argument constructor always sets it to 2, which
     * falls through to the save branch.
     */
    public final int mode;
    public final HomeAppsController controller;
    /**
     * The dialog this click comes from. Every branch dismisses it.
     */
    public final Dialog currentDialog;
    /**
     * Index of the folder's entry in the stored home_apps_list. The save branch reads and rewrites
     * that slot, and the other branches only pass it on.
     */
    public final int position;
    /**
     * String entries for the folder's apps. Mode 0 copies them to seed the picker, and the save
     * branch joins them into the folder contents.
     */
    public final ArrayList apps;
    /**
     * An earlier dialog that stays open underneath. Only the save branch dismisses it.
     */
    public final Dialog previousDialog;

    public FolderDialogListener(HomeAppsController controller, Dialog currentDialog, int position, ArrayList apps, Dialog previousDialog, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.currentDialog = currentDialog;
        this.position = position;
        this.apps = apps;
        this.previousDialog = previousDialog;
    }

    /**
     * Save-mode constructor with a different argument order. It takes no mode argument and fixes
     * the mode at 2, so onClick writes and opens the folder.
     */
    public FolderDialogListener(HomeAppsController controller, ArrayList apps, int position, Dialog currentDialog, Dialog previousDialog) {
        this.mode = 2;
        this.controller = controller;
        this.apps = apps;
        this.position = position;
        this.currentDialog = currentDialog;
        this.previousDialog = previousDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Holds the dialog that mode 0 or mode 1 builds. The save branch builds none.
        Dialog newAppSelectionDialog;
        // 0: pick the folder's apps, 1: pick a category, otherwise: save the folder and open it
        switch (this.mode) {
            case 0:
                HomeAppsController homeAppsController = this.controller;
                this.currentDialog.dismiss();
                // Full-screen translucent dialog. Its content starts from
                // folder_ui_components_layout, and most of it is then rebuilt in code below.
                newAppSelectionDialog = new Dialog(homeAppsController.context, android.R.style.Theme_Translucent_NoTitleBar);
                newAppSelectionDialog.setContentView(R.layout.folder_ui_components_layout);
                // getWindow() can return null, in which case the window styling is skipped.
                // Otherwise the window fills the screen in both directions, with a transparent
                // background and status bar.
                if (newAppSelectionDialog.getWindow() != null) {
                    newAppSelectionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    newAppSelectionDialog.getWindow().setLayout(-1, -1);
                    newAppSelectionDialog.getWindow().getDecorView().setSystemUiVisibility(1280);
                    newAppSelectionDialog.getWindow().addFlags(Integer.MIN_VALUE);
                    newAppSelectionDialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
                ViewGroup root = (ViewGroup) newAppSelectionDialog.findViewById(R.id.folder_ui_root);
                root.setBackground(ThemeUtils.createBackground(homeAppsController.context, 0, false));
                // spacing is the base gap, 5% of screen width. For example, 1080 px gives spacing = 54 and
                // halfSpacing = 27.
                int spacing = homeAppsController.screenWidth / 20;
                int statusBarHeightId = homeAppsController.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                // Top padding adds the status bar height when the platform dimen exists
                // (statusBarHeightId > 0), otherwise 0.
                root.setPadding(spacing, (statusBarHeightId > 0 ? homeAppsController.context.getResources().getDimensionPixelSize(statusBarHeightId) : 0) + spacing, spacing, spacing);
                // Vertical header that holds the title and the search box. It gets a generated id
                // so the list and the side bar can be constrained below it.
                LinearLayout header = new LinearLayout(homeAppsController.context);
                header.setOrientation(1);
                header.setPadding(0, 0, 0, 0);
                header.setId(View.generateViewId());
                TextView titleView = new TextView(homeAppsController.context);
                titleView.setText(R.string.save_folder);
                titleView.setTextColor(-1);
                titleView.setTextSize(22.0f);
                titleView.setTypeface(ThemeUtils.getTypeface(homeAppsController.context), 1);
                int halfSpacing = spacing / 2;
                titleView.setPadding(0, 0, 0, halfSpacing);
                header.addView(titleView);
                // Search field whose text changes reach the adapter through the SearchTextWatcher
                // added further down.
                EditText searchInput = new EditText(homeAppsController.context);
                searchInput.setHint(homeAppsController.getString(R.string.search_apps_hint));
                searchInput.setHintTextColor(Color.parseColor("#80FFFFFF"));
                searchInput.setTextColor(-1);
                searchInput.setTypeface(ThemeUtils.getTypeface(homeAppsController.context));
                searchInput.setBackgroundResource(R.drawable.drawer_header_bg);
                // The icon lookup is wrapped so that any failure still leaves usable padding. The
                // catch path and the no-icon path give the same insets, because halfSpacing equals
                // spacing / 2.
                try {
                    Resources resources = homeAppsController.context.getResources();
                    Drawable searchIcon = resources.getDrawable(R.drawable.folder_ic_search, null);
                    if (searchIcon != null) {
                        searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
                        searchInput.setCompoundDrawables(searchIcon, null, null, null);
                        searchInput.setCompoundDrawablePadding(12);
                        // The text starts after the icon: 12 px gap + spacing + icon width. For example,
                        // a 48 px icon with spacing = 54 gives 114.
                        searchInput.setPadding(12 + spacing + searchIcon.getIntrinsicWidth(), spacing / 2, spacing, spacing / 2);
                    } else {
                        searchInput.setPadding(spacing, spacing / 2, spacing, spacing / 2);
                    }
                } catch (Exception unused) {
                    searchInput.setPadding(spacing, halfSpacing, spacing, halfSpacing);
                }
                LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(-1, -2);
                searchParams.setMargins(0, 0, 0, halfSpacing);
                searchInput.setLayoutParams(searchParams);
                header.addView(searchInput);
                // A width of 0 with start and end pinned to the parent makes the header span the
                // root between its paddings, pinned to the top.
                ConstraintLayout.LayoutParams headerParams = new ConstraintLayout.LayoutParams(0, -2);
                headerParams.topToTop = 0;
                headerParams.startToStart = 0;
                headerParams.endToEnd = 0;
                header.setLayoutParams(headerParams);
                root.addView(header);
                // The layout's own recycler is looked up only so it can be removed. A new
                // RecyclerView takes over its id, so R.id.folder_ui_recycler_view now names the
                // list built here.
                RecyclerView layoutRecycler = (RecyclerView) newAppSelectionDialog.findViewById(R.id.folder_ui_recycler_view);
                RecyclerView appList = new RecyclerView(homeAppsController.context, null);
                appList.setId(R.id.folder_ui_recycler_view);
                appList.setLayoutManager(new LinearLayoutManager(homeAppsController.context));
                // Ids for the button and the side bar are generated before those views exist,
                // because the list's constraints already refer to them.
                int buttonId = View.generateViewId();
                int sideBarId = View.generateViewId();
                // A size of 0 by 0 lets the constraints decide it. The list sits between the
                // header and the button, and stops at the side bar's start edge.
                ConstraintLayout.LayoutParams listParams = new ConstraintLayout.LayoutParams(0, 0);
                listParams.topToBottom = header.getId();
                listParams.bottomToTop = buttonId;
                listParams.startToStart = 0;
                listParams.endToStart = sideBarId;
                listParams.setMargins(0, halfSpacing, 0, halfSpacing);
                appList.setLayoutParams(listParams);
                ((ViewGroup) layoutRecycler.getParent()).removeView(layoutRecycler);
                root.addView(appList);
                // Builds the saved entries. An entry with exactly two '//' parts gets a third
                // part, the string form of the current user handle, so 'a//b' becomes 'a//b//'
                // followed by Process.myUserHandle().toString(). Entries with any other part count
                // are kept as they are.
                ArrayList entries = new ArrayList();
                Iterator it = this.apps.iterator();
                while (it.hasNext()) {
                    String entry = (String) it.next();
                    if (entry.split("//").length == 2) {
                        entries.add(entry + "//" + Process.myUserHandle().toString());
                    } else {
                        entries.add(entry);
                    }
                }
                ArrayList installedApps = AppRegistry.installedApps;
                FolderAppListAdapter adapter = new FolderAppListAdapter();
                adapter.context = homeAppsController.context;
                // The adapter gets copies, so sorting and filtering here never reorder
                // AppRegistry.installedApps.
                adapter.apps = new ArrayList(installedApps);
                adapter.selected = new ArrayList(installedApps);
                adapter.savedEntries = entries;
                // The apps and selected copies are sorted with different AppNameComparator modes,
                // so the two lists can end up in different orders.
                Collections.sort(adapter.apps, new AppNameComparator(9));
                Collections.sort(adapter.selected, new AppNameComparator(10));
                appList.setAdapter(adapter);
                AlphabetSideBar alphabetSideBar = new AlphabetSideBar(homeAppsController.context);
                alphabetSideBar.setId(sideBarId);
                // Touching a letter on the side bar goes to an AlphabetScrollListener, which gets
                // both the adapter and the list.
                alphabetSideBar.setOnAlphabetListener(new AlphabetScrollListener(adapter, 13, appList));
                // The side bar is 6% of the screen width, truncated: 1080 px gives 64 px.
                int sideBarWidth = (int) (homeAppsController.screenWidth * 0.06d);
                ConstraintLayout.LayoutParams sideBarParams = new ConstraintLayout.LayoutParams(sideBarWidth, 0);
                sideBarParams.topToBottom = header.getId();
                sideBarParams.bottomToTop = buttonId;
                sideBarParams.endToEnd = 0;
                // The right margin is a quarter of spacing, which is 13 px when spacing is 54.
                sideBarParams.setMargins(0, halfSpacing, spacing / 4, halfSpacing);
                alphabetSideBar.setLayoutParams(sideBarParams);
                root.addView(alphabetSideBar);
                searchInput.addTextChangedListener(new SearchTextWatcher(4, adapter));
                // The layout's own button is set to GONE, so it takes no space, and a button built
                // in code replaces it.
                newAppSelectionDialog.findViewById(R.id.folder_ui_button).setVisibility(8);
                Button button = new Button(homeAppsController.context);
                button.setText(homeAppsController.getString(R.string.create_folder));
                button.setId(buttonId);
                button.setTextColor(-1);
                button.setTypeface(ThemeUtils.getTypeface(homeAppsController.context), 1);
                button.setBackground(ThemeUtils.createBackground(homeAppsController.context, 15, true));
                ConstraintLayout.LayoutParams buttonParams = new ConstraintLayout.LayoutParams(0, -2);
                buttonParams.bottomToBottom = 0;
                buttonParams.startToStart = 0;
                buttonParams.endToEnd = 0;
                // The button is pinned to the bottom of the parent, and its top edge refers to the
                // list by id. That is why the new list reused the recycler's id.
                buttonParams.topToBottom = appList.getId();
                buttonParams.setMargins(0, halfSpacing, 0, spacing);
                button.setLayoutParams(buttonParams);
                // Save step: a new mode-2 listener receives entries, the same list object the
                // adapter holds as savedEntries. The save therefore joins that list as it stands
                // at click time.
                button.setOnClickListener(new FolderDialogListener(homeAppsController, entries, this.position, newAppSelectionDialog, this.previousDialog));
                root.addView(button);
                newAppSelectionDialog.show();
                return;
            case 1:
                HomeAppsController homeAppsController2 = this.controller;
                this.currentDialog.dismiss();
                newAppSelectionDialog = new Dialog(homeAppsController2.context, android.R.style.Theme_Translucent_NoTitleBar);
                // Sizes here come from the display metrics, not from the controller's screenWidth
                // that mode 0 uses.
                int screenWidth = homeAppsController2.context.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = homeAppsController2.context.getResources().getDisplayMetrics().heightPixels;
                LinearLayout categoryPanel = new LinearLayout(homeAppsController2.context);
                categoryPanel.setOrientation(1);
                // The second argument to createBackground is 3% of the width: 1080 px gives 32
                // (32.4 truncated).
                categoryPanel.setBackground(ThemeUtils.createBackground(homeAppsController2.context, (int) ((screenWidth * 3) / 100.0d), true));
                int padding = screenWidth / 20;
                categoryPanel.setPadding(padding, padding, padding, padding);
                TextView categoryTitle = new TextView(homeAppsController2.context);
                categoryTitle.setText("Select Category");
                categoryTitle.setTextColor(-1);
                categoryTitle.setTextSize(20.0f);
                categoryTitle.setTypeface(homeAppsController2.typeface, 1);
                categoryTitle.setGravity(17);
                categoryTitle.setPadding(0, 0, 0, padding);
                categoryPanel.addView(categoryTitle);
                RecyclerView categoryList = new RecyclerView(homeAppsController2.context, null);
                categoryList.setLayoutManager(new LinearLayoutManager(homeAppsController2.context));
                // The fixed category names go to AppListAdapter together with this new dialog, the
                // folder position, the app entries and previousDialog, so the next step carries
                // the folder state forward.
                categoryList.setAdapter(new AppListAdapter(homeAppsController2, Arrays.asList("Social", "Media", "Video", "Payment", "Games", "Shopping", "Kids", "Life style", "Music", "Photos", "Productivity", "Tools", "Google", "Business", "Communication", "Entertainment", "Transport", "Personalisation"), newAppSelectionDialog, this.position, this.apps, this.previousDialog));
                categoryPanel.addView(categoryList);
                newAppSelectionDialog.setContentView(categoryPanel);
                if (newAppSelectionDialog.getWindow() != null) {
                    newAppSelectionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The dialog window is 85% by 60% of the screen and centred, so 1080 x 2400
                    // gives 918 x 1440.
                    newAppSelectionDialog.getWindow().setLayout((int) (screenWidth * 0.85d), (int) (screenHeight * 0.6d));
                    newAppSelectionDialog.getWindow().setGravity(17);
                    ThemeUtils.styleDialogWindow(newAppSelectionDialog.getWindow());
                }
                newAppSelectionDialog.show();
                return;
            default:
                HomeAppsController homeAppsController3 = this.controller;
                // Joins the entries with ',,' between them and none after the last one. So ['a',
                // 'b', 'c'] gives 'a,,b,,c', a single entry gives just that entry, and an empty
                // list gives ''.
                StringBuilder joined = new StringBuilder();
                Iterator appIterator = this.apps.iterator();
                int index = 0;
                while (appIterator.hasNext()) {
                    String app = (String) appIterator.next();
                    joined.append(app);
                    if (index < this.apps.size() - 1) {
                        joined.append(",,");
                    }
                    index++;
                }
                String contents = joined.toString();
                HomeAppsStore homeAppsStore = new HomeAppsStore(homeAppsController3.context);
                ArrayList homeApps = homeAppsStore.getList("home_apps_list");
                // Splitting with limit 3 keeps any '//' inside the third field. parts[1] is kept
                // as the folder name and the new contents replace the rest, so 'x//Work//old'
                // becomes 'TAG_FOLDER//Work//' plus the joined entries.
                String[] parts = ((String) homeApps.get(this.position)).split("//", 3);
                // An entry with no '//' is not rewritten and the home apps are not refreshed. The
                // dialogs are still dismissed and the folder is still opened below.
                if (parts.length >= 2) {
                    homeApps.set(this.position, "TAG_FOLDER//" + parts[1] + "//" + contents);
                    homeAppsStore.putList("home_apps_list", homeApps);
                    homeAppsController3.refreshHomeApps();
                }
                this.currentDialog.dismiss();
                this.previousDialog.dismiss();
                Context context = homeAppsController3.context;
                // Re-reads home_apps_list from the default SharedPreferences as a JSON array to
                // get the folder name. A missing key (the NOPREFSAVED default), a null context or
                // unparsable JSON all leave savedList empty. position must still index an entry in
                // that list.
                SharedPreferences preferences;
                if (context != null) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    preferences.edit();
                } else {
                    preferences = null;
                }
                ArrayList savedList = new ArrayList();
                if (preferences != null) {
                    String savedJson = preferences.getString("home_apps_list", "NOPREFSAVED");
                    if (savedJson.matches("NOPREFSAVED")) {
                        savedList = new ArrayList();
                    } else {
                        try {
                            JSONArray jsonArray = new JSONArray(savedJson);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                savedList.add(jsonArray.getString(j));
                            }
                        } catch (JSONException unused2) {
                            savedList = new ArrayList();
                        }
                    }
                }
                // The title falls back to 'Folder' when the stored entry has no second field. The
                // joined contents go to openFolder unchanged.
                String[] savedParts = ((String) savedList.get(this.position)).split("//", 3);
                homeAppsController3.openFolder(savedParts.length > 1 ? savedParts[1] : "Folder", this.position, joined.toString());
                return;
        }
    }
}
