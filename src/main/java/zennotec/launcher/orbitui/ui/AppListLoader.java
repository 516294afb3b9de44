/*
 * Runnable that either applies the cached app list or starts a full load, chosen by action.
 * AppEntry.reload posts action 0 to the main thread on a cache hit and queues the
 * boolean-constructor form, action 1, on AppEntry's executor. If applying the cache throws, action
 * 0 queues action 2, which like action 1 calls AppEntry.loadApps.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.launcher.home.AppRegistry;

public final class AppListLoader implements Runnable {
    public final int action;
    public final AppEntry loader;
    public final Context context;

    public AppListLoader(AppEntry appEntry, Context context, int action) {
        this.action = action;
        this.loader = appEntry;
        this.context = context;
    }

    public AppListLoader(AppEntry appEntry, Context context, boolean forceReload) {
        this.action = 1;
        this.loader = appEntry;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Action 0 is posted to the main looper by AppEntry.reload, as it changes views and
        // notifies the adapter.
        switch (this.action) {
            case 0:
                try {
                    if (AppRegistry.installedApps == null) {
                        AppRegistry.installedApps = new ArrayList();
                    }
                    // The shared list is cleared and refilled in place rather than replaced, so
                    // the list object installedApps points to stays the same.
                    AppRegistry.installedApps.clear();
                    AppRegistry.installedApps.addAll(AppEntry.cachedApps);
                    View view = AppRegistry.loadingView;
                    // 8 is View.GONE; the loading view is hidden only when the list container also
                    // exists.
                    if (!(view == null || AppRegistry.appsContainer == null)) {
                        view.setVisibility(8);
                    }
                    RecyclerView.Adapter adapter = AppRegistry.appsAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    View listView = AppRegistry.appsContainer;
                    if (listView != null) {
                        listView.setVisibility(0);
                    }
                    // The list is marked ready only after the views and adapter are updated.
                    AppEntry.appListLoaded = true;
                    Log.d("AppsLoader", "Using cached app list: " + AppEntry.cachedApps.size());
                    return;
                } catch (Exception e) {
                    Log.e("PInfo", "Error using cached apps", e);
                    // Any failure in the cache path, such as a null cache making addAll throw,
                    // falls back to a full load on the executor with action 2.
                    AppEntry.executor.execute(new AppListLoader(this.loader, this.context, 2));
                    return;
                }
            case 1:
                // The load is given the application context.
                AppEntry.loadApps(this.context.getApplicationContext());
                return;
            default:
                AppEntry.loadApps(this.context.getApplicationContext());
                return;
        }
    }
}
