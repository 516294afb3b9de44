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

public class BackgroundPickerFragment extends Fragment {
    /**
     * MODE_ICONS and MODE_LABELS are parallel arrays indexed by position 0 to 4, the same values
     * getBackgroundMode returns.
     */
    public static final int[] MODE_ICONS = {2131230947, 2131230950, 2131230949, 2131230948, 2131230946};
    public static final int[] MODE_LABELS = {2131952266, 2131952622, 2131952759, 2131952334, 2131951738};
    public BackgroundModeAdapter adapter;
    public Context context;
    public int itemHeight;
    public RecyclerView recyclerView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(2131558525, viewGroup, false);
        Context requireContext = requireContext();
        this.context = requireContext;
        Typeface typeface = ThemeUtils.getTypeface(requireContext);
        // Each row icon is 18% of screen height; for example, 2400 px gives 432 px.
        this.itemHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.18f);
        ConstraintLayout constraintLayout = (ConstraintLayout) inflate.findViewById(2131362837);
        // Type 0 pads this layout with half the top inset.
        DispatchingCallback dispatchingCallback = new DispatchingCallback(0);
        ViewCompat.setOnApplyWindowInsetsListener(constraintLayout, dispatchingCallback);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(2131362796);
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext, RecyclerView.VERTICAL, false));
        BackgroundModeAdapter backgroundModeAdapter = new BackgroundModeAdapter(this.context, MODE_ICONS, MODE_LABELS, this.itemHeight, typeface, new IndexedValue(0, this));
        this.adapter = backgroundModeAdapter;
        this.recyclerView.setAdapter(backgroundModeAdapter);
        // Highlights the stored mode on first display; onResume refreshes it after returning.
        this.adapter.setSelectedPosition(getBackgroundMode());
        return inflate;
    }

    public final int getBackgroundMode() {
        // Relies on context set in onCreateView; calling this earlier throws NullPointerException.
        SharedPreferences sharedPreferences = context.getSharedPreferences("orbit_background_prefs", 0);
        int mode = sharedPreferences.getInt("key_background_mode", 0);
        boolean neural = sharedPreferences.getBoolean("key_neural_background", false);
        boolean aurora = sharedPreferences.getBoolean("key_aurora_background", false);
        // Neural outranks aurora and either outranks the stored mode, so both flags set yields 3.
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
