/*
 * Handles clicks for several dialogs, and mode decides which action runs. Mode 0 stores the color
 * chosen in a ColorPickerView into the slot given by position, then refreshes search and rebuilds
 * the color settings screen. Mode 1 opens a second dialog with two rows, and both rows hand off to
 * FolderDialogListener. Any other mode renames the home_apps_list entry at position, using the
 * text of an EditText. host and target are cast differently in each mode, so the constructor used
 * must supply the host and target types that match the mode.
 */
package app.launcher.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.flask.colorpicker.ColorPickerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.TimeWidgetHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import search.SearchCacheRefresher;
import storage.HomeAppsStore;
import util.MathUtils;

import java.util.ArrayList;

public final class DialogClickListener implements View.OnClickListener {
    public final int mode;
    public final Fragment host;
    /**
     * Holds a ColorPickerView in mode 0, an ArrayList in mode 1 and an EditText in any other mode.
     */
    public final Object target;
    /**
     * In mode 0 this is the color slot, 1–4. In the rename mode it is an index into the stored
     * home_apps_list.
     */
    public final int position;
    public final Dialog dialog;

    public DialogClickListener(Fragment host, View target, int position, Dialog dialog, int mode) {
        this.mode = mode;
        this.host = host;
        this.target = target;
        this.position = position;
        this.dialog = dialog;
    }

