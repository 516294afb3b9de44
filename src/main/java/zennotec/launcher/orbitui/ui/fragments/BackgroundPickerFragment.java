/*
 * Shows a vertical list of five background modes and marks the one saved in shared preferences.
 * onCreateView builds the list and the adapter, wrapping this fragment in an IndexedValue so the
 * click listener can reach its context and adapter. getBackgroundMode turns the saved values into
 * a list position, and onResume reads them again so the mark follows changes made while the
 * fragment was away. context is set in onCreateView and must be set before getBackgroundMode runs.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.ThemeUtils;


import androidx.core.view.ViewCompat;
import zennotec.launcher.orbitui.R;

public class BackgroundPickerFragment extends Fragment {
    /**
     * The two arrays run in parallel: list position n uses icon n and label n, matching the
     * positions that getBackgroundMode returns and that SelectionClickListener handles.
     */
    public static final int[] MODE_ICONS = {R.drawable.bg_mode_icon_black, R.drawable.bg_mode_icon_color, R.drawable.bg_mode_icon_wallpaper, R.drawable.bg_mode_icon_neural, R.drawable.bg_mode_icon_aurora};
    public static final int[] MODE_LABELS = {R.string.bg_mode_black, R.string.bg_mode_color, R.string.bg_mode_wallpaper, R.string.bg_mode_neural, R.string.bg_mode_aurora};
    public BackgroundModeAdapter adapter;
    public Context context;
    public int itemHeight;
    public RecyclerView recyclerView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_background_picker, viewGroup, false);
        Context requireContext = requireContext();
        this.context = requireContext;
        Typeface typeface = ThemeUtils.getTypeface(requireContext);
        // Icon height is 18% of the screen height; for example, a 2000-pixel screen gives 360.
        this.itemHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.18f);
        ConstraintLayout constraintLayout = (ConstraintLayout) inflate.findViewById(R.id.bg_picker_root);
        DispatchingCallback dispatchingCallback = new DispatchingCallback(0);
        // Type 0 pads the root by the system-bar insets, using only half of the top inset.
        ViewCompat.setOnApplyWindowInsetsListener(constraintLayout, dispatchingCallback);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.bg_mode_list);
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext, RecyclerView.VERTICAL, false));
        BackgroundModeAdapter backgroundModeAdapter = new BackgroundModeAdapter(this.context, MODE_ICONS, MODE_LABELS, this.itemHeight, typeface, new IndexedValue(0, this));
        this.adapter = backgroundModeAdapter;
        this.recyclerView.setAdapter(backgroundModeAdapter);
        // The selection is set after setAdapter, so its notifyItemChanged calls reach an attached
        // adapter.
        this.adapter.setSelectedPosition(getBackgroundMode());
        return inflate;
    }

    /**
     * The neural flag wins over the aurora flag, and both override the stored int. For example,
     * mode 2 with aurora set gives 4, and both flags set gives 3. Missing keys give 0. A stored
     * value outside 0 to 4 is returned as it is and shows no check.
     */
    public final int getBackgroundMode() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("orbit_background_prefs", 0);
        int mode = sharedPreferences.getInt("key_background_mode", 0);
        boolean neural = sharedPreferences.getBoolean("key_neural_background", false);
        boolean aurora = sharedPreferences.getBoolean("key_aurora_background", false);
        if (neural) return 3;
        if (aurora) return 4;
        return mode;
    }

    @Override
    public final void onResume() {
        super.onResume();
        BackgroundModeAdapter backgroundModeAdapter = this.adapter;
        // adapter stays null until onCreateView has run.
        if (backgroundModeAdapter != null) {
            backgroundModeAdapter.setSelectedPosition(getBackgroundMode());
        }
    }
}
