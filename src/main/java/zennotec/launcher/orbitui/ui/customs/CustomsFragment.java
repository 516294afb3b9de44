/*
 * Builds the app grid when the fragment's view is created. onAttach keeps the Context, and
 * onCreateView inflates the layout and styles the card background. It then filters
 * AppRegistry.installedApps into a new list and hands that list to a CustomsAdapter along with
 * this fragment, the Context and the value 1. onAttach must run before onCreateView, because
 * onCreateView reads the stored context. When installedApps is null, the grid gets no layout
 * manager or adapter and nothing is scheduled.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.CustomsAdapter;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import app.launcher.home.AppRegistry;
import tasks.DelayedRunnable;

/**
 * Shows a five-column grid of the registered apps, built in onCreateView; the launcher's own
 * entries (settings, DIY) are left out.
 */
public class CustomsFragment extends androidx.fragment.app.Fragment {
    public RecyclerView recyclerView;
    public Context context;
    public Typeface typeface;
    public ProgressBar progressBar;

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // Kept so that onCreateView can pass it to ThemeUtils and to the adapter.
        this.context = context;
        // Screen size is read but not used
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        final View v = inflater.inflate(R.layout.layout_diy_main, group, false);
        final ConstraintLayout linearLayout = v.findViewById(R.id.lr02);
        linearLayout.setBackground(ThemeUtils.createCardBackground(context, 0, false));
        ThemeUtils.getIconPack(context);
        recyclerView = v.findViewById(R.id.lr03);
        typeface = ThemeUtils.getTypeface(context);
        progressBar = v.findViewById(R.id.lr06);
        if (AppRegistry.installedApps != null) {
            final GridLayoutManager layout = new GridLayoutManager(context, 5);
            recyclerView.setLayoutManager(layout);
            // A fresh list is filled here, so leaving out the shortcuts does not change the shared
            // registry list.
            ArrayList apps = new ArrayList();
            for (AppEntry app : (ArrayList<AppEntry>) AppRegistry.installedApps) {
                if (!app.isSettingsShortcut && !app.isDiyShortcut) {
                    apps.add(app);
                }
            }
            final CustomsAdapter customAdapter = new CustomsAdapter(
                    this, context, apps, 1);
            recyclerView.setAdapter(customAdapter);
            // After 1500 ms, a DelayedRunnable built with 23 and this fragment runs on the looper
            // of the thread that created the Handler. Here that is the main thread, because
            // onCreateView runs there.
            new Handler().postDelayed(new DelayedRunnable(23, this), 1500);
        }
        return v;
    }
}