    /**
     * This constructor always sets mode 1, so its host is cast to HomeAppsController and its
     * target to a list.
     */
    public DialogClickListener(HomeAppsController host, int position, ArrayList target, Dialog dialog) {
        this.mode = 1;
        this.host = host;
        this.position = position;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = this.dialog;
        int position = this.position;
        Object target = this.target;
        Fragment host = this.host;
        switch (mode) {
            case 0:
                ColorSettingsFragment colorSettingsFragment = (ColorSettingsFragment) host;
                ThemeUtils.animatePress(v);
                int colorSelected = ((ColorPickerView) target).getSelectedColor();
                // Slot 1 also updates the back color. A position outside 1–4 stores nothing, but
                // the refresh, broadcast, rebuild and dismiss below still run.
                if (position == 1) {
                    ThemeUtils.setColor1(colorSettingsFragment.context, colorSelected);
                    ThemeUtils.setBackColor(colorSettingsFragment.context, colorSelected);
                } else if (position == 2) {
                    ThemeUtils.setColor2(colorSettingsFragment.context, colorSelected);
                } else if (position == 3) {
                    ThemeUtils.setColor3(colorSettingsFragment.context, colorSelected);
                } else if (position == 4) {
                    ThemeUtils.setColor4Text(colorSettingsFragment.context, colorSelected);
                }
                // Refreshes the search cache and broadcasts search_fragment_apply_change, so that
                // registered screens can apply the new color.
                SearchCacheRefresher.refresh(colorSettingsFragment.context);
                LocalBroadcastManager.getInstance(colorSettingsFragment.context).sendBroadcast(new Intent("search_fragment_apply_change"));
                // Rebuilds the screen before dismissing, so the swatch shows the new color.
                colorSettingsFragment.rebuildLayout();
                dialog.dismiss();
                break;
            case 1:
                HomeAppsController homeAppsController = (HomeAppsController) host;
                // The dialog uses a translucent theme with no title bar. Its look comes from the
                // card background set on main.
                Dialog optionsDialog = new Dialog(homeAppsController.context, android.R.style.Theme_Translucent_NoTitleBar);
                int width = homeAppsController.context.getResources().getDisplayMetrics().widthPixels;
                LinearLayout main = new LinearLayout(homeAppsController.context);
                main.setOrientation(LinearLayout.VERTICAL);
                // The card corner radius is 3% of the width and the padding is 5%. At 1080 px that
                // gives 32 and 54.
                main.setBackground(ThemeUtils.createCardBackground(homeAppsController.context, (3 * width) / 100, true));
                int padding = width / 20;
                main.setPadding(padding, padding, padding, padding);
                TextView tvTitle = new TextView(homeAppsController.context);
                tvTitle.setText(homeAppsController.getString(R.string.add_app_instruction));
                tvTitle.setTextColor(Color.WHITE);
                tvTitle.setTextSize(20);
                tvTitle.setTypeface(homeAppsController.typeface, Typeface.BOLD);
                tvTitle.setGravity(Gravity.CENTER);
                tvTitle.setPadding(0, 0, 0, padding);
                main.addView(tvTitle);
                // getDrawable can return null here, so the icon is tinted only when it exists.
                Drawable addIcon = homeAppsController.context.getResources().getDrawable(R.drawable.uiheight, null);
                if (addIcon != null) {
                    addIcon.setTint(Color.WHITE);
                }
                // Casts the controller's context to Activity, so this mode needs a controller
                // whose context is an Activity.
                View addView = TimeWidgetHelper.createRow((Activity) homeAppsController.context, addIcon, R.string.add_app_instruction, false, true);
                ArrayList items = (ArrayList) target;
                Dialog mainDialog = this.dialog;
                int position2 = this.position;

                // Both rows share optionsDialog, the outer dialog, position and items. Only the trailing
                // 0 or 1 tells the two rows apart.
                addView.setOnClickListener(new FolderDialogListener(homeAppsController, optionsDialog, position2, items, mainDialog, 0));
                main.addView(addView);
                Drawable catIcon = homeAppsController.context.getResources().getDrawable(R.drawable.uicircle, null);
                if (catIcon != null) {
                    catIcon.setTint(Color.WHITE);
                }
                View catView = TimeWidgetHelper.createRow((Activity) homeAppsController.context, catIcon, R.string.choose_app_category, false, true);
                ((TextView) catView.findViewById(R.id.row_title)).setText("Add by Category");
                catView.setOnClickListener(new FolderDialogListener(homeAppsController, optionsDialog, position2, items, mainDialog, 1));
                main.addView(catView);
                optionsDialog.setContentView(main);
                // The window is styled only when getWindow returns one. Otherwise the dialog is
                // shown with its default window settings.
                if (optionsDialog.getWindow() != null) {
                    optionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The width is 85% of the screen, which is 918 px at 1080. The height wraps
                    // the content.
                    optionsDialog.getWindow().setLayout((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
                    optionsDialog.getWindow().setGravity(Gravity.CENTER);
                    ThemeUtils.setSecureWindow(optionsDialog.getWindow());
                }
                optionsDialog.show();
                break;
            default:
                HomeAppsController homeAppsController2 = (HomeAppsController) host;
                String str = ((EditText) target).getText().toString();
                // An empty name shows a toast and leaves the dialog open for another try. A name
                // made only of spaces is not empty and is accepted.
                if (!str.isEmpty()) {
                    Context context = homeAppsController2.context;
                    HomeAppsStore homeAppsStore = new HomeAppsStore(context);
                    ArrayList list = homeAppsStore.getList("home_apps_list");
                    // Entries are "//"-separated. Only entries with at least two fields are
                    // rewritten. With limit 3, everything after the label stays in split[2] (or ""
                    // if there is none), so "TAG_FOLDER//Old//a//b//0,,c//d//0" becomes
                    // "TAG_FOLDER//New//a//b//0,,c//d//0". Shorter entries are left as they are,
                    // but the dialog still closes.
                    String[] split = ((String) list.get(position)).split("//", 3);
                    if (split.length >= 2) {
                        list.set(position, MathUtils.join("TAG_FOLDER//", str, "//", split.length > 2 ? split[2] : ""));
                        // The list is stored and the home apps are refreshed only when the entry
                        // was rewritten.
                        homeAppsStore.putList("home_apps_list", list);
                        homeAppsController2.refreshHomeApps();
                    }
                    dialog.dismiss();
                    break;
                } else {
                    Toast.makeText(homeAppsController2.context, "Name cannot be empty", Toast.LENGTH_SHORT).show();
                    break;
                }
        }
    }
}
