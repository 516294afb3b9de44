/*
 * Each item is a folder entry string. Binding splits it with HomeAppsController.appParts and asks
 * the controller to build the same icon view the home grid uses, so this adapter only sizes frames
 * and wires taps. It depends on the controller's context and screenWidth, which are set in its
 * onAttach.
 */
package app.launcher.home;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import launch.AppLauncher;

/**
 * The apps of an open home folder: one icon each, a tap launches the app.
 */
public final class FolderAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final HomeAppsController controller;
    public final ArrayList<String> items;

    public FolderAppsAdapter(HomeAppsController controller, ArrayList<String> items) {
        this.controller = controller;
        this.items = items;
    }

    /** Redraws the folder's apps, e.g. after their badges changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout frame = new RelativeLayout(controller.context);
        // One sixth of the screen width per square cell: 180 px on a 1080 px screen.
        int size = controller.screenWidth / 6;
        frame.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(frame) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RelativeLayout frame = (RelativeLayout) holder.itemView;
        // A recycled frame still holds the previous item's view, so it is emptied before the new
        // one is added.
        frame.removeAllViews();
        String[] app = HomeAppsController.appParts(items.get(position));
        // Built with launchable false, so the view gets no touch listener and taps reach the
        // frame's click listener.
        RelativeLayout appView = controller.buildAppView(app[0], app[1], app[2], controller.screenWidth / 6, false, position);
        frame.addView(appView, new RelativeLayout.LayoutParams(-1, -1));
        frame.setOnClickListener(v -> AppLauncher.launchApp(controller.context, app[0], app[1],
                HomeAppsController.toUserHandle(controller.context, app[2]), v));
    }
}
