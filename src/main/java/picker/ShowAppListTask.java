/*
 * Builds the app picker dialog's content and then shows it. The rows go into one PickerAdapter
 * that backs the RecyclerView. Each edit of the search field re-filters that adapter, and a column
 * of letter buttons scrolls the list to the first row of each letter. The same adapter instance
 * goes to the done button's listener, so the listener works on the adapter the user has been
 * filtering. Views are wired before dialog.show() is called.
 */
package picker;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.categories.grid.PickerItem;

import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the main thread once LoadAppsTask 0 has built the sorted picker rows (kind 1): fills the
 * list, the search filter and the letter index, hooks the done button (tagged "PICKER_DONE") to
 * the save of ActionClickListener2 6 and shows the dialog.
 */
public final class ShowAppListTask implements Runnable {
    public final CategoryFullViewActivity activity;
    public final List<PickerItem> items;
    public final RecyclerView list;
    public final EditText search;
    public final LinearLayout sideBar;
    public final TextView titleView;
    public final Dialog dialog;
    public final int kind;

    public ShowAppListTask(CategoryFullViewActivity activity, List<PickerItem> items, RecyclerView list, EditText search,
                           LinearLayout sideBar, TextView titleView, Dialog dialog, int kind) {
        this.activity = activity;
        this.items = items;
        this.list = list;
        this.search = search;
        this.sideBar = sideBar;
        this.titleView = titleView;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Returns before touching any view, so a finishing activity never gets its dialog filled
        // or shown.
        if (activity.isFinishing()) return;
        PickerAdapter adapter = new PickerAdapter(activity, items);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        titleView.setText(activity.categoryName);
        titleView.setTypeface(ThemeUtils.getTypeface(activity));
        search.setTypeface(ThemeUtils.getTypeface(activity));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke passes the whole current text to the filter, not just the
                // changed part.
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // One letter per distinct first character of the labels, in list order.
        sideBar.removeAllViews();
        // The views are cleared just above, so running this task again on the same bar replaces
        // the letters instead of adding a second set.
        ArrayList<String> letters = new ArrayList<>();
        for (PickerItem item : items) {
            // Rows with a null or empty label add no letter, but they stay in the list.
            if (item.label == null || item.label.isEmpty()) continue;
            // Example: "maps" and "Mail" both give "M", so there is one M button; toUpperCase uses
            // the default locale.
            String letter = item.label.substring(0, 1).toUpperCase();
            // The duplicate check keeps the first time each letter appears, so the buttons follow
            // the list's sort order rather than the alphabet.
            if (!letters.contains(letter)) letters.add(letter);
        }
        for (String letter : letters) {
            TextView letterView = new TextView(activity);
            letterView.setText(letter);
            letterView.setTextColor(Color.LTGRAY);
            letterView.setTextSize(10f);
            letterView.setGravity(Gravity.CENTER);
            letterView.setPadding(2, 3, 2, 3);
            letterView.setOnClickListener(v -> {
                int position = adapter.positionOf(letter);
                // A negative position is ignored, so the tap does nothing. An offset of 0 puts the
                // row at the very top, not just somewhere in view. The cast relies on the
                // LinearLayoutManager set above.
                if (position >= 0) ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            });
            sideBar.addView(letterView);
        }

        // The button is looked up by tag in the whole dialog window. With no window or no tagged
        // view, the dialog still shows, but done has no listener.
        View done = dialog.getWindow() != null ? dialog.getWindow().getDecorView().findViewWithTag("PICKER_DONE") : null;
        if (done != null) done.setOnClickListener(new ActionClickListener2(activity, adapter, dialog, 6));
        dialog.show();
    }
}
