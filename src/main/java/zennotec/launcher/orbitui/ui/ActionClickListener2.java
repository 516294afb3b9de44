/*
 * Handles clicks for many launcher screens with one listener class. The constructor stores three
 * untyped slots and an action code, and onClick casts the slots to the types that code expects, so
 * a mismatched slot fails with a ClassCastException at click time. Eleven branches cover
 * accessibility consent, live wallpaper and premium theme previews, voice mute, category creation
 * and editing, a closing animation, multi-app selection, weather city entry and letter-index
 * scrolling. Category work spans three branches: action 5 builds a dialog whose save button is a
 * new instance with action 4, which appends a header to MAIN_CAT_LIST, and action 6 rewrites the
 * app keys under one header of that list.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;
import zennotec.launcher.orbitui.ui.customs.AdManager;
import zennotec.launcher.orbitui.ui.customs.Wallpaper;
import zennotec.launcher.orbitui.ui.fragments.LiveWallpaperFragment;
import zennotec.launcher.orbitui.ui.fragments.WallpaperGridAdapter;
import zennotec.launcher.orbitui.ui.fragments.WallpaperRunnable;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;
import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.categories.grid.PickerItem;
import home.DialogDismissListener;
import app.categories.grid.HomeFragment;
import app.launcher.home.AppPickerListAdapter;
import app.launcher.home.MultiAppViewHolder;
import app.launcher.home.ShortcutItem;
import app.launcher.home.WeatherFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import storage.HomeAppsStore;
import app.dispatch.ActionRunnable;
import app.dispatch.TaskRunnable;
import zennotec.launcher.orbitui.themes.OrbitServerTheme;
import picker.PickerAdapter;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Untyped slots read by onClick, whose types are fixed per action code; for example, action 4
     * expects data to be an EditText and extra a Dialog.
     */
    public final Object target, data, extra;
    public final int action;

    /**
     * Java picks this overload whenever the third argument is statically a Dialog, because it is
     * more specific than the Object one. It stores the second argument as data and the Dialog as
     * extra, which action 5 relies on when it wires up action 4.
     */
    public ActionClickListener2(Object target, Object data, Dialog extra, int action) {
        this.action = action;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    /**
     * Unlike the Dialog overload, this one stores the second argument in extra and the third in
     * data, so changing which constructor resolves swaps the two slots.
     */
    public ActionClickListener2(Object target, Object extra, Object data, int action) {
        this.action = action;
        this.target = target;
        this.extra = extra;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {

            case 0: { // OPEN ACCESSIBILITY SETTINGS
                // Target is the consent CheckBox, extra the dialog and data the Activity that
                // launches settings; nothing opens until the box is ticked.
                CheckBox checkBox = (CheckBox) target;
                if (checkBox.isChecked()) {
                    ((Dialog) extra).dismiss();
                    Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    // NO_HISTORY keeps the settings screen out of the back stack once the user
                    // leaves it, and NEW_TASK starts it in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                    ((Activity) data).startActivity(intent);
                } else {
                    // An unticked box only gets a 700 ms shake as a prompt, and the dialog stays
                    // open.
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .playOn(checkBox);
                }
                break;
            }

            case 1: { // LIVE WALLPAPERS ITEM CLICK
                WallpaperGridAdapter adapter = (WallpaperGridAdapter) target;
                LiveWallpaperFragment frag = adapter.fragment;
                // isSingleTap works as a tap gate: while it is false, a tap only shows the wait
                // toast, so the preview cannot be launched twice.
                if (!LiveWallpaperFragment.isSingleTap(frag)) {
                    Toast.makeText(LiveWallpaperFragment.getWallContext(frag),
                            frag.getString(R.string.wait_mess),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The gate is closed before the preview starts, and a WallpaperRunnable with
                    // code 2 is posted for the adapter 500 ms later.
                    LiveWallpaperFragment.setSingleTap(frag,false);
                    String baseUrl = ThemeUtils.WEBSITE_URL;
                    Wallpaper wallpaper = (Wallpaper) extra;
                    // Paths are appended to WEBSITE_URL as they are, with no separator added, so
                    // previewPath and thumbPath must fit that base.
                    String fullPreviewUrl = baseUrl + wallpaper.previewPath;
                    LiveWallpaperFragment.setLastThumbUrl(frag,baseUrl + wallpaper.thumbPath);
                    // The thumb URL is kept on the fragment and also persisted under
                    // last_live_thumb in the orbit_live_wall_unlocks preferences.
                    LiveWallpaperFragment.getWallContext(frag).getSharedPreferences("orbit_live_wall_unlocks", Context.MODE_PRIVATE).edit().putString("last_live_thumb", LiveWallpaperFragment.getLastThumbUrl(frag)).apply();

                    Intent intent = new Intent(LiveWallpaperFragment.getWallContext(frag), LiveWallpaperPreviewActivity.class);
                    intent.putExtra("id", (String) data);
                    intent.putExtra("path", fullPreviewUrl);
                    intent.putExtra("thumb", baseUrl + wallpaper.thumbPath);
                    // Any tier other than "free", in any letter case, counts as paid: "FREE" gives
                    // false, while "pro" or a null tier gives true, since equalsIgnoreCase(null)
                    // returns false.
                    intent.putExtra("isPaid", !"free".equalsIgnoreCase(wallpaper.tier));
                    frag.startActivity(intent);
                    // new Handler() binds to the looper of the current thread, which is the UI
                    // thread here because onClick runs there.
                    new Handler().postDelayed(new WallpaperRunnable(2, adapter), 500);
                }
                break;
            }

            case 2: { // PREMIUM THEME CLICK
                // Extra is the theme, data the preview directory and target the activity; all of
                // the handling lives in handleThemeClick, which also receives the clicked view.
                OrbitServerTheme item = (OrbitServerTheme) extra;
                File previewDir = (File) data;
                PremiumThemePreviewActivity previewActivity = (PremiumThemePreviewActivity) target;
                PremiumThemePreviewActivity.handleThemeClick(previewActivity, item, previewDir, v);
                break;
            }

            case 3: { // VOICE ASSISTANT MUTE
                VoiceAssistant activity = (VoiceAssistant) target;
                // Mute state lives on the activity, and both the icon and the is_muted preference
                // are updated from the new value, so all three stay in step.
                activity.muted = !activity.muted;
                ((ImageView) extra).setImageResource(activity.muted ? R.drawable.ic_muted : R.drawable.ic_sound);
                SharedPreferences prefs = (SharedPreferences) data;
                prefs.edit().putBoolean("is_muted", activity.muted).apply();
                break;
            }

            case 4: { // CATEGORY ADD SAVE
                HomeFragment fragment = (HomeFragment) target;
                // Data is the name field and extra the dialog built in action 5.
                EditText name = (EditText) data;
                String catName = name.getText().toString();

                // An empty name does nothing and leaves the dialog open. Names made only of spaces
                // pass, and no duplicate check is made.
                if (!catName.isEmpty()) {
                    ArrayList<String> list = fragment.prefs.getList("MAIN_CAT_LIST");
                    // Headers are stored as CAT_NAME// plus the name, so "Games" becomes
                    // "CAT_NAME//Games"; action 6 relies on this prefix to find where a category's
                    // app keys end.
                    list.add("CAT_NAME//" + catName);
                    // The list is saved before reloadAppsAsync so the reload sees the new
                    // category, and the dialog closes only after both.
                    fragment.prefs.putList("MAIN_CAT_LIST", list);
                    fragment.reloadAppsAsync();
                    ((Dialog) extra).dismiss();

                    // For non-prime installs, AdManager.showAdThen is handed an ActionRunnable
                    // with code 5 and an ad unit id.
                    if (!ThemeUtils.isPrimeApp(fragment.context)) {
                        AdManager.showAdThen(fragment.getActivity(), new ActionRunnable(5), "ca-app-pub-0000000000000000/0000000000");
                    }
                }
                break;
            }

            case 5: { // CREATE NEW CATEGORY (LIMIT CHECK + UI)
                HomeFragment fragment = (HomeFragment) target;
                ArrayList<String> list = (ArrayList<String>) data;
                Dialog callerDialog = (Dialog) extra;

                // The limit counts the entries in the list passed as data: at 6 or more, a
                // free_limit toast shows and the caller dialog stays open.
                if (list.size() >= 6)
                    Toast.makeText(fragment.context, fragment.getString(R.string.free_limit), Toast.LENGTH_SHORT).show();
                else {
                    // The caller dialog is closed first so that only the new one is on screen.
                    callerDialog.dismiss();
                    Dialog dialog = new Dialog(fragment.context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // The dialog is stored on the fragment and given a DialogDismissListener, so
                    // the fragment can reach it and react when it closes.
                    dialog.setOnDismissListener(new DialogDismissListener(fragment, dialog, 0));
                    fragment.dialog = dialog;
                    Typeface tf = ThemeUtils.getTypeface(fragment.context);
                    DisplayMetrics metrics = fragment.context.getResources().getDisplayMetrics();
                    int screenWidth = metrics.widthPixels;
                    int screenHeight = metrics.heightPixels;
                    int themeColor = ThemeUtils.getAccentColor(fragment.context);

                    LinearLayout mainLayout = new LinearLayout(fragment.context);
                    mainLayout.setOrientation(LinearLayout.VERTICAL);
                    // Sizes are fractions of the screen: on a 1080 by 2400 display, side padding
                    // is 64 px, vertical padding 96 px and the corner radius 54 px.
                    int padding = (int) (screenWidth * 0.06);
                    mainLayout.setPadding(padding, (int) (screenHeight * 0.04), padding, (int) (screenHeight * 0.04));

                    GradientDrawable bg = new GradientDrawable();
                    bg.setColor(Color.parseColor("#0A0A0A"));
                    bg.setCornerRadius((int) (screenWidth * 0.05));
                    bg.setStroke(2, Color.parseColor("#333333"));
                    mainLayout.setBackground(bg);
                    dialog.setContentView(mainLayout);

                    // setLayout runs after setContentView. A width of 0.85 of the screen (918 px
                    // at 1080 wide) and a transparent window background let the rounded drawable
                    // show its corners.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setLayout((int) (screenWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    }

                    TextView title = new TextView(fragment.context);
                    title.setText(fragment.getString(R.string.create_category));
                    title.setTextColor(Color.WHITE);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    title.setTypeface(tf, Typeface.BOLD);
                    title.setGravity(Gravity.CENTER);
                    title.setPadding(0, 0, 0, (int) (screenHeight * 0.025));
                    mainLayout.addView(title);

                    EditText input = new EditText(fragment.context);
                    input.setHint(fragment.getString(R.string.enter_category_name));
                    input.setTextColor(Color.WHITE);
                    input.setHintTextColor(Color.GRAY);
                    input.setTypeface(tf);
                    input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    input.setPadding((int) (screenWidth * 0.04), (int) (screenHeight * 0.02), (int) (screenWidth * 0.04), (int) (screenHeight * 0.02));

                    GradientDrawable inputBg = new GradientDrawable();
                    inputBg.setColor(Color.parseColor("#151515"));
                    inputBg.setCornerRadius((int) (screenWidth * 0.03));
                    input.setBackground(inputBg);

                    LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ip.setMargins(0, 0, 0, (int) (screenHeight * 0.025));
                    input.setLayoutParams(ip);
                    mainLayout.addView(input);

                    Button saveBtn = new Button(fragment.context);
                    saveBtn.setText(fragment.getString(R.string.save));
                    saveBtn.setTypeface(tf, Typeface.BOLD);
                    saveBtn.setTextColor(Color.WHITE);
                    saveBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    saveBtn.setAllCaps(false);

                    GradientDrawable btnBg = new GradientDrawable();
                    // The button colour is the accent colour with each channel scaled to 60%,
                    // truncated and made fully opaque; for example, accent (200, 100, 50) becomes
                    // (120, 60, 30).
                    btnBg.setColor(Color.rgb((int) (Color.red(themeColor) * 0.6), (int) (Color.green(themeColor) * 0.6), (int) (Color.blue(themeColor) * 0.6)));
                    btnBg.setCornerRadius((int) (screenWidth * 0.03));
                    saveBtn.setBackground(btnBg);
                    saveBtn.setPadding((int) (screenWidth * 0.04), (int) (screenHeight * 0.015), (int) (screenWidth * 0.04), (int) (screenHeight * 0.015));

                    // The third argument is statically a Dialog, so the Dialog overload is chosen
                    // and action 4 finds the EditText in data and the dialog in extra.
                    saveBtn.setOnClickListener(new ActionClickListener2(fragment, input, dialog, 4));
                    mainLayout.addView(saveBtn);
                    dialog.show();
                }
                break;
            }

            case 6: { // SAVE SELECTED ITEMS OF CATEGORY
                CategoryFullViewActivity activity = (CategoryFullViewActivity) target;
                // Target is the category activity, data the PickerAdapter and extra the dialog,
                // which is dismissed in every branch below.
                HomeAppsStore storage = new HomeAppsStore(activity);
                ArrayList<String> list = storage.getList("MAIN_CAT_LIST");
                String foundKey = activity.categoryEntry;

                // A null categoryEntry skips saving entirely, though the dialog still closes.
                if (foundKey != null) {
                    // An exact header match is tried first. Failing that, headers are compared by
                    // the text after their first "//", trimmed and ignoring case, so "CAT_NAME//
                    // Games " matches categoryName "games".
                    int index = list.indexOf(foundKey);
                    if (index == -1) {
                        for (int i = 0; i < list.size(); i++) {
                            String entry = list.get(i);
                            if (entry != null && entry.startsWith("CAT_NAME")) {
                                // A header with no "//" yields an empty key, which only matches a
                                // blank category name.
                                String key = entry.split("//", 2).length > 1 ? entry.split("//", 2)[1].trim() : "";
                                if (activity.categoryName.trim().equalsIgnoreCase(key)) {
                                    index = i;
                                    break;
                                }
                            }
                        }
                    }
                    if (index != -1) {
                        int insertIndex = index + 1;
                        // Everything after the header up to the next CAT_NAME entry, or the end of
                        // the list, is the category's content and is removed; for example,
                        // [CAT_NAME//Work, a, b, CAT_NAME//Games, c] with the header at 0 loses a
                        // and b.
                        while (insertIndex < list.size() && !list.get(insertIndex).startsWith("CAT_NAME"))
                            list.remove(insertIndex);
                        PickerAdapter adapter = (PickerAdapter) data;
                        ArrayList<String> chosenKeys = new ArrayList<>();
                        for (PickerItem item : adapter.items) {
                            if (item.selected) chosenKeys.add(item.key);
                        }
                        // Selected keys go in at that same spot, in adapter order, so with x and y
                        // chosen the list becomes [CAT_NAME//Work, x, y, CAT_NAME//Games, c].
                        list.addAll(insertIndex, chosenKeys);
                        storage.saveCategoryList(list);
                        // The reload_cat local broadcast tells receivers in this process that the
                        // saved list changed.
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reload_cat"));
                    }
                }
                ((Dialog) extra).dismiss();
                break;
            }

            // Both animations last 200 ms. The end action rides on the FrameLayout fade, so
            // TaskRunnable 28 runs as that fade ends, alongside the end of the scale-down.
            case 7: { // EXIT ANIMATION (SCALE DOWN)
                // Extra is the panel that shrinks to 90% as it fades out with acceleration, and
                // data is the backdrop behind it.
                CategoryFullViewActivity activity = (CategoryFullViewActivity) target;
                ((LinearLayout) extra).animate()
                        .scaleX(0.9f)
                        .scaleY(0.9f)
                        .alpha(0f)
                        .setDuration(200)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();
                ((FrameLayout) data).animate()
                        .alpha(0f)
                        .setDuration(200)
                        .withEndAction(new TaskRunnable(28, activity))
                        .start();
                break;
            }

            case 8: { // TOGGLE APP SELECTION
                AppPickerListAdapter adapter = (AppPickerListAdapter) target;
                // adapter.owner must be a MultiAppPickerActivity; extra is the app key and data
                // the row holder whose badge shows the selection.
                MultiAppPickerActivity picker = (MultiAppPickerActivity) adapter.owner;
                String key = (String) extra;
                MultiAppViewHolder holder = (MultiAppViewHolder) data;

                // Selection toggles: a key already in selectedKeys is removed and its badge
                // hidden, and otherwise it is added and its badge shown.
                if (picker.selectedKeys.contains(key)) {
                    picker.selectedKeys.remove(key);
                    holder.badge.setVisibility(View.GONE);
                } else {
                    picker.selectedKeys.add(key);
                    holder.badge.setVisibility(View.VISIBLE);
                }

                if (picker.doneButton != null) {
                    // The done button is highlighted only while selectedKeys differs from
                    // savedKeys by equals.
                    if (!picker.selectedKeys.equals(picker.savedKeys)) {
                        // The highlighted look is an accent fill with corners from R.dimen.f4,
                        // horizontal padding f16 and vertical padding f2.
                        GradientDrawable bg = new GradientDrawable();
                        bg.setColor(ThemeUtils.getAccentColor(picker.activity));
                        bg.setCornerRadius(picker.getResources().getDimension(R.dimen.f4));
                        picker.doneButton.setBackground(bg);

                        int vPad = (int) picker.getResources().getDimension(R.dimen.f2);
                        int hPad = (int) picker.getResources().getDimension(R.dimen.f16);
                        picker.doneButton.setPadding(hPad, vPad, hPad, vPad);
                    } else {
                        picker.doneButton.setBackground(null);
                        // The plain look is the theme's selectableItemBackground, resolved to a
                        // resource id, with equal padding on all sides.
                        TypedValue outValue = new TypedValue();
                        picker.activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                        picker.doneButton.setBackgroundResource(outValue.resourceId);

                        int padding = (int) picker.getResources().getDimension(R.dimen.f14);
                        picker.doneButton.setPadding(padding, padding, padding, padding);
                    }
                }
                break;
            }

            case 9: { // SAVE WEATHER CITY
                WeatherFragment weatherFragment = (WeatherFragment)target;
                EditText input = (EditText) extra;
                String cityName = "";
                // A null or empty field falls back to the stored city. Text made only of spaces
                // counts as non-empty and is saved as the new city.
                if(input!=null && input.getText().length()>0)
                {
                    cityName = input.getText().toString();
                    ThemeUtils.setWeatherCity(weatherFragment.getContext(), cityName);
                }
                else
                cityName = ThemeUtils.getWeatherCity(weatherFragment.getContext());
                // The weather loads and the sheet closes on both paths.
                weatherFragment.loadWeather(cityName);
                ((BottomSheetDialog) data).dismiss();
                break;
            }

            default: { // SCROLL TO FIRST ITEM STARTING WITH THE LETTER
                // Target is the list of ShortcutItem, extra the letter and data the RecyclerView.
                // The first label whose upper-cased text starts with extra wins, so "B" over
                // [apple, Banana, bread] picks index 1.
                for (int i = 0; i < ((ArrayList) target).size(); i++) {
                    ShortcutItem item = (ShortcutItem) ((ArrayList<?>) target).get(i);
                    // Only the label is upper-cased, using the default locale, so extra has to be
                    // upper case to match.
                    if (item.label.toUpperCase().startsWith((String) extra)) {
                        RecyclerView recyclerView = (RecyclerView) data;
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(i, 0); // Scrolls to top
                        break;
                    }
                }
                // When no label matches, the list stays where it is.
                break;
            }
        }
    }
}
