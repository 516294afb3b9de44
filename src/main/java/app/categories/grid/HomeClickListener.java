/*
 * The plus-button menu is a dialog built in code and sized from the screen. Its rows read the
 * stored headers once, when the menu opens, and route each action to another class:
 * ActionClickListener2 kind 5 for creating a category and ChainedTask kind 1 for importing one.
 * Mode 1 sets the preference skip_vault_once before QuickSettingsActivity is started. Any mode
 * other than 0 and 1 toggles edit mode.
 */
package app.categories.grid;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;

import app.dispatch.ChainedTask;

import java.util.ArrayList;

/**
 * The categories page header. Mode 0 (the plus button) opens the category menu: create a category,
 * edit the page, or import one of the default categories. Mode 1 (the gesture button) opens the
 * gesture settings. Mode 2 (the title) turns edit mode on or off.
 */
public final class HomeClickListener implements View.OnClickListener {
    /** Asset names of the default categories, index n for the name cat_n: "<pack>.txt". */
    public static final String[] PACKS = {
            "social", "games", "music", "photography", "shopping", "travel", "news", "productivity",
            "finance", "health", "education", "entertainment", "tools", "communication", "food"
    };

    public final HomeFragment fragment;
    public final int mode;

    public HomeClickListener(HomeFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> showMenu();
            case 1 -> {
                // apply() writes asynchronously, but the in-memory preference is set before the
                // activity starts.
                MainActivity.getSharedPreferences(fragment.context).edit().putBoolean("skip_vault_once", true).apply();
                Intent intent = new Intent().setClassName(fragment.context,
                        "zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity");
                fragment.startActivity(intent);
            }
            default -> fragment.setEditMode(!fragment.isEditMode());
        }
    }

    /** The stored category headers, one per category. */
    public static ArrayList<String> categoryHeaders(HomeFragment fragment) {
        ArrayList<String> headers = new ArrayList<>();
        // Null entries and app entries are skipped; headers keep their stored order.
        for (String entry : fragment.prefs.getList("MAIN_CAT_LIST")) {
            if (entry != null && entry.startsWith("CAT_NAME")) headers.add(entry);
        }
        return headers;
    }

    public final void showMenu() {
        // The menu needs both a context and the stored list; without either nothing is shown.
        if (fragment.context == null || fragment.prefs == null) return;
        Dialog dialog = new Dialog(fragment.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is kept on the fragment so that code elsewhere can reach and dismiss it.
        fragment.dialog = dialog;
        Typeface tf = ThemeUtils.getTypeface(fragment.context);
        DisplayMetrics metrics = fragment.context.getResources().getDisplayMetrics();
        // The padding is 5% of the screen width, 54 px on a 1080 px screen; it also sets the
        // corner radius.
        int pad = (int) (metrics.widthPixels * 0.05);

        LinearLayout main = new LinearLayout(fragment.context);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#0A0A0A"));
        bg.setCornerRadius(pad);
        bg.setStroke(2, ThemeUtils.getColor1(fragment.context));
        main.setBackground(bg);

        // The header snapshot is taken once per menu and shared by the create row and every import
        // row.
        ArrayList<String> headers = categoryHeaders(fragment);

        main.addView(row(fragment.getString(R.string.create_category), tf, true,
                new ActionClickListener2(fragment, headers, dialog, 5)));
        main.addView(row(fragment.getString(R.string.edit_categories), tf, true, v -> {
            dialog.dismiss();
            fragment.setEditMode(true);
        }));
        // This row has no listener, so row draws it gray and it acts as an untappable heading.
        main.addView(row(fragment.getString(R.string.add_default_category), tf, false, null));

        LinearLayout list = new LinearLayout(fragment.context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Bounded by both lists, so a name without a matching pack entry in PACKS gets no row and
        // PACKS[index] stays in range.
        for (int i = 0; i < fragment.categoryNames.size() && i < PACKS.length; i++) {
            final int index = i;
            list.addView(row(fragment.categoryNames.get(i), tf, false, v -> importCategory(index, headers, dialog)));
        }
        ScrollView scroll = new ScrollView(fragment.context);
        scroll.addView(list);
        // The list scrolls inside a box 40% of the screen height tall.
        main.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.4)));

        dialog.setContentView(main);
        if (dialog.getWindow() != null) {
            // The dialog is 85% of the screen width, 918 px on a 1080 px screen, and as tall as
            // its content.
            dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent window background lets the rounded GradientDrawable show its corners.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
    }

    /** Adds default category n from its asset on the page's worker thread (ChainedTask 1). */
    public final void importCategory(int index, ArrayList<String> headers, Dialog dialog) {
        // Only the pack name, its index and the dialog reach the task; headers is not passed on.
        fragment.executor.execute(new ChainedTask(fragment, PACKS[index], index, dialog, 1));
    }

    public final TextView row(String text, Typeface tf, boolean bold, View.OnClickListener listener) {
        TextView tv = new TextView(fragment.context);
        tv.setText(text);
        // Gray without a listener and white with one, so the colour shows which rows can be
        // tapped.
        tv.setTextColor(listener == null ? Color.GRAY : Color.WHITE);
        tv.setTypeface(tf, bold ? Typeface.BOLD : Typeface.NORMAL);
        // Bold rows are the actions at 18sp; the others are 15sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, bold ? 18 : 15);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        int p = (int) (12 * fragment.context.getResources().getDisplayMetrics().density);
        tv.setPadding(p, p, p, p);
        if (listener != null) tv.setOnClickListener(listener);
        return tv;
    }
}
