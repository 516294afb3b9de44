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

/**
 * Click handler for the folder flow. mode 0 opens the app picker, mode 1 opens the category list,
 * and any other value saves the folder and opens it.
 */
public final class FolderDialogListener implements View.OnClickListener {
    public final int mode;
    public final HomeAppsController controller;
    public final Dialog currentDialog;
    public final int position;
    public final ArrayList apps;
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
     * This overload always uses mode 2, the save step. The picker's create button uses it.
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
        Dialog newAppSelectionDialog;
        // 0: pick the folder's apps, 1: pick a category, otherwise: save the folder and open it
        switch (this.mode) {
            case 0:
                HomeAppsController homeAppsController = this.controller;
                // Only the current dialog is closed here. previousDialog stays open until the save
                // step closes it.
                this.currentDialog.dismiss();
                newAppSelectionDialog = new Dialog(homeAppsController.context, android.R.style.Theme_Translucent_NoTitleBar);
                newAppSelectionDialog.setContentView(R.layout.folder_ui_components_layout);
                if (newAppSelectionDialog.getWindow() != null) {
                    newAppSelectionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    newAppSelectionDialog.getWindow().setLayout(-1, -1);
                    // 1280 is LAYOUT_STABLE | LAYOUT_FULLSCREEN, so content draws under the status
                    // bar. The top padding below makes up for that.
                    newAppSelectionDialog.getWindow().getDecorView().setSystemUiVisibility(1280);
                    newAppSelectionDialog.getWindow().addFlags(Integer.MIN_VALUE);
                    newAppSelectionDialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
                ViewGroup viewGroup = (ViewGroup) newAppSelectionDialog.findViewById(R.id.folder_ui_root);
                viewGroup.setBackground(ThemeUtils.createBackground(homeAppsController.context, 0, false));
                // i is the base spacing, 5% of screen width. For example, 1080 px gives i = 54 and
                // i2 = 27.
                int i = homeAppsController.screenWidth / 20;
                int identifier = homeAppsController.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                // Top padding adds the status bar height when the platform dimen exists
                // (identifier > 0), otherwise 0.
                viewGroup.setPadding(i, (identifier > 0 ? homeAppsController.context.getResources().getDimensionPixelSize(identifier) : 0) + i, i, i);
                LinearLayout linearLayout = new LinearLayout(homeAppsController.context);
                linearLayout.setOrientation(1);
                linearLayout.setPadding(0, 0, 0, 0);
                linearLayout.setId(View.generateViewId());
                TextView textView = new TextView(homeAppsController.context);
                textView.setText(R.string.save_folder);
                textView.setTextColor(-1);
                textView.setTextSize(22.0f);
                textView.setTypeface(ThemeUtils.getTypeface(homeAppsController.context), 1);
                int i2 = i / 2;
                textView.setPadding(0, 0, 0, i2);
                linearLayout.addView(textView);
                EditText editText = new EditText(homeAppsController.context);
                editText.setHint(homeAppsController.getString(R.string.search_apps_hint));
                editText.setHintTextColor(Color.parseColor("#80FFFFFF"));
                editText.setTextColor(-1);
                editText.setTypeface(ThemeUtils.getTypeface(homeAppsController.context));
                editText.setBackgroundResource(R.drawable.drawer_header_bg);
                try {
                    Resources resources = homeAppsController.context.getResources();
                    Drawable searchIcon = resources.getDrawable(R.drawable.folder_ic_search, null);
                    if (searchIcon != null) {
                        searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
                        editText.setCompoundDrawables(searchIcon, null, null, null);
                        editText.setCompoundDrawablePadding(12);
                        // The text starts after the icon: 12 px gap + i + icon width. For example,
                        // a 48 px icon with i = 54 gives 114.
                        editText.setPadding(12 + i + searchIcon.getIntrinsicWidth(), i / 2, i, i / 2);
                    } else {
                        editText.setPadding(i, i / 2, i, i / 2);
                    }
                } catch (Exception unused) {
                    // Any failure while loading the icon falls back to plain padding with no icon.
                    editText.setPadding(i, i2, i, i2);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.setMargins(0, 0, 0, i2);
                editText.setLayoutParams(layoutParams);
                linearLayout.addView(editText);
                ConstraintLayout.LayoutParams constraintLayoutParams = new ConstraintLayout.LayoutParams(0, -2);
                constraintLayoutParams.topToTop = 0;
                constraintLayoutParams.startToStart = 0;
                constraintLayoutParams.endToEnd = 0;
                linearLayout.setLayoutParams(constraintLayoutParams);
                viewGroup.addView(linearLayout);
                RecyclerView recyclerView = (RecyclerView) newAppSelectionDialog.findViewById(R.id.folder_ui_recycler_view);
                RecyclerView recyclerView2 = new RecyclerView(homeAppsController.context, null);
                recyclerView2.setId(R.id.folder_ui_recycler_view);
                recyclerView2.setLayoutManager(new LinearLayoutManager(homeAppsController.context));
                // The ids are made up front because the recycler and sidebar constrain to the
                // button and sidebar before those views exist.
                int buttonId = View.generateViewId();
                int sideBarId = View.generateViewId();
                ConstraintLayout.LayoutParams constraintLayoutParams2 = new ConstraintLayout.LayoutParams(0, 0);
                constraintLayoutParams2.topToBottom = linearLayout.getId();
                constraintLayoutParams2.bottomToTop = buttonId;
                constraintLayoutParams2.startToStart = 0;
                constraintLayoutParams2.endToStart = sideBarId;
                constraintLayoutParams2.setMargins(0, i2, 0, i2);
                recyclerView2.setLayoutParams(constraintLayoutParams2);
                ((ViewGroup) recyclerView.getParent()).removeView(recyclerView);
                // The layout's recycler is removed before its replacement is added, so only one
                // view carries folder_ui_recycler_view. The button's topToBottom points at that
                // id.
                viewGroup.addView(recyclerView2);
                ArrayList arrayList = new ArrayList();
                Iterator it2 = this.apps.iterator();
                while (it2.hasNext()) {
                    String str = (String) it2.next();
                    // An entry with exactly two parts gets the current user handle appended as a
                    // third, so "pkg//cls" becomes "pkg//cls//<handle text>". Other entries are
                    // kept as they are.
                    if (str.split("//").length == 2) {
                        arrayList.add(str + "//" + Process.myUserHandle().toString());
                    } else {
                        arrayList.add(str);
                    }
                }
                ArrayList arrayList2 = AppRegistry.installedApps;
                AppListAdapter2 appListAdapter2 = new AppListAdapter2();
                appListAdapter2.context = homeAppsController.context;
                // The adapter gets copies, so sorting and filtering here never reorder
                // AppRegistry.installedApps.
                appListAdapter2.apps = new ArrayList(arrayList2);
                appListAdapter2.selected = new ArrayList(arrayList2);
                // The same list object is passed to the save listener below, so whatever the
                // adapter records in it is what gets saved.
                appListAdapter2.savedEntries = arrayList;
                Collections.sort(appListAdapter2.apps, new AppNameComparator(9));
                Collections.sort(appListAdapter2.selected, new AppNameComparator(10));
                recyclerView2.setAdapter(appListAdapter2);
                AlphabetSideBar alphabetSideBar = new AlphabetSideBar(homeAppsController.context);
                alphabetSideBar.setId(sideBarId);
                alphabetSideBar.setOnAlphabetListener(new AlphabetScrollListener(appListAdapter2, 13, recyclerView2));
                // The sidebar is 6% of screen width. For example, 1080 px gives 64.8, truncated to
                // 64.
                int i3 = (int) (homeAppsController.screenWidth * 0.06d);
                ConstraintLayout.LayoutParams constraintLayoutParams3 = new ConstraintLayout.LayoutParams(i3, 0);
                constraintLayoutParams3.topToBottom = linearLayout.getId();
                constraintLayoutParams3.bottomToTop = buttonId;
                constraintLayoutParams3.endToEnd = 0;
                constraintLayoutParams3.setMargins(0, i2, i / 4, i2);
                alphabetSideBar.setLayoutParams(constraintLayoutParams3);
                viewGroup.addView(alphabetSideBar);
                editText.addTextChangedListener(new SearchTextWatcher(4, appListAdapter2));
                // The layout's own button is hidden (8 = GONE). A new button with buttonId
                // replaces it so the constraints above resolve.
                newAppSelectionDialog.findViewById(R.id.folder_ui_button).setVisibility(8);
                Button button = new Button(homeAppsController.context);
                button.setText(homeAppsController.getString(R.string.create_folder));
                button.setId(buttonId);
                button.setTextColor(-1);
                button.setTypeface(ThemeUtils.getTypeface(homeAppsController.context), 1);
                button.setBackground(ThemeUtils.createBackground(homeAppsController.context, 15, true));
                ConstraintLayout.LayoutParams constraintLayoutParams4 = new ConstraintLayout.LayoutParams(0, -2);
                constraintLayoutParams4.bottomToBottom = 0;
                constraintLayoutParams4.startToStart = 0;
                constraintLayoutParams4.endToEnd = 0;
                constraintLayoutParams4.topToBottom = recyclerView2.getId();
                constraintLayoutParams4.setMargins(0, i2, 0, i);
                button.setLayoutParams(constraintLayoutParams4);
                // This passes the picker as currentDialog and keeps the original previousDialog,
                // so saving closes both.
                button.setOnClickListener(new FolderDialogListener(homeAppsController, arrayList, this.position, newAppSelectionDialog, this.previousDialog));
                viewGroup.addView(button);
                newAppSelectionDialog.show();
                return;
            case 1:
                HomeAppsController homeAppsController2 = this.controller;
                this.currentDialog.dismiss();
                newAppSelectionDialog = new Dialog(homeAppsController2.context, android.R.style.Theme_Translucent_NoTitleBar);
                int i4 = homeAppsController2.context.getResources().getDisplayMetrics().widthPixels;
                int i5 = homeAppsController2.context.getResources().getDisplayMetrics().heightPixels;
                LinearLayout linearLayout2 = new LinearLayout(homeAppsController2.context);
                linearLayout2.setOrientation(1);
                linearLayout2.setBackground(ThemeUtils.createBackground(homeAppsController2.context, (int) ((i4 * 3) / 100.0d), true));
                int i6 = i4 / 20;
                linearLayout2.setPadding(i6, i6, i6, i6);
                TextView textView2 = new TextView(homeAppsController2.context);
                textView2.setText("Select Category");
                textView2.setTextColor(-1);
                textView2.setTextSize(20.0f);
                textView2.setTypeface(homeAppsController2.typeface, 1);
                textView2.setGravity(17);
                textView2.setPadding(0, 0, 0, i6);
                linearLayout2.addView(textView2);
                RecyclerView recyclerView3 = new RecyclerView(homeAppsController2.context, null);
                recyclerView3.setLayoutManager(new LinearLayoutManager(homeAppsController2.context));
                // position, apps and previousDialog are forwarded, so the next step still targets
                // the same home slot.
                recyclerView3.setAdapter(new AppListAdapter(homeAppsController2, Arrays.asList("Social", "Media", "Video", "Payment", "Games", "Shopping", "Kids", "Life style", "Music", "Photos", "Productivity", "Tools", "Google", "Business", "Communication", "Entertainment", "Transport", "Personalisation"), newAppSelectionDialog, this.position, this.apps, this.previousDialog));
                linearLayout2.addView(recyclerView3);
                newAppSelectionDialog.setContentView(linearLayout2);
                if (newAppSelectionDialog.getWindow() != null) {
                    newAppSelectionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The window is 85% x 60% of the display. For example, 1080 x 2340 gives 918 x
                    // 1404.
                    newAppSelectionDialog.getWindow().setLayout((int) (i4 * 0.85d), (int) (i5 * 0.6d));
                    newAppSelectionDialog.getWindow().setGravity(17);
                    ThemeUtils.styleDialogWindow(newAppSelectionDialog.getWindow());
                }
                newAppSelectionDialog.show();
                return;
            default:
                HomeAppsController homeAppsController3 = this.controller;
                StringBuilder sb = new StringBuilder();
                Iterator it3 = this.apps.iterator();
                int i7 = 0;
                // Entries are joined with ",," and no trailing separator: [a, b, c] gives
                // "a,,b,,c", and an empty list gives "".
                while (it3.hasNext()) {
                    String str2 = (String) it3.next();
                    sb.append(str2);
                    if (i7 < this.apps.size() - 1) {
                        sb.append(",,");
                    }
                    i7++;
                }
                String string = sb.toString();
                HomeAppsStore homeAppsStore = new HomeAppsStore(homeAppsController3.context);
                ArrayList homeApps = homeAppsStore.getList("home_apps_list");
                // With limit 3, everything after the second "//" stays in parts[2]. The label in
                // parts[1] is kept and the old contents are replaced, e.g.
                // "TAG_FOLDER//label//a,,b".
                String[] parts = ((String) homeApps.get(this.position)).split("//", 3);
                // An entry with fewer than two parts is not saved. The dialogs still close and the
                // folder still opens.
                if (parts.length >= 2) {
                    homeApps.set(this.position, "TAG_FOLDER//" + parts[1] + "//" + string);
                    homeAppsStore.putList("home_apps_list", homeApps);
                    homeAppsController3.refreshHomeApps();
                }
                // Both dialogs close whether or not the save happened.
                this.currentDialog.dismiss();
                this.previousDialog.dismiss();
                Context context = homeAppsController3.context;
                SharedPreferences preferences;
                if (context != null) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    preferences.edit();
                } else {
                    preferences = null;
                }
                ArrayList arrayList3 = new ArrayList();
                if (preferences != null) {
                    // The list is re-read as JSON from default preferences. A missing key (the
                    // "NOPREFSAVED" default) or bad JSON gives an empty list.
                    String savedJson = preferences.getString("home_apps_list", "NOPREFSAVED");
                    if (savedJson.matches("NOPREFSAVED")) {
                        arrayList3 = new ArrayList();
                    } else {
                        try {
                            JSONArray jsonArray = new JSONArray(savedJson);
                            for (int i8 = 0; i8 < jsonArray.length(); i8++) {
                                arrayList3.add(jsonArray.getString(i8));
                            }
                        } catch (JSONException unused2) {
                            arrayList3 = new ArrayList();
                        }
                    }
                }
                String[] savedParts = ((String) arrayList3.get(this.position)).split("//", 3);
                // The label comes from the re-read entry, or "Folder" when it has no second part.
                // The contents passed are the same joined string that was saved.
                homeAppsController3.openFolder(savedParts.length > 1 ? savedParts[1] : "Folder", this.position, sb.toString());
                return;
        }
    }
}
